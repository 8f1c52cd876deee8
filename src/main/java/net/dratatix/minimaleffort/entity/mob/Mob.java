/*
 * Abstract base for mobs; adds nothing beyond passing the map to Entity.
 */
package net.dratatix.minimaleffort.entity.mob;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.world.GameMap;

public abstract class Mob extends Entity {
    public Mob(GameMap map) {
        super(map);
    }
}
