package net.dratatix.minimaleffort.entity;

import java.awt.Point;

import net.dratatix.minimaleffort.math.MathUtil;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

/**
 * Represents the abstracted, generic Entity as an object in our
 * game. Entities make up the in-game objects such as trees, rocks,
 * our player slime, and NPC slimes. 
 *
 */
public abstract class Entity {

	/** The map this Entity is currently in */
	protected GameMap map;
	
	/** The position of this Entity in the map, measured in pixels */
	public Vector2f position = new Vector2f(0,0);
	
	/**
	 * Only a flag; nothing here detaches the entity from its map.
	 */
	public boolean removed = false;
	
	public Faction faction = Faction.NEUTRAL;
	
	/**
	 * Constructs a new Entity
	 * @param map The map this Entity is in
	 */
	public Entity(GameMap map) {
		this.map = map;
	}
	
	/**
	 * Update this entity 
	 * @param gc GameContainer to obtain
	 * @param delta The number of milliseconds since the last frame
	 * @throws SlickException Thrown during resource manipulation
	 */
	public abstract boolean update(GameContainer gc, int delta) throws SlickException;
	
	/**
	 * Render this entity
	 * @param gc GameContainer to obtain
	 * @param g Graphics context to use to render
	 */
	public abstract void render(GameContainer gc, Graphics g);
	
	/**
	 * Moves this entity given a movement vector
	 * @param velocity The amount to move this entity measured in pixels
	 */
	public void move(Vector2f velocity) {

		position = position.add(velocity);
		
		//TODO Refine clamping
		// Clamping prevents an Entity from getting off the map
		clamp();
	}
	
	/**
	 * Ensures that this entity's position is within the bounds of the map
	 */
	private void clamp() {
		
		// Map size is in tiles of 16 pixels, e.g. a 20-tile-wide map limits x to 0..320.
		position.x = MathUtil.clamp(position.x, 0, map.getWidth()*16);
		position.y = MathUtil.clamp(position.y, 0, map.getHeight()*16);
	}
	
	/**
	 * Returns the squared distance between this entity's position and the given point
	 * @param x The x coordinate of the point
	 * @param y The y coordinate of the point
	 * @return The distance squared
	 */
	public float getDistanceSquared(float x, float y) {
		float dx = x - position.x;
		float dy = y - position.y;
		
		// Squared to avoid a square root; compare against the radius squared.
		return (dx*dx) + (dy*dy);
	}
	
	/**
	 * Destroys this entity
	 */
	public void remove() {
		removed = true;
	}
	
	/**
	 * Kills this entity. By default this just removes it.
	 */
	public void kill() {
		remove();
	}
	
	/**
	 * Gets the position of the Entity in tiles (x,y), rounded
	 * @return Point object
	 */
	public Point getTilePosition() {
		// Rounds to the nearest tile: x=24 gives 1.5, which rounds to tile 2. Truncating with
		// (int) would give tile 1.
		return new Point(Math.round(position.x/16.0F),Math.round(position.y/16.0F));	
	}
}
