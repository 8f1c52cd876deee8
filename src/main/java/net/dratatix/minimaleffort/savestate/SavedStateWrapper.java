package net.dratatix.minimaleffort.savestate;

import org.newdawn.slick.SavedState;
import org.newdawn.slick.SlickException;

/**
 * Adds the service interface to Slick's SavedState; the interface methods come from the inherited
 * public methods.
 */
public class SavedStateWrapper extends SavedState implements ISavedStateService
{

	/**
	 * @param appName
	 *            The name of the saved state
	 */
	public SavedStateWrapper(String appName) throws SlickException
	{
		// appName names the saved-state store that load and save use.
		super(appName);
	}
}
