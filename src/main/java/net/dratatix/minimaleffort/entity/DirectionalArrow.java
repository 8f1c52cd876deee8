package net.dratatix.minimaleffort.entity;

import java.awt.Point;
import java.util.List;

import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;

/**
 * Directional Arrow Tool
 * 
 * Searches the map in its direction for the farthest open tile and sets
 * that tile as the goal of any nearby lemmings.
 *
 */
public class DirectionalArrow extends Entity {

	/** Directions are in the form of tile movement vectors, e.g. (1,0) is right */
	public Point direction = new Point(0,0);
	
	public DirectionalArrow(GameMap map) {
		super(map);
	}

	@Override
	public boolean update(GameContainer gc, int delta)
			throws SlickException {
		
		// Calculate "goal"
		Point goal = determineGoalPoint();
		
		// If arrow is in goal spot already don't affect anything
		if(goal.x == (int)(position.x / 16.0F) && goal.y == (int)(position.y / 16.0F)) {
			return false;
		}
		
		// Only lemmings within 16 pixels are steered, and only those not already standing on the
		// goal tile.
		List<Entity> entities = map.getAllEntitiesInCircle(position.x, position.y, 16.0F);
		for(int i = 0; i < entities.size(); i++) {
			if(entities.get(i) instanceof Lemming) {
				if((((int)(entities.get(i).position.x / 16.0F)) != goal.x) || 
						(((int)(entities.get(i).position.y / 16.0F)) != goal.y)) {
					((Lemming)entities.get(i)).setGoal(goal);
				}
			}
		}
		
		return false;
	}

	@Override
	public void render(GameContainer gc, Graphics g) {
		
	}
	
	/**
	 * Searches the map in the direction and returns its "goal" point
	 * @return Point to be set as the goal of any affected entities 
	 */
	public Point determineGoalPoint() {
		
		// Steps up to 16 tiles in direction and returns the last open tile. If the adjacent tile
		// is blocked, the arrow's own tile is returned.
		Point p = getTilePosition();
		Point t = new Point(p.x,p.y);
		
		for(int i = 0; i < 16; i++) {
			
			t.x += direction.x;
			t.y += direction.y;
			
			if(!map.isTileOpen(t.x, t.y)) {
				return p;
			}
			
			p.x = t.x;
			p.y = t.y;
		}
		
		return t;
	}
	
	public void rotate(float theta) {
		// Angles are degrees with y pointing down: 0 right, 90 down, 180 left, 270 up. theta
		// should be a multiple of 90; any other result falls back to down.
		direction = getDirectionFromAngle(getAngleFromDirection(direction) + theta);
		
		// Set the map tile on the arrow to be its direction
		map.tiledMap.setTileId((int)(position.x/16.0F), (int)(position.y/16.0F), 0, getTileID());
	}
	
	/**
	 * Instantly sets this arrow so that it points in a given direction.
	 * @param direction
	 */
	public void face(Point direction) { 
		this.direction = direction;
		// Set the map tile on the arrow to be its direction
		map.tiledMap.setTileId((int)(position.x/16.0F), (int)(position.y/16.0F), 0, getTileID());
	}
	
	public float getAngleFromDirection(Point direction) {
		// A zero direction maps to 90, i.e. down.
		if(direction.x == -1) return 180;
		if(direction.x == 1) return 0;
		if(direction.y == -1) return 270;
		return 90;
	}
	
	public Point getDirectionFromAngle(float theta) {
		// Wraps only once, so the input must lie in [-360, 720).
		if(theta < 0) theta += 360;
		if(theta >= 360) theta -= 360;
	
		if(theta == 180) return new Point(-1,0);
		if(theta == 0) return new Point(1,0);
		if(theta == 270) return new Point(0,-1);
		return new Point(0,1);
	}
	
	@Override
	public void kill() {
		
	}
	
	/**
	 * Returns the tileID in the tileset used to represent the current direction this arrow is facing
	 * @return Tile ID used to render this arrow using this arrow's current direction
	 */
	private int getTileID() {
		// Tile IDs for left, right, up and down in that order, written to layer 0 at the arrow's
		// tile.
		if(direction.x == -1) return 10;
		if(direction.x == 1) return 18;
		if(direction.y == -1) return 9;
		return 17;
	} 
}
