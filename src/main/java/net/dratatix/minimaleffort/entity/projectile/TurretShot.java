/*
 * Moves a shot in a straight line at 0.6 pixels per update, removes it once its lifetime runs out,
 * and kills the first lemming the map finds near it. direction must be set by the creator before
 * the first update.
 */
package net.dratatix.minimaleffort.entity.projectile;

import net.dratatix.minimaleffort.display.FilterableImage;
import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

public class TurretShot extends Projectile {
    private static FilterableImage turretShotImage;
    public Vector2f direction;
    /**
     * Also taken off lifetime each update, so lifetime measures distance travelled.
     */
    private static float SPEED = 0.6f;
    /**
     * 16 / 0.6 gives removal on the 27th update, after about 16.2 pixels, roughly one tile.
     */
    private static final int MAX_LIFETIME = 16;
    private float lifetime;
    private boolean charged = true;

    public TurretShot(GameMap map) {
        super(map);
        if (turretShotImage == null) {
            try {
                // Nearest-neighbour filtering keeps the small sprite's pixels sharp when scaled.
                turretShotImage = new FilterableImage("graphics/turret-shot.png", Image.FILTER_NEAREST);
                turretShotImage.setFilter(Image.FILTER_NEAREST);
            } catch (SlickException e) {
                e.printStackTrace();
            }
        }
        lifetime = MAX_LIFETIME;
    }

    @Override
    public boolean update(GameContainer gc, int delta) throws SlickException {
        move(direction.getNormal().scale(SPEED));
        lifetime-=SPEED;
        // Removal does not end this update, so the shot can still hit on its last one.
        if (lifetime <= 0) remove();
        if (charged) {
            Lemming lemming = map.getLemmingAt(position.x, position.y, 16);
            if (lemming != null) {
                lemming.kill();
                // Cleared after one kill so the shot cannot kill further lemmings as it travels
                // on.
                this.charged = false;
            }
        }
        return false;
    }

    @Override
    public void render(GameContainer gc, Graphics g) {
        g.drawImage(turretShotImage, position.x, position.y);
    }

}
