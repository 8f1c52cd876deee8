/*
 * Shows the scrolling credits. Each update moves the text up by 0.3 pixels. render draws every
 * text line into a 341x256 off-screen image and stretches that image over the whole window. A left
 * click, Space or Escape resets the scroll and fades back to the menu.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.display.FilterableImage;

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

public class CreditsState extends BasicGameState
{
	public static final int ID = 7;

	private FilterableImage display;
	private Graphics displayG;

	private static final int SCALE_MULTIPLIER = 1;
	/**
	 * Used as both the minimum and the maximum logic interval, so each update stands for 16 ms.
	 */
	private final int msPerUpdate = 16;

	private double distance = 0.0;
	/**
	 * The scroll ignores delta and moves this much on every update: at 62.5 updates a second that
	 * is about 19 pixels a second.
	 */
	private double scrollSpeed = 0.3;

	 /**
	  * One entry per 10-pixel row; empty strings give blank rows between the sections.
	  */
	 String[] credits = 
		 	 {"",
			 "CREDITS", "", "", 
			 "Moonlit Forge", 
			 "www.moonlitforge.example", "", "",
			 "DESIGN", 
			 "Alex Morgan", 
			 "Sam Taylor", 
			 "Chris Walker", "",
			 "GRAPHICS", 
			 "Alex Morgan", 
			 "Sam Taylor", 
			 "Chris Walker", "",
			 "AUDIO", 
			 "Jordan Ellis", "", 
			 "PROGRAMMING", 
			 "Chris Walker", "", "", "", "", "",
			 "Thank you for playing!", "", "", "", "", ""
		 	 };

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);

		// With SCALE_MULTIPLIER at 1 the image is the full 341x256 logical screen.
		display = new FilterableImage(341 / SCALE_MULTIPLIER, 256 / SCALE_MULTIPLIER, GL11.GL_NEAREST);
		display.setFilter(GL11.GL_NEAREST);
		displayG = display.getGraphics();
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{

		displayG.clear();
		displayG.setColor(Color.black);
		displayG.fillRect(0, 0, display.getWidth(), display.getHeight());

		displayG.setFont(Assets.smallfont);
		displayG.setColor(Color.white);

		for (int i = 0; i < credits.length; i++)
		{
			// Each row is centred on column 170 and starts just below the 256-pixel image at y
			// 252. For example, after 100 updates distance is -30, so row 1 sits at 252 + 10 - 30
			// = 232.
			displayG.drawString(credits[i], 170 - displayG.getFont().getWidth(credits[i]) / 2, 252+i*10+(int)distance);
		}

		displayG.flush();
		// Makes the screen graphics current again after drawing into the image's graphics, before
		// the image is drawn to the screen.
		Graphics.setCurrent(g);
		// Stretches the full source image to the window size rather than using a fixed scale.
		g.drawImage(display, 0, 0, gc.getWidth(), gc.getHeight(), 0, 0, display.getWidth(), display.getHeight());

	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		// distance goes back to 0 when the credits are left, so a later visit scrolls from the start.
		distance -= scrollSpeed;
		
		Input input = gc.getInput();
		// isMousePressed and isKeyPressed react once per press, so holding a key does not trigger
		// this again.
		boolean skipToStart = input.isMousePressed(Input.MOUSE_LEFT_BUTTON) || input.isKeyPressed(Input.KEY_SPACE)|| input.isKeyPressed(Input.KEY_ESCAPE);

		if (skipToStart)
		{
			distance = 0.0;
			sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 400), new FadeInTransition());
		}
	}

	@Override
	public int getID()
	{
		return ID;
	}

}
