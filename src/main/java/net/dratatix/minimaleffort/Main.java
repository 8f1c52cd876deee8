package net.dratatix.minimaleffort;

import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.SlickException;

/**
 * Starts the game in a 1024x768 window: the states draw a 341x256 image at three times scale.
 */
public class Main
{
	public static void main(String[] args) throws SlickException
	{
		AppGameContainer container = new AppGameContainer(new GameStateController(), 1024, 768, false);
		container.start();
	}
}
