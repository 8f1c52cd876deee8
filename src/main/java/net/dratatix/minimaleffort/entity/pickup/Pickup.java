/*
 * Base for items lying on the map: each update, if the map reports a lemming at the item's
 * position, the item is passed to the map through givePickup and then removed. Subclasses that
 * override update lose this check, and kill does nothing.
 */
package net.dratatix.minimaleffort.entity.pickup;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;

public abstract class Pickup extends Entity {
    public Pickup(GameMap map) {
        super(map);
    }
    @Override
    public boolean update(GameContainer gc, int delta) throws SlickException {
        if (map.isLemmingAt(position.x, position.y)) {
            map.givePickup(this);
            remove();
        }
        return false;
    }

    @Override
    public void kill() {

    }
}
