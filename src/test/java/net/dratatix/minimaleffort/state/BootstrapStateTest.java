/*
 * Checks the boot state: that it registers the settings service, starts the music and moves on to
 * the splash, and that it applies a stored sound setting or keeps the defaults when none is
 * stored.
 */
package net.dratatix.minimaleffort.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.GameHarness;
import net.dratatix.minimaleffort.savestate.ISavedStateService;
import net.dratatix.minimaleffort.savestate.SavedStateWrapper;
import net.dratatix.minimaleffort.service.ServiceLocator;

import org.junit.BeforeClass;
import org.junit.Test;

public class BootstrapStateTest
{
	private static GameHarness harness;

	@BeforeClass
	public static void boot() throws Exception
	{
		// The settings file is emptied before the harness is built, so the boot in its constructor
		// reads nothing stored.
		store(null);
		harness = new GameHarness();
	}

	/** Writes the settings file as a earlier run of the game would have left it */
	private static void store(String soundOn) throws Exception
	{
		SavedStateWrapper stored = new SavedStateWrapper("minimalism");
		stored.clear();
		if (soundOn != null)
			stored.setString("soundOn", soundOn);
		stored.save();
	}

	@Test
	public void bootRegistersSettingsLoopsMusicAndGoesToSplash() throws Exception
	{
		assertTrue(ServiceLocator.getService(ISavedStateService.class) instanceof SavedStateWrapper);
		assertTrue(Assets.defend01.playing());

		// the first update leaves; the state changes on the next one
		harness.step(2);
		assertEquals(SplashState.ID, harness.game.getCurrentStateID());
	}

	@Test
	public void storedSoundOffIsAppliedAndNothingStoredKeepsDefaults() throws Exception
	{
		store("false");
		// Runs the boot state's init again so that it reads the file just written.
		harness.game.getState(BootstrapState.ID).init(harness, harness.game);
		assertFalse(harness.isSoundOn());
		assertTrue(harness.isMusicOn());

		// With nothing stored, sound comes back on and both volumes stay at 1.0.
		store(null);
		harness.game.getState(BootstrapState.ID).init(harness, harness.game);
		assertTrue(harness.isSoundOn());
		assertEquals(1.0f, harness.getMusicVolume(), 0.0f);
		assertEquals(1.0f, harness.getSoundVolume(), 0.0f);
	}
}
