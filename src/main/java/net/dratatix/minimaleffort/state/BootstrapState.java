/*
 * Sets up shared state once at startup. init loads shared assets, registers a saved-state store
 * under ISavedStateService, loads it, applies the stored sound and music settings to the
 * container, and then plays the defend01 asset. The first update then moves on to the splash
 * state.
 */
package net.dratatix.minimaleffort.state;

import java.io.IOException;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.savestate.ISavedStateService;
import net.dratatix.minimaleffort.savestate.SavedStateWrapper;
import net.dratatix.minimaleffort.service.ServiceLocator;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class BootstrapState extends BasicGameState
{
	public static final int ID = 1;

	public BootstrapState()
	{

	}

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		Assets.loadGlobalAssets();

		// Load saved game settings
		ServiceLocator.setService(ISavedStateService.class, new SavedStateWrapper("minimalism"));
		try
		{
			// A failed load is only printed, and init still goes on to read the settings below.
			ServiceLocator.getService(ISavedStateService.class).load();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// Boolean.parseBoolean gives true only for "true" in any letter case, so any other stored
		// text turns the sound off.
		gc.setSoundOn(Boolean.parseBoolean(ServiceLocator.getService(ISavedStateService.class).getString("soundOn", "true")));
		gc.setMusicOn(Boolean.parseBoolean(ServiceLocator.getService(ISavedStateService.class).getString("musicOn", "true")));
		// Volumes are stored as doubles and narrowed to float for the container.
		gc.setMusicVolume((float) ServiceLocator.getService(ISavedStateService.class).getNumber("musicVolume", 1.0));
		gc.setSoundVolume((float) ServiceLocator.getService(ISavedStateService.class).getNumber("soundVolume", 1.0));

		Assets.defend01.loop(1, 0.8f);

	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{

	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		// render draws nothing, so this state is left on its first update.
		sbg.enterState(SplashState.ID);
	}

	@Override
	public int getID()
	{
		return ID;
	}
}
