/*
 * Map entity with a private flipped flag that each flip call toggles; update returns false without
 * acting, and render draws nothing.
 */
package net.dratatix.minimaleffort.entity;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class Mirror extends Entity {

	private boolean flipped = false;
	
	public Mirror(GameMap map) {
		super(map);
	}

	@Override
	public boolean update(GameContainer gc, int delta)
			throws SlickException {
		return false;
	}

	@Override
	public void render(GameContainer gc, Graphics g) {
		
	}
	
	public void flip() {
		flipped = !flipped;
	}

}
