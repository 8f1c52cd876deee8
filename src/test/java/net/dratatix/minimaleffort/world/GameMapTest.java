/*
 * Plays shipped stages through StageMap, feeding clicks to GameMap's own input handling, and
 * checks slime waves and counting at the exit, picking and dropping tools from the sidebar, and
 * what the hammer, bomb, block and wrench each do. Each test builds fresh StageMaps on one shared
 * harness, and each click is read by the single update that StageMap runs for it.
 */
package net.dratatix.minimaleffort.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import net.dratatix.minimaleffort.GameHarness;
import net.dratatix.minimaleffort.entity.Bomb;
import net.dratatix.minimaleffort.entity.Explosion;
import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.entity.popup.WrenchButton;
import net.dratatix.minimaleffort.entity.structure.LandMine;
import net.dratatix.minimaleffort.entity.structure.Turret;

import org.junit.BeforeClass;
import org.junit.Test;

/** Slimes and the player's tools in the shipped stages, through GameMap's own click handling */
public class GameMapTest
{
	private static GameHarness harness;

	@BeforeClass
	public static void boot() throws Exception
	{
		harness = new GameHarness();
	}

	@Test
	public void slimesComeInWavesFromEachEntranceAndAreCountedAtTheExit() throws Exception
	{
		StageMap twoEntrances = new StageMap(harness, 9);
		// The first wave appears on the 120th update of 16 ms, 1920 ms in, with one slime at each
		// of the two entrances; 120 updates later the second wave brings the number alive to four.
		twoEntrances.update(119);
		assertEquals(0, twoEntrances.all(Lemming.class).size());
		twoEntrances.update(1);
		assertEquals(2, twoEntrances.all(Lemming.class).size());
		twoEntrances.update(120);
		assertEquals(4, twoEntrances.map.lemmingsAlive);

		// a total that the entrances do not share evenly still ends the stage
		StageMap odd = new StageMap(harness, 9);
		// maxLemmings is private, so reflection sets it to 9, an odd total that two entrances
		// cannot split evenly.
		Field total = GameMap.class.getDeclaredField("maxLemmings");
		total.setAccessible(true);
		total.setInt(odd.map, 9);
		odd.click("hammer", "4,4", "wrench", "8,5");
		odd.runToEnd();
		assertTrue(odd.map.director.thisStageFinished);
		assertEquals(9, odd.map.lemmingsEscaped);

		StageMap first = new StageMap(harness, 1);
		first.runToEnd();
		assertEquals(5, first.map.lemmingsEscaped);
		assertEquals(0, first.map.lemmingsAlive);
		// Finishing stage 1 moves the director on to stage 2.
		assertEquals(2, first.map.director.currentStage);
	}

	@Test
	public void aToolIsPickedOnlyWhileSomeAreLeftAndARightClickDropsIt() throws Exception
	{
		StageMap stage = new StageMap(harness, 2);
		stage.click("hammer");
		harness.keys.moveTo(GameHarness.tile(3, 3));
		stage.update(1);
		// With the hammer picked and the cursor over the map, column 3 of the cursor sheet is
		// shown; column 0 after the right click means no tool is held.
		assertEquals(3, harness.cursorColumn);

		stage.rightClick();
		stage.update(1);
		assertEquals(0, harness.cursorColumn);
		// With no tool held, a click on (7, 5) leaves that tile shut.
		stage.click("7,5");
		assertFalse(stage.map.isTileOpen(7, 5));

		// the only hammer is spent
		stage.click("hammer", "7,5", "hammer");
		harness.keys.moveTo(GameHarness.tile(3, 3));
		stage.update(1);
		assertEquals(0, harness.cursorColumn);
	}

	@Test
	public void hammerBreaksACrackedBlockAndSlimesWalkThrough() throws Exception
	{
		StageMap stage = new StageMap(harness, 2);
		stage.update(300);
		stage.click("hammer", "7,5");
		assertEquals(1, stage.tileId(7, 5));
		assertTrue(stage.map.isTileOpen(7, 5));
		stage.runToEnd();
		assertEquals(5, stage.map.lemmingsEscaped);
	}

	@Test
	public void bombKillsSlimesNearItDestroysTurretsAndBlocksAndSetsOffMines() throws Exception
	{
		// slimes wait at the entrance while the cracked block shuts them in
		StageMap slimes = new StageMap(harness, 5);
		slimes.update(500);
		slimes.click("bomb", "2,6");
		// 150 updates after the bomb is placed it has not gone off and all five slimes are there;
		// by 200 updates, 3200 ms, it has exploded and removed each of them.
		slimes.update(150);
		assertEquals(1, slimes.all(Bomb.class).size());
		List<Lemming> waiting = slimes.all(Lemming.class);
		assertEquals(5, waiting.size());
		slimes.update(50);
		assertEquals(0, slimes.all(Bomb.class).size());
		assertEquals(1, slimes.all(Explosion.class).size());
		for (Lemming slime : waiting)
			assertTrue(slime.removed);

		StageMap turret = new StageMap(harness, 5);
		turret.click("bomb", "8,6");
		turret.update(200);
		assertEquals(0, turret.all(Turret.class).size());
		// The bomb at (8, 6) destroys the turret and opens the tile at (9, 6) beside it.
		assertTrue(turret.map.isTileOpen(9, 6));

		StageMap mine = new StageMap(harness, 7);
		mine.click("bomb", "9,6");
		mine.update(400);
		assertEquals(0, mine.all(LandMine.class).size());
	}

	@Test
	public void blockWallsATileUnlessItCutsTheEntranceOffEveryExit() throws Exception
	{
		StageMap stage = new StageMap(harness, 4);
		// A block at (2, 5) would cut the entrance off from every exit, so it is refused and the
		// tile stays open.
		stage.click("block", "2,5");
		assertTrue(stage.map.isTileOpen(2, 5));

		stage.click("block", "8,5");
		assertEquals(20, stage.tileId(8, 5));
		assertFalse(stage.map.isTileOpen(8, 5));
		// the slimes go round by the top, past none of the spikes
		stage.runToEnd();
		assertEquals(6, stage.map.lemmingsEscaped);
	}

	@Test
	public void wrenchOpensAndClosesDoors() throws Exception
	{
		StageMap closed = new StageMap(harness, 3);
		closed.click("wrench", "7,5");
		assertEquals(13, closed.tileId(7, 5));
		closed.runToEnd();
		assertEquals(5, closed.map.lemmingsEscaped);

		StageMap open = new StageMap(harness, 10);
		open.click("wrench", "3,5");
		assertEquals(11, open.tileId(3, 5));
		assertFalse(open.map.isTileOpen(3, 5));
	}

	@Test
	public void wrenchButtonsTurnLaserTowersAndArrows() throws Exception
	{
		StageMap laser = new StageMap(harness, 6);
		laser.click("wrench", "8,3");
		// The wrench on the laser tower at (8, 3) puts up four WrenchButtons; clicking the one at
		// (8, 2) turns the tower, and after one more update all four are gone.
		assertEquals(4, laser.all(WrenchButton.class).size());
		laser.click("8,2");
		laser.update(1);
		assertEquals(0, laser.all(WrenchButton.class).size());
		laser.runToEnd();
		assertEquals(6, laser.map.lemmingsEscaped);

		StageMap arrow = new StageMap(harness, 8);
		arrow.click("wrench", "6,8", "7,8");
		assertEquals(18, arrow.tileId(6, 8));
		arrow.runToEnd();
		assertEquals(6, arrow.map.lemmingsEscaped);
	}
}
