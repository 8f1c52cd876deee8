/*
 * Abstract base for shots; it only passes the map on to Entity's constructor.
 */
package net.dratatix.minimaleffort.entity.projectile;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.world.GameMap;

public abstract class Projectile extends Entity {
    public Projectile(GameMap map) {
        super(map);
    }
}
