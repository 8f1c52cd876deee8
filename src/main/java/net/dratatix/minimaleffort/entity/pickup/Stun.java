/*
 * Pickup with empty render and update; overriding update skips Pickup's check for a lemming at its
 * position.
 */
package net.dratatix.minimaleffort.entity.pickup;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

public class Stun extends Pickup {
    public Stun(GameMap map) {
        super(map);
    }

    @Override
    public boolean update(GameContainer gc, int delta) throws SlickException {
        return false;
    }

    @Override
    public void render(GameContainer gc, Graphics g) {

    }
}
