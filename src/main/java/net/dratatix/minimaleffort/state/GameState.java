/*
 * Runs a stage of play. init creates one GameDirector and gives the same instance to the score and
 * game-over states. enter builds a fresh GameMap only when the director marks the stage finished.
 * Each update either restarts the stage in place or fades to the score screen once the stage is
 * finished, and otherwise advances the map. render draws the map into a 341x256 image that is
 * shown at 3x scale.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.display.FilterableImage;
import net.dratatix.minimaleffort.world.GameDirector;
import net.dratatix.minimaleffort.world.GameMap;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class GameState extends BasicGameState
{
	public static final int ID = 5;
	
	private final int msPerUpdate = 16;
	
	private FilterableImage display;
	private Graphics displayG;
		
	private GameMap map;
	public GameDirector director;
	
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);
				
		// The director must exist before the score and game-over states are given it; those states
		// read it in their render and update.
		director = new GameDirector();
		director.initGame();
		
		((ScoreState)sbg.getState(ScoreState.ID)).director = director;
		((GameOverState)sbg.getState(GameOverState.ID)).director = director;
		
		display = new FilterableImage(341, 256, GL11.GL_NEAREST);
		display.setFilter(GL11.GL_NEAREST);
		displayG = display.getGraphics();
		
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{
		// 3x scale turns the 341x256 image into 1023x768 on screen.
		g.scale(3, 3);
		displayG.clear();
		
		// map stays null until enter runs while the director reports thisStageFinished.
		if (map != null)
			map.render(gc, displayG);
		
		displayG.flush();
		g.drawImage(display, 0, 0);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		
		// This check comes before the map update, so on a finishing tick that is not a restart the
		// map still advances once more while the transition starts.
		if (director.thisStageFinished)
		{
			if (director.restart)
			{
				director.restart = false;
				// thisStageFinished is still true here, so calling enter directly builds a new map
				// without leaving the state.
				enter(gc, sbg);
			}
			else
				sbg.enterState(ScoreState.ID, new FadeOutTransition(Color.black, 400), new FadeInTransition());
		}
		
		if (map != null)
		{
			// The loop runs gameSpeed + 1 times: with gameSpeed reset to 1, map.update is called
			// twice per 16 ms tick.
			for (int i = 0; i<=director.gameSpeed; i++)
				map.update(gc, delta);
		}
		
	}

	@Override
	public int getID()
	{
		return ID;
	}
	
	@Override
	public void enter(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		
		super.enter(gc, sbg);
		
		// Re-entering in the middle of a stage, for example from the game-over state, keeps the
		// existing map.
		if (director.thisStageFinished)
		{
			director.thisStageFinished = false;
			map = new GameMap();
			map.director = director;
			map.init(gc);
			// Each new map starts at speed 1 whatever speed the previous stage ended with.
			director.gameSpeed = 1;
		}		
	}
	
	@Override
	public void leave(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		super.leave(gc, sbg);
		
	}

}
