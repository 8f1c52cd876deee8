/*
 * Moves a slime-animated mob along a tile path toward the nearest of the map's goals, one step at
 * a time, and removes it when it reaches an exit or is killed. The constructor and update both
 * call setPath, which asks the map's path finder for a route from the current tile to each goal
 * and keeps the shortest. Update turns each path step into pixels (tile times 16) and nudges the
 * position 0.1 pixels per call toward it. Reaching the last step starts a new search, and the
 * map's alive and escaped counters change here.
 */
package net.dratatix.minimaleffort.entity.mob;

import java.awt.Point;
import java.util.List;
import java.util.Random;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.Animation;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.util.pathfinding.Mover;
import org.newdawn.slick.util.pathfinding.Path;

public class Lemming extends Mob implements Mover {
    public Path path;
    /**
     * Index of the path step being walked to; reset to 0 whenever a new path is set.
     */
    private int step = 0;
    /**
     * Shared by all instances and loaded by the first constructor; stays null if loading fails,
     * and the next constructor tries again.
     */
    private static SpriteSheet slimes = null;
    private Animation slimeAnimation;
    private Point goal;
    /**
     * Pixel target of the current step, e.g. step (3,2) gives (48,32).
     */
    Vector2f goalLocation;

    public Lemming(GameMap map) {
        super(map);

        if (slimes == null) {
            try {
                slimes = new SpriteSheet("graphics/slime.png", 16, 16);
            } catch (SlickException e) {
                e.printStackTrace();
            }
        }

        setPath();
        if (path != null) {
            Path.Step s = path.getStep(step);
            goalLocation = new Vector2f(s.getX()*16, s.getY()*16);
        }
        // Four 16x16 frames from column 0, rows 0 to 3, each shown for 500 ms as update feeds
        // delta in.
        if (slimes != null)
            slimeAnimation = new Animation(new Image[]{slimes.getSubImage(0, 0), slimes.getSubImage(0, 1), slimes.getSubImage(0, 2), slimes.getSubImage(0, 3)}, 500);
    }
    @Override
    public void remove() {
        // The removed guard means repeated remove or kill calls lower lemmingsAlive only once.
        if (!removed) {
            map.lemmingsAlive--;
            super.remove();
        }
    }

    @Override
    public boolean update(GameContainer gc, int delta) throws SlickException {
        if (path == null) {
            setPath();
        }
        if (path != null) {
            if (goalLocation != null) {
                // Arrival counts within 1 pixel, since 0.1-pixel moves need not land exactly on
                // the target.
                if (position.distance(goalLocation) <= 1.0f) {
                    step++;
                    // Checked at each arrival, before the next step is chosen; it may remove this
                    // lemming while the rest of update still runs.
                    checkIfExiting();
                    if (step < path.getLength()) {
                        Path.Step s = path.getStep(step);
                        goalLocation = new Vector2f(s.getX() * 16, s.getY() * 16);
                    } else {
                        // Clearing goal makes setPath fall back to scanning the map's goals.
                        goal = null;
                        setPath();
                    }
                }
            } else {
                Path.Step s = path.getStep(step);
                goalLocation = new Vector2f(s.getX() * 16, s.getY() * 16);
            }

            //get the X and Y offset to our goal.  Normalize it, and scale it to our
            //movement speed.
            Vector2f velocity = goalLocation.copy().sub(position).getNormal().scale(.1f);
            move(velocity);
        }
        if (slimeAnimation != null)
            slimeAnimation.update(delta);
        return false;
    }

    @Override
    public void render(GameContainer gc, Graphics g) {
        if (slimes != null) {
            g.drawImage(slimeAnimation.getCurrentFrame(), position.x, position.y);
        }
    }

    public void setPath() {
        step = 0;
        setGoal(goal);
        List<Point> goals = map.getGoals();

        // Starts empty and takes the first route found; a later route replaces it if shorter, or
        // on a coin flip if equally long, so ties are broken at random. If no goal is reachable,
        // path stays null and update retries on its next call.
        path = null;
        for (int i=0; i<goals.size(); i++) {
            Path tempPath = map.pathFinder.findPath(this, this.getTilePosition().x, this.getTilePosition().y, goals.get(i).x, goals.get(i).y);
            if (path == null) path = tempPath;
            if (tempPath != null) {
               if (tempPath.getLength() == path.getLength()) {
                   Random r = new Random();
                   if (r.nextBoolean()) {
                       path = tempPath;
                   }
               } else if (tempPath.getLength() < path.getLength()) {
                   path = tempPath;
               }
            }
        }
    }

    private void checkIfExiting() {
        for (int i=0; i<map.getExits().size(); i++) {
            Vector2f exitPos = new Vector2f(map.getExits().get(i).x* 16, map.getExits().get(i).y* 16);
            // Exits are tile coordinates; within 8 pixels, half a tile, counts as escaped.
            if (this.position.distance(exitPos) < 8) {
                map.lemmingsEscaped++;
                this.remove();
            }
        }
    }

    public void setGoal(Point goal) {
        step = 0;
        if (goal != null) {
            // Already on the goal tile, so the goal is cleared rather than searched for.
            if (this.getTilePosition().x == goal.x && this.getTilePosition().y == goal.y) {
                this.goal = null;
            } else {
                this.goal = goal;
                path = map.pathFinder.findPath(this, this.getTilePosition().x, this.getTilePosition().y, this.goal.x, this.goal.y);
            }
        }
    }

    @Override
    public void kill() {
        Assets.lemmingDeath.play(1, 0.5f);
        remove();
    }
}
