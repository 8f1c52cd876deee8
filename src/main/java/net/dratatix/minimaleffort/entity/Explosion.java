/*
 * Bomb blast effect: the entity spawns 4 to 7 animated segments at staggered intervals around its
 * position, and each segment plays a four-frame animation once with a randomly pitched explosion
 * sound, then drops itself from the shared segments list. The outer update counts spawn ticks per
 * call, forwards delta to every segment, and after the last spawn counts down deathTicks before
 * setting removed directly, since remove is overridden to do nothing.
 */
package net.dratatix.minimaleffort.entity;

import java.util.ArrayList;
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

/**
 * A simple explosion effect triggered by a bomb going off
 * TODO Create a particle effect
 *
 */
public class Explosion extends Entity {

	private int spawnTicks = 0;
	private int spawnsLeft = 10;
	
	private class ExplosionSegment {
		public Vector2f position;
		/**
		 * Frames 0 to 3 of the sheet's top row at 250 ms each, so one non-looping run lasts about
		 * 1000 ms of accumulated delta.
		 */
		private Animation explosionAnimation = new Animation(
				new Image[]{
						explosionSpriteSheet.getSubImage(0, 0),
						explosionSpriteSheet.getSubImage(1, 0),
						explosionSpriteSheet.getSubImage(2, 0),
						explosionSpriteSheet.getSubImage(3, 0)
				}, 250);
		
		public ExplosionSegment() {
			explosionAnimation.setLooping(false);
			
			Random r = new Random();
			// Pitch is uniform in 0.5 to 1.5 for each segment, and volume is 0.8.
			Assets.explosion.play(r.nextFloat() + .5f, 0.8f);
		}
		
		public boolean update(GameContainer gc, int delta) throws SlickException {
			explosionAnimation.update(delta);
			
			if(explosionAnimation.isStopped()) {
				// A finished segment takes itself out of the outer list, so render stops drawing
				// it.
				segments.remove(this);
			}
			
			return false;
		}
		
		public void render(GameContainer gc, Graphics g) {
			g.drawAnimation(explosionAnimation, position.x, position.y);
		}
	}
	
	List<ExplosionSegment> segments = new ArrayList<ExplosionSegment>();
	
	private static final int EXPLOSION_SPRITE_SIZE = 16;
	private static SpriteSheet explosionSpriteSheet;
	private int deathTicks = 5000;
	
	public Explosion(GameMap map) {
		super(map);
		
		if(explosionSpriteSheet == null) {
			try {
				explosionSpriteSheet = new SpriteSheet("graphics/explosion.png", EXPLOSION_SPRITE_SIZE, EXPLOSION_SPRITE_SIZE);
			} catch (SlickException e) {
				e.printStackTrace();
			}
		}

		Random r = new Random();
		// Replaces the field default: nextInt(4)+4 gives 4 to 7 segments.
		spawnsLeft = r.nextInt(4) + 4;
	}

	@Override
	public boolean update(GameContainer gc, int delta)
			throws SlickException {
		
		if(spawnTicks <= 0) {
			if(spawnsLeft > 0) {
				spawnSegment();
				Random r = new Random();
				// The next spawn waits 10 to 29 update calls, counted in frames rather than
				// milliseconds.
				spawnTicks = r.nextInt(20) + 10;
			}
			else {
				// Once spawning ends, spawnTicks keeps going negative, so this runs on every
				// update and the entity is cleared after 5000 calls.
				deathTicks--;
				if(deathTicks <= 0) {
					removed = true;
				}
			}
		}
		spawnTicks--;
		
		for(int i = 0; i < segments.size(); i++)
			segments.get(i).update(gc, delta);
		return false;
	}

	@Override
	public void render(GameContainer gc, Graphics g) {
		for(int i = 0; i < segments.size(); i++)
			segments.get(i).render(gc, g);
	}
	
	private void spawnSegment() {
		spawnsLeft--;
		
		ExplosionSegment segment = new ExplosionSegment();
		Random r = new Random();
		// nextInt(16) minus 8 places each segment -8 to +7 pixels from the explosion on each axis.
		segment.position = new Vector2f(position.x - (EXPLOSION_SPRITE_SIZE/2) + r.nextInt(EXPLOSION_SPRITE_SIZE), position.y - (EXPLOSION_SPRITE_SIZE/2) + r.nextInt(EXPLOSION_SPRITE_SIZE));
		
		segments.add(segment);
	}

	/**
	 * Because Entity.kill calls remove, neither kill nor remove can end an Explosion early; only
	 * the deathTicks countdown does.
	 */
	@Override
	public void remove() {
		// Wait until the virtual explosion segments clean up
	}
}
