package net.dratatix.minimaleffort.entity;

import java.util.List;

import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;

/**
 * Represents a small bomb that will explode in a given amount of time.
 * The bomb blinks temporarily before going off. 
 *
 */
public class Bomb extends Entity {
	
	/**
	 * Shared by all bombs and loaded by the first one. If loading fails it stays null and bombs
	 * draw nothing.
	 */
	private static Image bomb;

	private boolean blink = false;
	private int blinkTick = 0;
	private int numBlinks = 0;
	private static final int MAX_BLINKS = 8;
	
	public Bomb(GameMap map) {
		super(map);
		
		// Initialize the image
		if(bomb == null) {
			try {
				bomb = new Image("graphics/bomb.png");
			} catch (SlickException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean update(GameContainer gc, int delta)
			throws SlickException {
		
		// Counts updates, not milliseconds. The blink toggles every 21 updates, so the bomb goes
		// off after 9 toggles, 189 updates.
		blinkTick++;
		if(blinkTick > 20) {
			blinkTick = 0;
			numBlinks++;
			blink = !blink;
		}
		
		if(numBlinks > MAX_BLINKS) {
			explode();
		}
		return false;
	}

	@Override
	public void render(GameContainer gc, Graphics g) {		
		// Blink effect
		if(blink) {
			if(bomb != null)
				g.drawImage(bomb, position.x, position.y, Color.red);
		}
		else {
			if(bomb != null)
				g.drawImage(bomb, position.x, position.y);
		}
	}
	
	/**
	 * Explode the bomb, killing any nearby entities and spawning an explosion. 
	 */
	public void explode() {
		// Kill every other entity within the blast radius
		List<Entity> blastedEntities = map.getAllEntitiesInCircle(position.x, position.y, 32);
		for(int i = 0; i < blastedEntities.size(); i++) {
			if(blastedEntities.get(i) != this) {
				blastedEntities.get(i).kill();
			}
		}
		
		// Finally, produce an explosion entity
		Explosion exp = new Explosion(map);
		exp.position = position.copy();
		map.addEntity(exp);
		
		remove();
	}

	/**
	 * Left empty so blasts, including other bombs' explosions, cannot destroy a bomb early.
	 */
	@Override
	public void kill() {
		// Bombs can't be instantly destroyed
		// They will blink and explode
	}

}
