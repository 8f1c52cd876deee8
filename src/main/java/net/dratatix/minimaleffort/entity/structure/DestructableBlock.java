/*
 * Marks a breakable map block that neither updates nor draws itself. Removing it also clears the
 * map tile under its position before the base removal runs.
 */
package net.dratatix.minimaleffort.entity.structure;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class DestructableBlock extends Structure {

	public DestructableBlock(GameMap map) {
		super(map);
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		return false;
	}

	public void render(GameContainer gc, Graphics g) {
		
	}
	
	public void remove() {
		// Pixel position is divided by 16 to get the tile index, so a block at (40, 33) clears
		// tile (2, 2).
		map.removeTileAt((int)(position.x / 16), (int)(position.y / 16));
		super.remove();
	}

}
