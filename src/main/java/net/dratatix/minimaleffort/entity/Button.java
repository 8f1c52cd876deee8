/*
 * Map entity that neither changes nor draws itself: update leaves its state alone and returns
 * false, and render draws nothing, so it carries only what Entity provides.
 */
package net.dratatix.minimaleffort.entity;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class Button extends Entity {

	public Button(GameMap map) {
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
	

}
