/*
 * A spike trap that kills up to three lemmings on its tile, changing its tile image after each
 * kill to show how full it is.
 */
package net.dratatix.minimaleffort.entity.structure;

import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class SpikeTrap extends Structure {
	
	private int filled = 0;

	public SpikeTrap(GameMap map) {
		super(map);
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		// After the third kill the trap stops checking and lemmings cross it unharmed.
		if (filled < 3) {
			// Takes one lemming within 8 pixels per update, so two lemmings arriving together die
			// on successive updates.
			Lemming lemming = map.getLemmingAt(position.x, position.y, 8);
			if (lemming != null) {
				filled++;
				lemming.kill();
				
				//advance the tile image to the next fill state
				int id = map.tiledMap.getTileId((int)(position.x / 16), (int)(position.y / 16), 0);
				// Each kill moves the tile one id forward, so after 3 kills the tile has moved
				// three ids from its starting image.
				map.tiledMap.setTileId((int)(position.x / 16), (int)(position.y / 16), 0, id + 1);
			}
		}

		return false;
	}

	public void render(GameContainer gc, Graphics g) {
		
	}

}
