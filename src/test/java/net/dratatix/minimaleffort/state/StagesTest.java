package net.dratatix.minimaleffort.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dratatix.minimaleffort.GameHarness;
import net.dratatix.minimaleffort.world.GameDirector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.Input;

/** Stages played from the menu through the score screen, as a player plays them */
public class StagesTest
{
	/** The clicks that win each stage: a sidebar tool, then tiles of the map */
	private static final String[][] SOLUTIONS = {
		{},
		{ "hammer", "7,5" },
		{ "wrench", "7,5" },
		{ "block", "8,5" },
		{ "bomb", "8,6" },
		{ "wrench", "8,3", "8,2" },
		{ "bomb", "9,6" },
		{ "wrench", "6,8", "7,8" },
		{ "hammer", "4,4", "wrench", "8,5" },
		{ "wrench", "3,5", "bomb", "7,3" },
		{ "block", "10,3" },
		{ "wrench", "7,2", "8,2", "bomb", "10,2" },
		{ "hammer", "11,1", "wrench", "6,2", "6,3" } };

	private static GameHarness harness;

	@BeforeClass
	public static void boot() throws Exception
	{
		harness = new GameHarness();
	}

	/** A new game, as GameState.init starts one, entered at the given stage */
	private static GameDirector enterStage(int stage) throws Exception
	{
		harness.game.getState(GameState.ID).init(harness, harness.game);
		GameDirector director = ((GameState) harness.game.getState(GameState.ID)).director;
		director.currentStage = stage;
		harness.game.enterState(GameState.ID);
		harness.step(2);
		return director;
	}

	private static void click(String what) throws Exception
	{
		harness.keys.click(Input.MOUSE_LEFT_BUTTON, GameHarness.at(what));
		harness.step(1);
		harness.keys.release();
	}

	private static void finishAtTopSpeed() throws Exception
	{
		click("x8");
		harness.stepUntil(() -> harness.game.getCurrentStateID() == ScoreState.ID, 3000);
	}

	private static void continueTo(int state) throws Exception
	{
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(state);
		harness.keys.release();
	}

	@Test
	public void startGamePlaysEveryStageAndTheLastGoesToTheCredits() throws Exception
	{
		// a new game, as the boot starts one
		harness.game.getState(GameState.ID).init(harness, harness.game);
		harness.game.enterState(MenuState.ID);
		harness.step(2);
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(GameState.ID);
		GameDirector director = ((GameState) harness.game.getState(GameState.ID)).director;

		for (int stage = 1; stage <= 13; stage++)
		{
			assertEquals(stage, director.currentStage);
			for (String what : SOLUTIONS[stage - 1])
				click(what);
			finishAtTopSpeed();

			assertFalse("stage " + stage, director.gameOver);
			assertEquals(director.getMaxScore(-1), director.getScore(-1));
			continueTo(stage < 13 ? GameState.ID : CreditsState.ID);
		}
		// the credits stay until the player leaves them
		harness.step(100);
		assertEquals(CreditsState.ID, harness.game.getCurrentStateID());

		// from the credits back to the menu, and Start Game plays the stages again from the first
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(MenuState.ID);
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(GameState.ID);
		finishAtTopSpeed();
		assertEquals(2, director.currentStage);
		continueTo(GameState.ID);
	}

	@Test
	public void aFailedStageIsPlayedAgain() throws Exception
	{
		// three slimes die on the spikes, and five are required
		GameDirector director = enterStage(4);
		finishAtTopSpeed();
		assertTrue(director.gameOver);
		assertEquals(3, director.getScore());

		continueTo(GameState.ID);
		assertEquals(4, director.currentStage);
		for (String what : SOLUTIONS[3])
			click(what);
		finishAtTopSpeed();
		assertFalse(director.gameOver);
	}

	@Test
	public void sidebarSetsTheSpeedAndRestartsTheStage() throws Exception
	{
		GameDirector director = enterStage(4);
		click("x4");
		assertEquals(4, director.gameSpeed);
		click("x8");
		assertEquals(8, director.gameSpeed);
		click("x1");
		assertEquals(1, director.gameSpeed);

		// let the spikes kill three, then restart and block them off from the start
		click("x8");
		harness.step(150);
		click("restart");
		harness.step(1);
		assertEquals(1, director.gameSpeed);
		for (String what : SOLUTIONS[3])
			click(what);
		finishAtTopSpeed();
		assertFalse(director.gameOver);
		assertEquals(6, director.getScore(-1));
	}
}
