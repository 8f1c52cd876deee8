/*
 * Builds the game's state machine on Slick's StateBasedGame: the constructor passes the window
 * title up, and initStatesList registers each of the eight screen states, from bootstrap through
 * credits, when the container initializes the game.
 */
package net.dratatix.minimaleffort;

import net.dratatix.minimaleffort.state.BootstrapState;
import net.dratatix.minimaleffort.state.CreditsState;
import net.dratatix.minimaleffort.state.GameOverState;
import net.dratatix.minimaleffort.state.GameState;
import net.dratatix.minimaleffort.state.MenuState;
import net.dratatix.minimaleffort.state.ScoreState;
import net.dratatix.minimaleffort.state.SplashState;
import net.dratatix.minimaleffort.state.TitleState;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class GameStateController extends StateBasedGame
{

	public GameStateController()
	{
		super("Slime Factory");
	}

	/** Initializes the states used by this game */
	public void initStatesList(GameContainer gc) throws SlickException
	{
		// Slick makes the first state added the current one, so BootstrapState must stay first in
		// this list.
		addState(new BootstrapState());
		addState(new SplashState());
		addState(new TitleState());
		addState(new MenuState());
		addState(new GameState());
		addState(new ScoreState());
		addState(new GameOverState());
		addState(new CreditsState());
	}

}
