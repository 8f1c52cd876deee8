package net.dratatix.minimaleffort.display;

import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * A Slick Image that takes its scaling filter when it is made; setFilter changes it later.
 */
public class FilterableImage extends Image
{
	/** An empty image, used as an offscreen buffer through getGraphics */
	public FilterableImage(int width, int height, int filter) throws SlickException
	{
		super(width, height, filter);
	}

	/** An image loaded from the classpath or a file */
	public FilterableImage(String ref, int filter) throws SlickException
	{
		super(ref, false, filter);
	}
}
