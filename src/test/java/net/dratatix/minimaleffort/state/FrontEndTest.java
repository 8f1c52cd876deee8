/*
 * Drives the splash, title, menu and credits states with scripted key presses and checks which
 * state the game reaches, and how long it takes on the harness clock that moves with the frames.
 * The tests share one harness and enter states directly, so each starts from whatever state the
 * last one left.
 */
package net.dratatix.minimaleffort.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dratatix.minimaleffort.GameHarness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.Input;

/** Splash, menu and credits as a player goes through them */
public class FrontEndTest
{
	private static GameHarness harness;

	@BeforeClass
	public static void boot() throws Exception
	{
		harness = new GameHarness();
	}

	private static void enterFreshSplash() throws Exception
	{
		// Running init again before entering gives the splash a fresh start each time; the one
		// step lets the game take the change of state.
		harness.game.getState(SplashState.ID).init(harness, harness.game);
		harness.game.enterState(SplashState.ID);
		harness.step(1);
	}

	@Test
	public void splashGoesToMenuOnSpaceOrAfterItsTime() throws Exception
	{
		enterFreshSplash();
		long start = harness.getTime();
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(MenuState.ID);
		// 2500 ms is just over 156 frames of 16 ms: space must end the splash sooner than its own
		// time does.
		assertTrue(harness.getTime() - start < 2500);

		enterFreshSplash();
		start = harness.getTime();
		harness.stepUntilState(MenuState.ID);
		assertTrue(harness.getTime() - start >= 2500);
	}

	@Test
	public void titleStaysUntilSpaceIsPressed() throws Exception
	{
		harness.game.enterState(TitleState.ID);
		harness.step(60);
		assertEquals(TitleState.ID, harness.game.getCurrentStateID());
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(MenuState.ID);
	}

	@Test
	public void menuMovesTheSelectionAndRunsCreditsAndExit() throws Exception
	{
		harness.game.enterState(MenuState.ID);
		harness.step(2);

		// Down once and then space picks the second menu option, which opens the credits.
		harness.keys.press(Input.KEY_DOWN);
		harness.step(1);
		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(CreditsState.ID);

		// the credits scroll up from below the window's bottom edge
		int before = harness.brightness(512, 615);
		harness.step(200);
		assertTrue(harness.brightness(512, 615) > before);

		harness.keys.press(Input.KEY_SPACE);
		harness.stepUntilState(MenuState.ID);

		// the selection is held at the last option
		for (int i = 0; i < 3; i++)
		{
			harness.keys.press(Input.KEY_S);
			harness.step(1);
		}
		assertTrue(harness.isRunning());
		harness.keys.press(Input.KEY_ENTER);
		harness.step(1);
		assertFalse(harness.isRunning());
		// Enter on the last option stops the container without leaving the menu state.
		assertEquals(MenuState.ID, harness.game.getCurrentStateID());
	}
}
