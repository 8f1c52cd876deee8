/*
 * Shows the result between stages. It reads the GameDirector that GameState.init assigns and shows
 * either a completed stage with saved and maximum counts or a failed stage. A prompt blinks every
 * 500 ms. A click, Space or Escape clears the game-over flag and fades back to play, or to the
 * credits once the game is finished.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.display.FilterableImage;
import net.dratatix.minimaleffort.world.GameDirector;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class ScoreState extends BasicGameState
{
	
	public static final int ID = 8;
	
	/**
	 * Must be assigned before this state renders or updates, because both read it without a null
	 * check.
	 */
	public GameDirector director;
	
	private FilterableImage display;
	private Graphics displayG;

	private static final int SCALE_MULTIPLIER = 1;
	private final int msPerUpdate = 16;
	
	/**
	 * Never set in init, so it starts at 0 and the first update flips blink straight away as long
	 * as the container time is past 500.
	 */
	long startTime;
	private boolean blink = true;
	
	private static final String START_TEXT = "PRESS SPACE TO CONTINUE";
		
	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);
		
		display = new FilterableImage(341 / SCALE_MULTIPLIER, 256 / SCALE_MULTIPLIER, GL11.GL_NEAREST);
		display.setFilter(GL11.GL_NEAREST);
		displayG = display.getGraphics();
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{
		
		String completeLine ="";
		String scoreLine = "";
		// The failed branch calls the overloads of getScore and getMaxScore without arguments,
		// while the completed branch passes -1 to both.
		if (!director.gameOver)
		{
	
				completeLine = "Stage Completed";
				scoreLine = "Slimes saved: "+director.getScore(-1) +" / "+director.getMaxScore(-1);
		}
		else
		{
			completeLine = "Stage Failed";
			scoreLine = "Slimes saved: "+director.getScore() + ". Try again.";
		}
		
		displayG.clear();
		displayG.setColor(Color.black);
		displayG.fillRect(0, 0, display.getWidth(), display.getHeight());
		displayG.setFont(Assets.smallfont);
		displayG.setColor(Color.white);
		// The two result lines are centred on column 170 at y 88 and 104.
		displayG.drawString(completeLine, 170 - displayG.getFont().getWidth(completeLine) / 2, 88);
		displayG.drawString(scoreLine, 170 - displayG.getFont().getWidth(scoreLine) / 2, 104);
		
		// The prompt shows only during half of the blink cycle, 48 pixels above the bottom edge
		// less its text height.
		if (blink)
			displayG.drawString(START_TEXT, 170 - Assets.smallfont.getWidth(START_TEXT) / 2, 256 - Assets.smallfont.getHeight(START_TEXT) - 48);
		
		displayG.flush();
		
		Graphics.setCurrent(g);
		g.drawImage(display, 0, 0, gc.getWidth(), gc.getHeight(), 0, 0, display.getWidth(), display.getHeight());
		
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		Input input = gc.getInput();
		boolean skipToStart = input.isMousePressed(Input.MOUSE_LEFT_BUTTON) || input.isKeyPressed(Input.KEY_SPACE)|| input.isKeyPressed(Input.KEY_ESCAPE);
		
		if (startTime + 500 < gc.getTime())
		{
			startTime = gc.getTime();
			blink = !blink;
		}
		
		if (skipToStart)
		{
			Assets.selectionBlip.play(0.8f, 0.5f);
			
			// The flag is cleared before the state changes, so GameState starts again from a state
			// that is not game over.
			director.gameOver = false;
			
			// Choosing between the two targets depends only on gameFinished, so a failed stage
			// returns to play unless the game is finished.
			if (!director.gameFinished)
				sbg.enterState(GameState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
			else
				sbg.enterState(CreditsState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
		}
	}

	@Override
	public int getID()
	{
		return ID;
	}
	
}
