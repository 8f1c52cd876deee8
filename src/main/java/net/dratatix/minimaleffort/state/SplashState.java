/*
 * Shows the splash screen. It draws the splash image in the middle of a half-size 170x128 image
 * and fades it in by easing the alpha toward 1. That image is shown at 6x scale, giving 1020x768,
 * close to the 1023x768 the 341x256 states reach at 3x. After 2500 ms from init, or sooner on
 * input, it fades to the menu over 1200 ms.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.display.FilterableImage;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;
import org.newdawn.slick.state.transition.FadeInTransition;
import org.newdawn.slick.state.transition.FadeOutTransition;

public class SplashState extends BasicGameState
{
	public static final int ID = 2;

	private final int msPerUpdate = 16;

	private FilterableImage display;
	private Graphics displayG;

	Image splashImage;

	private static final long DURATION = 2500;

	long startTime;

	Color colMult = new Color(Color.white);

	private static final int SCALE_MULTIPLIER = 2;

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		splashImage = new Image("graphics/splash.png");

		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);

		// Integer division gives 170x128: 341 / 2 drops the odd pixel.
		display = new FilterableImage(341 / SCALE_MULTIPLIER, 256 / SCALE_MULTIPLIER, GL11.GL_NEAREST);
		display.setFilter(GL11.GL_NEAREST);
		displayG = display.getGraphics();

		// Set only in init, so DURATION counts from init and not from entering the state.
		startTime = gc.getTime();

		colMult.a = 0.0f;
	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{
		g.scale(6, 6);
		displayG.clear();
		displayG.setColor(Color.black);
		displayG.fillRect(0, 0, gc.getWidth(), gc.getHeight());

		displayG.setColor(colMult);

		// Tint each corner of the image with the fade colour
		splashImage.setColor(0, colMult.r, colMult.g, colMult.b, colMult.a);
		splashImage.setColor(1, colMult.r, colMult.g, colMult.b, colMult.a);
		splashImage.setColor(2, colMult.r, colMult.g, colMult.b, colMult.a);
		splashImage.setColor(3, colMult.r, colMult.g, colMult.b, colMult.a);

		// (85, 64) is the middle of the 170x128 image, so the splash image is centred.
		displayG.drawImage(splashImage, 85 - splashImage.getWidth() / 2, 64 - splashImage.getHeight() / 2);

		displayG.flush();

		g.drawImage(display, 0, 0);

	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		// Closes 4 percent of the remaining gap each update, so by the 2500 ms limit, about 156
		// updates, alpha is above 0.99.
		colMult.a = colMult.a + (1.0f - colMult.a) * 0.04f;

		Input input = gc.getInput();
		// isMouseButtonDown is true while the button is held, unlike the per-press checks for the
		// keys, so holding the button also skips ahead.
		boolean skipToStart = input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON) || input.isKeyPressed(Input.KEY_SPACE) || input.isKeyPressed(Input.KEY_ESCAPE);
		boolean goToStartScreen = (startTime + DURATION < gc.getTime());

		if (skipToStart || goToStartScreen)
		{
			sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 1200), new FadeInTransition());
		}

	}

	@Override
	public int getID()
	{
		return ID;
	}
}
