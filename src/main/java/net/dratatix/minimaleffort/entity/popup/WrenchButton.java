/*
 * Draws a 16x16 button image from a shared sprite sheet, picking the image from its direction
 * point. Update and kill do nothing, so the button only changes when other code sets direction or
 * position.
 */
package net.dratatix.minimaleffort.entity.popup;

import java.awt.Point;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class WrenchButton extends Entity {
    public Point direction = new Point(0,0);
    /**
     * Loaded by the first constructor and shared; stays null if loading fails, and later
     * constructors retry.
     */
    private static SpriteSheet wrenchButtonSpriteSheet;

    public WrenchButton(GameMap map) {
        super(map);

        if (wrenchButtonSpriteSheet == null) {
            try {
                wrenchButtonSpriteSheet = new SpriteSheet("graphics/wrenchbuttons.png", 16, 16);
            } catch (SlickException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean update(GameContainer gc, int delta) throws SlickException {
        return false;
    }

    @Override
    public void render(GameContainer gc, Graphics g) {
        // x is tested before y, so a diagonal such as (1,1) uses column 1, and (0,0) or any other
        // value draws nothing. Columns map as y=-1 to 0, x=1 to 1, y=1 to 2, x=-1 to 3.
        if (direction.x == -1) {
            g.drawImage(wrenchButtonSpriteSheet.getSubImage(3, 0), position.x, position.y);
        } else if (direction.x == 1) {
            g.drawImage(wrenchButtonSpriteSheet.getSubImage(1, 0), position.x, position.y);
        } else if (direction.y == -1) {
            g.drawImage(wrenchButtonSpriteSheet.getSubImage(0, 0), position.x, position.y);
        } else if (direction.y == 1) {
            g.drawImage(wrenchButtonSpriteSheet.getSubImage(2, 0), position.x, position.y);
        }
    }

    @Override
    public void kill() {

    }
}
