/*
 * A land mine that arms when a lemming stands on its position, blinks red for a fixed number of
 * update calls and then explodes. update drives the fuse through blinkTick and numBlinks, and
 * render reads blink to choose the tint. explode kills every other entity within 32 pixels, adds
 * an Explosion and removes the mine. kill starts a shortened fuse instead, so a mine caught in
 * another blast detonates soon after it, chaining explosions.
 */
package net.dratatix.minimaleffort.entity.structure;

import java.util.List;
import java.util.Random;

import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.entity.Explosion;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.Animation;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;

public class LandMine extends Structure {
	/**
	 * Shared by all mines and loaded by the first one built; if loading fails it stays null and
	 * render skips drawing.
	 */
	private static SpriteSheet landMineSpriteSheet = null;
	private Animation landMineAnimation;
	
	private boolean triggered = false;
	private boolean blink = false;
	/**
	 * Counts update calls, not milliseconds, so fuse length depends on frame rate.
	 */
	private int blinkTick = 0;
	private int numBlinks = 0;
	private static final int MAX_BLINKS = 10;
	
	public LandMine(GameMap map) {
		super(map);
		
		if (landMineSpriteSheet == null)
			try {
				landMineSpriteSheet = new SpriteSheet("graphics/landmine.png",16,16);
			} catch (SlickException e) {
				e.printStackTrace();
			}
			
		// Two 16x16 frames from column 0, each shown for 1000 ms.
		landMineAnimation = new Animation(new Image[] { landMineSpriteSheet.getSubImage(0,0), landMineSpriteSheet.getSubImage(0,1) }, 1000);
		Random r = new Random();
		// Advancing by a random 0–999 ms staggers the idle animation so neighbouring mines don't
		// flash in step.
		landMineAnimation.update(r.nextInt(1000));
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		if (!triggered) {
			if (map.isLemmingAt(position.x, position.y)) {
				triggered = true;
			}
		} else {
			blinkTick++;
			
			// Toggles blink every 61 calls, since the check is greater than 60 and the counter
			// restarts at 0.
			if (blinkTick > 60) {
				blinkTick = 0;
				numBlinks++;
				blink = !blink;
			}
			
			// Needs 11 toggles from a fresh trigger, about 11 × 61 = 671 update calls before
			// detonation.
			if (numBlinks > MAX_BLINKS) {
				explode();
			}
		}
		
		// The idle animation keeps running with the frame delta whether or not the mine is
		// triggered.
		landMineAnimation.update(delta);

		return false;
	}
	
	public void render(GameContainer gc, Graphics g) {
		if (blink) {
			if (landMineSpriteSheet != null)
				g.drawImage(landMineAnimation.getCurrentFrame(), position.x, position.y, Color.red);
		} else {
			if (landMineSpriteSheet != null)
				g.drawImage(landMineAnimation.getCurrentFrame(), position.x, position.y);
		}
	}
	
	public void explode() {
		//kill anything nearby
		List<Entity> blastedEntities = map.getAllEntitiesInCircle(position.x, position.y, 32);
		for (int i = 0; i < blastedEntities.size(); i++) {
			if (blastedEntities.get(i) != this)
				blastedEntities.get(i).kill();
		}
		
		//draw the explosion
		Explosion exp = new Explosion(map);
		exp.position = position.copy();
		map.addEntity(exp);
		
		remove();
	}
	
	/**
	 * Land mines can't be killed, only blown up
	 */
	public void kill() {
		if (!triggered) {
			triggered = true;
			// Starts the fuse at 8, so only 3 more toggles are needed. With a random blinkTick of
			// 0–14, that is about 183 minus the offset, for example 183 − 10 = 173 calls.
			numBlinks = MAX_BLINKS - 2;
			Random r = new Random();
			// The random offset spreads out detonations of mines triggered in the same frame.
			blinkTick = r.nextInt(15);
		}
	}

}
