/*
 * A laser turret that fires a straight beam in one of four directions, destroying what the beam
 * crosses. While rotationSet is false, update aims at the first LaserTarget within 32 pixels and
 * removes it. It then places the beam's source at the tile edge facing that way and calls
 * getDestination to trace the beam into tilesHit. On every update, entities near each hit tile are
 * killed. rotate and face clear rotationSet, so the next update re-traces the beam. render draws
 * the rotated tower and a two-pixel red line from source to destination.
 */
package net.dratatix.minimaleffort.entity.structure;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import net.dratatix.minimaleffort.display.FilterableImage;
import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.entity.Explosion;
import net.dratatix.minimaleffort.entity.LaserTarget;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

public class LaserTower extends Structure {
	private FilterableImage towerImage;
	/**
	 * Expected to be 0, 90, 180 or 270; the switches that place and trace the beam handle only
	 * those four values.
	 */
	private double rotationDegrees = 0.0;
	public boolean rotationSet = false;
	private Vector2f source = new Vector2f();
	private Vector2f destination = new Vector2f();
	/**
	 * Filled by getDestination and read on every update; cleared before each trace because
	 * getDestination only appends.
	 */
	private List<Point> tilesHit = new ArrayList<Point>();
	
	public LaserTower(GameMap map) {
		super(map);
		
		// Checked on a per-instance field, so each tower loads its own image.
		if (towerImage == null)
			try {
				towerImage = new FilterableImage("graphics/lasertower.png", Image.FILTER_NEAREST);
				towerImage.setFilter(Image.FILTER_NEAREST);
				towerImage.setCenterOfRotation(6, 6);
			} catch (SlickException e) {
				e.printStackTrace();
			}
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		//shoot lasers
		if (!rotationSet) {
			List<Entity> nearbyEntities = map.getAllEntitiesInCircle(position.x, position.y, 32);
			for (int i = 0; i < nearbyEntities.size(); i++) {
				if (nearbyEntities.get(i) instanceof LaserTarget) {
					// The x comparison comes first, so a target that is off in both axes turns the
					// tower horizontally; if no target is found, the current angle is kept.
					if (nearbyEntities.get(i).position.x < position.x) {
						rotationDegrees = 180.0;
					} else if (nearbyEntities.get(i).position.x > position.x) {
						rotationDegrees = 0.0;
					} else if (nearbyEntities.get(i).position.y > position.y) {
						rotationDegrees = 90.0;
					} else if (nearbyEntities.get(i).position.y < position.y) {
						rotationDegrees = 270.0;
					}
					
					//destroy target
					nearbyEntities.get(i).remove();
					
					break;
				}
			}

			//create and orient laser
			switch ((int)rotationDegrees) {
				case 0:
					source.x = position.x + 15;
					source.y = position.y + 8;
					break;
				case 90:
					source.x = position.x + 8;
					source.y = position.y + 15;
					break;
				case 180:
					source.x = position.x;
					source.y = position.y + 8;
					break;
				case 270:
					source.x = position.x + 8;
					source.y = position.y;
					break;					
			}
			tilesHit.clear();
			// Runs only when the aim changes, so the beam path stays fixed even if tiles open
			// later, until rotate or face is called.
			destination = getDestination();
			rotationSet = true;
		}
		
		//destroy entities that are affected by the laser
		for (int i = 0; i < tilesHit.size(); i++) {
			List<Entity> entities = map.getAllEntitiesInCircle(tilesHit.get(i).x * 16, tilesHit.get(i).y * 16, 8);
			for (int j = 0; j < entities.size(); j++) {
				if (entities.get(j) != this)
					entities.get(j).kill();
			}
		}

		return false;
	}
	
	public void render(GameContainer gc, Graphics g) {
		towerImage.setRotation((float)rotationDegrees);
		// The 2-pixel offset together with the rotation centre (6, 6) places the image's pivot at
		// (8, 8), the middle of the 16-pixel tile.
		g.drawImage(towerImage, position.x + 2, position.y + 2);
		
		//draw the laser
		if (source == null || destination == null)
			return;
		
		g.setColor(Color.red.darker());
		g.drawLine(source.x, source.y, destination.x, destination.y);
		
		// A brighter line one pixel across from the dark one makes the beam two pixels wide for
		// each axis.
		g.setColor(Color.red);
		switch((int)rotationDegrees) {
			case 0:
			case 180:
				g.drawLine(source.x, source.y-1, destination.x, destination.y-1);
				break;
			case 90:
			case 270:
				g.drawLine(source.x-1, source.y, destination.x-1, destination.y);
				break;
		}
	}
	
	/**
	 * Shoot a ray in the facing direction until it hits a blocking tile,
	 * recording every tile it passes
	 */
	private Vector2f getDestination() {
		// Starting from source, it steps one tile at a time for at most 16 steps, 256 pixels.
		// Before each step it looks at the next tile. From (47, 56) facing 0 it checks tile (3,
		// 3), and if that is passable it moves to (63, 56) and records (3, 3).
		Vector2f result = source.copy();
		
		int dirX = 0;
		int dirY = 0;
		switch((int)rotationDegrees) {
			case 0:
				dirX = 1;
				break;
			case 90:
				dirY = 1;
				break;
			case 180:
				dirX = -1;
				break;
			case 270:
				dirY = -1;
				break;
		}
		
		for (int i=0; i<16; i++) {
			// Stops at a tile that is not open unless its layer-0 id is 3, which the beam passes
			// through; the stopping tile is recorded too, so it also gets hit.
			if (!map.isTileOpen((int)(result.x / 16 + dirX), (int)(result.y / 16 + dirY)) &&
				map.tiledMap.getTileId((int)(result.x / 16 + dirX), (int)(result.y / 16 + dirY), 0) != 3) {
				tilesHit.add(new Point((int)(result.x / 16 + dirX), (int)(result.y / 16 + dirY)));
				break;
			} 
			
			result.x += dirX * 16;
			result.y += dirY * 16;
			tilesHit.add(new Point((int)(result.x / 16), (int)(result.y / 16)));
		}
			
		return result;
	}
		
	/**
	 * Wraps only once, so the angle stays in [0, 360) when theta is between −360 and 360.
	 */
	public void rotate(float theta) {
		rotationDegrees += theta;
		if (rotationDegrees < 0)
			rotationDegrees += 360;
		else if (rotationDegrees >= 360)
			rotationDegrees -= 360;
		
		//rotate laser sight
		rotationSet = false;
	}

	public void face(Point direction) {
		rotationDegrees = getAngleFromDirection(direction);
		rotationSet = false;
	}
	
	/**
	 * Converts a unit direction into an angle in degrees
	 */
	public float getAngleFromDirection(Point direction) {
		// Checks x before y, so any input matching none of the first three cases, including (0,
		// 0), yields 90.
		if (direction.x == -1) //left
			return 180;
		else if (direction.x == 1) //right
			return 0;
		else if (direction.y == -1) //up
			return 270;
		else //down
			return 90;
	}
	
	/**
	 * The tower blows up and removes itself when killed.
	 */
	public void kill() {
		// Explode
		Explosion exp = new Explosion(map);
		exp.position = position.copy();
		map.addEntity(exp);
		
		remove();
	}
	
}
