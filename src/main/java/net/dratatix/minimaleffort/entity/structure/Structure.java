/*
 * Common base for the map's fixed entities; it only passes the map to Entity.
 */
package net.dratatix.minimaleffort.entity.structure;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.world.GameMap;

public abstract class Structure extends Entity {

	public Structure(GameMap map) {
		super(map);
	}
	
}
