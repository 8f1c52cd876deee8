/*
 * A placed map block with no update or drawing; its remove override leaves the entity in place.
 */
package net.dratatix.minimaleffort.entity.structure;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class PlacedBlock extends Structure {

	public PlacedBlock(GameMap map) {
		super(map);
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		return false;
	}

	public void render(GameContainer gc, Graphics g) {
		
	}
	
	/**
	 * Overrides the base removal, so a removal request leaves the block where it is.
	 */
	public void remove() {
		//don't do anything
	}

}
