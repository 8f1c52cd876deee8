/*
 * A turret that locks onto the first lemming within 24 pixels, turns toward it at 1 degree per
 * update and fires a TurretShot when aligned. update counts down the cooldown, then picks, keeps
 * or drops the target, and keeps rotationGoal on the target's bearing through setRotationGoal.
 * Rotation and firing happen only once the cooldown reaches 0, so the turret holds still while
 * reloading. shootTarget reuses the last computed direction for the shot and restarts the
 * 400-update cooldown.
 */
package net.dratatix.minimaleffort.entity.structure;

import java.util.List;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.display.FilterableImage;
import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.entity.Explosion;
import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.entity.projectile.TurretShot;
import net.dratatix.minimaleffort.world.GameMap;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.geom.Vector2f;

public class Turret extends Structure {

	/**
	 * Shared by all turrets and loaded by the first one built.
	 */
	private static FilterableImage turretImage;
	private double rotationDegrees = 0.0;
	/**
	 * Degrees turned per update call; it is also the tolerance for counting as aligned.
	 */
	private double rotationSpeed = 1.0;
	private double rotationGoal = 0.0;
	private Entity target;
	private Vector2f direction;
	/**
	 * Counted in update calls, since update decrements by 1 regardless of delta.
	 */
	private final static int COOLDOWN = 400;
	private int cooldownLeft = 0;
	
	private int range = 24;
	
	public Turret(GameMap map) {
		super(map);
		
		if (turretImage == null)
			try {
				turretImage = new FilterableImage("graphics/turret.png", Image.FILTER_NEAREST);
				turretImage.setFilter(Image.FILTER_NEAREST);
				turretImage.setCenterOfRotation(8, 6);
			} catch (SlickException e) {
				e.printStackTrace();
			}
	}

	public boolean update(GameContainer gc, int delta) throws SlickException {
		//cooldown
		if (cooldownLeft > 0)
			cooldownLeft--;
		
		//get rotation vector
		if (target == null) {
			//no target, so look for targets
			List<Entity> nearbyEntities = map.getAllEntitiesInCircle(position.x, position.y, range);
			for (int i = 0; i < nearbyEntities.size(); i++) {
				if (nearbyEntities.get(i) instanceof Lemming) {
					target = nearbyEntities.get(i);
					setRotationGoal();
					break;
				}
			}
		} else {
			//check if we can still see our target
			if (target.removed)
				loseTarget();
			else if (target.position.distance(position) > range)
				loseTarget();
			else
				setRotationGoal();
		}
		
		//rotate
		if (cooldownLeft <= 0) {
			rotateTick();
		
			//shoot
			if (Math.abs(rotationGoal - rotationDegrees) < rotationSpeed) {
				rotationDegrees = rotationGoal;

				if (target != null)
					shootTarget();
			}
		}
		
		return false;
	}

	public void render(GameContainer gc, Graphics g) {
		// Shifted by 90 degrees to line the image up with the bearing angle.
		turretImage.setRotation((float)(rotationDegrees - 90.0));
		g.drawImage(turretImage, position.x, position.y + 2);
	}
	
	private void loseTarget() {
		target = null;
	}
	
	private void setRotationGoal() {
		if (target != null) {
			// Copying the position before subtracting leaves the target unchanged, and each call
			// builds a new vector, so a fired shot keeps its own direction afterwards.
			direction = target.position.copy().sub(position);
			direction.normalise();
			rotationGoal = direction.getTheta();
		}
	}
	
	private void rotateTick() {
		// Takes the short way across 0 degrees. At 10 with a goal of 350, the goal becomes -10, a
		// 20 degree turn instead of 340; at 350 with a goal of 10, it becomes 370.
		if (rotationGoal - rotationDegrees > 180)
			rotationGoal -= 360;
		else if (rotationGoal - rotationDegrees < -180)
			rotationGoal += 360;

		// After the wrap adjustment, rotationDegrees can go below 0 or above 360; setRotationGoal
		// brings the goal back into range on the next update while a target is held.
		if (rotationDegrees < rotationGoal)
			rotationDegrees += rotationSpeed;
		else if (rotationDegrees > rotationGoal)
			rotationDegrees -= rotationSpeed;
	}
	
	private void shootTarget() {
		// The cooldown is checked again, so a direct call cannot fire while reloading.
		if (cooldownLeft <= 0) {
			TurretShot e = new TurretShot(map);
			e.position = position.copy();
			e.direction = direction;
			map.addEntity(e);
			Assets.shoot.play(1.0f, 0.7f);
			
			cooldownLeft = COOLDOWN;
		}
	}
	
	/**
	 * The turret blows up and removes itself when killed.
	 */
	public void kill() {
		// Explode
		Explosion exp = new Explosion(map);
		exp.position = position.copy();
		map.addEntity(exp);
		
		remove();
	}

}
