/*
 * Horizontal door that switches the map tile under it between blocked and passable. open and close
 * each set the tile's blocking state and record it in opened. They then ask the map to recompute
 * paths and shift the tile id on layer 0 by 2 to show the other image. toggle picks between them
 * from opened. The door does nothing per frame, draws nothing and ignores removal.
 */
package net.dratatix.minimaleffort.entity.structure;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class HDoor extends Structure {

	/**
	 * Mirrors whether the tile is currently unblocked; toggle relies on it to keep open and close
	 * alternating.
	 */
	private boolean opened = false;
	
	public HDoor(GameMap map) {
		super(map);
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		return false;
	}

	public void render(GameContainer gc, Graphics g) {
		
	}
	
	public void remove() {
		//nothing
	}
	
	public void open() {
		map.unblock((int)(position.x / 16), (int)(position.y / 16));
		opened = true;
		// Paths are recomputed right after the tile unblocks, so walkers can route through the
		// door at once.
		map.pathUpdate();
		
		//update tile
		int id = map.tiledMap.getTileId((int)(position.x / 16), (int)(position.y / 16), 0);
		// Open and closed images are two ids apart; open and close each shift the id without
		// checking opened, so only strict alternation keeps the tile on those two images.
		map.tiledMap.setTileId((int)(position.x / 16), (int)(position.y / 16), 0, id + 2);
	}
	
	public void close() {
		map.block((int)(position.x / 16), (int)(position.y / 16));
		opened = false;
		map.pathUpdate();
		
		//update tile
		int id = map.tiledMap.getTileId((int)(position.x / 16), (int)(position.y / 16), 0);
		map.tiledMap.setTileId((int)(position.x / 16), (int)(position.y / 16), 0, id - 2);
	}
	
	public void toggle() {
		if (opened)
			close();
		else
			open();
	}

}
