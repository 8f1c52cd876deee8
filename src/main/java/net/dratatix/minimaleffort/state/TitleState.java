/*
 * Draws the title screen into a small off-screen buffer and scales it threefold onto the window.
 * init loads the picture, builds the buffer and zeroes the fade alpha. update eases that shared
 * alpha upward, toggles the prompt blink and watches for input, and render draws with both. A left
 * click, Space or Escape plays a blip and fades over to the menu state.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.display.FilterableImage;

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

public class TitleState extends BasicGameState {

	public static final int ID = 3;

	private final int msPerUpdate = 16;

	private FilterableImage display;

	private Graphics displayG;
	
	Image titleImage;
	
	
	long startTime;
	Color colMult = new Color(Color.white);

	private static final int ADDITIONAL_SCALE = 1;
	
	private static final String START_TEXT = "PRESS SPACE";
	private static final String COPYRIGHT_TEXT = "LUDUM DARE 26";
	private static final String COPYRIGHT_TEXT_2 = "The Evil Cult";
	
	private boolean blink = true;

	@Override
	public void init(GameContainer gc, StateBasedGame sbg)
			throws SlickException {
		titleImage = new Image("graphics/title.png");
		// The fade step in update ignores delta, so pinning both logic intervals to 16 ms keeps
		// its speed tied to elapsed time.
		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);

		// Integer division gives a 341 by 256 buffer; nearest filtering keeps pixels sharp when
		// the screen graphics scale it by 3.
		display = new FilterableImage(1024 / 3, 768 / 3, Image.FILTER_NEAREST);
		display.setFilter(Image.FILTER_NEAREST);
		displayG = display.getGraphics();
		
		startTime = gc.getTime();
		colMult.a = 0;

	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g)
			throws SlickException {

		g.scale(3, 3);

		displayG.clear();

		displayG.setColor(Color.black);
		displayG.fillRect(0, 0, gc.getWidth(), gc.getHeight());

		displayG.setColor(colMult);

		
		// Tinting all four corners with the shared colour makes the title follow the fade alpha.
		titleImage.setColor(Image.TOP_LEFT, colMult.r, colMult.g, colMult.b, colMult.a);
		titleImage.setColor(Image.TOP_RIGHT, colMult.r, colMult.g, colMult.b, colMult.a);
		titleImage.setColor(Image.BOTTOM_RIGHT, colMult.r, colMult.g, colMult.b, colMult.a);
		titleImage.setColor(Image.BOTTOM_LEFT, colMult.r, colMult.g, colMult.b, colMult.a);

		
		// 170 is about half the 341-pixel buffer width, so the image is centred horizontally and
		// sits 10 pixels above the vertical middle.
		displayG.drawImage(titleImage, 170-titleImage.getWidth()/2, 128-titleImage.getHeight()/2-10);
		
		displayG.setFont(Assets.smallfont);
		
		if (blink) displayG.drawString(START_TEXT, 170-Assets.smallfont.getWidth(START_TEXT)/2, 256-Assets.smallfont.getHeight(START_TEXT)-48*ADDITIONAL_SCALE);
		displayG.drawString(COPYRIGHT_TEXT, 170-Assets.smallfont.getWidth(COPYRIGHT_TEXT)/2, 256-Assets.smallfont.getHeight(COPYRIGHT_TEXT)-16*ADDITIONAL_SCALE);
		displayG.drawString(COPYRIGHT_TEXT_2, 170-Assets.smallfont.getWidth(COPYRIGHT_TEXT_2)/2, 256-Assets.smallfont.getHeight(COPYRIGHT_TEXT_2)-8*ADDITIONAL_SCALE);
		
		// Flushing commits the off-screen drawing before the buffer is drawn to the scaled screen.
		displayG.flush();

		g.drawImage(display, 0, 0);
	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta)
			throws SlickException {
		
		// fade in
		colMult.a += (1-colMult.a)*0.08f;

		Input input = gc.getInput();
		boolean skipToStart = input.isMouseButtonDown(Input.MOUSE_LEFT_BUTTON)
				|| input.isKeyPressed(Input.KEY_SPACE)
				|| input.isKeyPressed(Input.KEY_ESCAPE);
		
		// After more than 500 ms the clock resets and the prompt toggles, so it is shown and
		// hidden in turn.
		if (startTime+500 < gc.getTime()) {
			startTime = gc.getTime();
			blink = !blink;
		}
		
		if (skipToStart) {
			Assets.selectionBlip.play(0.8f, 0.5f);
			sbg.enterState(MenuState.ID, new FadeOutTransition(Color.black, 50),
					new FadeInTransition());
		}

	}

	@Override
	public int getID() {
		return ID;
	}

}
