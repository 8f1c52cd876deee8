package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.world.GameDirector;

import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

/**
 * Registered under ID 6 and handed the director by GameState.init. No state enters it: a failed
 * stage is shown by ScoreState.
 */
public class GameOverState extends BasicGameState
{
	public static final int ID = 6;

	public GameDirector director;

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{

	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{

	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{

	}

	@Override
	public int getID()
	{
		return ID;
	}
}
