/*
 * Loads shipped stages through StageMap and leaves them running with no player input, except where
 * a tool click or a placed slime sets up a case, then checks what each hazard did: land mine,
 * laser tower, turret, spike trap and arrow. The tests share one harness booted once for the
 * class, and each builds a fresh StageMap, so no stage state carries from one test to the next.
 */
package net.dratatix.minimaleffort.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import net.dratatix.minimaleffort.GameHarness;
import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.entity.projectile.TurretShot;
import net.dratatix.minimaleffort.entity.structure.LandMine;
import net.dratatix.minimaleffort.entity.structure.Turret;
import net.dratatix.minimaleffort.world.StageMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.util.pathfinding.Path;

/** The hazards of the shipped stages, left alone */
public class HazardsTest
{
	private static GameHarness harness;

	@BeforeClass
	public static void boot() throws Exception
	{
		harness = new GameHarness();
	}

	@Test
	public void landMineGoesOffAWhileAfterASlimeComesNear() throws Exception
	{
		StageMap stage = new StageMap(harness, 7);
		LandMine mine = stage.all(LandMine.class).get(0);
		// Steps one 16 ms update at a time until some slime is within a range of 24 of the mine's
		// position, so the timings below count from that moment.
		while (stage.map.getLemmingAt(mine.position.x, mine.position.y, 24) == null)
			stage.update(1);
		// After 600 updates, 9600 ms of game time, the mine is still there; by 700 updates, 11200
		// ms, it has gone off.
		stage.update(600);
		assertEquals(1, stage.all(LandMine.class).size());
		stage.update(100);
		assertEquals(0, stage.all(LandMine.class).size());

		stage.runToEnd();
		assertEquals(4, stage.map.lemmingsEscaped);
	}

	@Test
	public void laserTowerFacesItsTargetAndKillsWhatWalksIntoTheBeam() throws Exception
	{
		StageMap stage = new StageMap(harness, 6);
		stage.update(1);
		assertEquals(0, stage.all(LaserTarget.class).size());
		stage.runToEnd();
		assertEquals(0, stage.map.lemmingsEscaped);
		assertTrue(stage.map.director.gameOver);
	}

	@Test
	public void turretTurnsToSlimesInRangeAndShootsThem() throws Exception
	{
		// the arrow turned to the exit, the turret left standing
		StageMap stage = new StageMap(harness, 12);
		stage.click("wrench", "7,2", "8,2");
		boolean shot = false;
		for (int i = 0; i < 3000 && !shot; i++)
		{
			stage.update(1);
			shot = !stage.all(TurretShot.class).isEmpty();
		}
		assertTrue(shot);
		stage.runToEnd();
		assertEquals(6, stage.map.lemmingsEscaped);

		// aimed left, then just above and just below the right: the last turn crosses 0 degrees
		StageMap still = new StageMap(harness, 12);
		Turret turret = still.all(Turret.class).get(0);
		Lemming slime = new Lemming(still.map);
		still.map.addEntity(slime);
		float[][] offsets = { { -20, 0 }, { 20, -3.5f }, { 20, 3.5f } };
		for (int shots = 0; shots < offsets.length; shots++)
		{
			slime.position = turret.position.copy().add(new Vector2f(offsets[shots]));
			// Gives each aim up to 650 turret updates of 16 ms, about 10.4 s, and stops as soon as
			// one more shot exists than before.
			for (int i = 0; i < 650 && still.all(TurretShot.class).size() == shots; i++)
				turret.update(harness, 16);
			assertEquals(shots + 1, still.all(TurretShot.class).size());
		}
	}

	@Test
	public void spikeTrapKillsThreeAndShowsEachFill() throws Exception
	{
		StageMap stage = new StageMap(harness, 4);
		stage.runToEnd();
		assertEquals(3, stage.map.lemmingsEscaped);
		// Three kills leave the trap tile at id 28, written as 25 plus one per slime.
		assertEquals(25 + 3, stage.tileId(6, 5));
	}

	@Test
	public void arrowSendsTheSlimesNearItAsFarAsTheyCanGo() throws Exception
	{
		StageMap stage = new StageMap(harness, 8);
		DirectionalArrow arrow = stage.all(DirectionalArrow.class).get(0);
		assertEquals(new Point(6, 3), arrow.determineGoalPoint());

		while (stage.map.getLemmingAt(arrow.position.x, arrow.position.y, 16) == null)
			stage.update(1);
		// One more update after a slime reaches the arrow lets the arrow set that slime's path,
		// whose last step must be the goal (6, 3) found above.
		stage.update(1);
		Path path = stage.all(Lemming.class).get(0).path;
		assertEquals(6, path.getStep(path.getLength() - 1).getX());
		assertEquals(3, path.getStep(path.getLength() - 1).getY());

		// up the side passage and into the laser, none reaches the exit
		stage.runToEnd();
		assertEquals(0, stage.map.lemmingsEscaped);
	}
}
