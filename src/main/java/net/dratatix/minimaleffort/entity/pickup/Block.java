/*
 * Pickup that draws nothing; it keeps Pickup's update, so a lemming reaching its position collects
 * it.
 */
package net.dratatix.minimaleffort.entity.pickup;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;

public class Block extends Pickup {
    public Block(GameMap map) {
        super(map);
    }

    @Override
    public void render(GameContainer gc, Graphics g) {

    }
}
