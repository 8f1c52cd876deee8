/*
 * Main menu. Each update eases an alpha toward 1 so the menu fades in, moves a highlight over the
 * three options with Up/W and Down/S, and on Space or Enter starts the game, opens the credits or
 * exits. render draws the logo, the options, the highlight box and two footer lines into a 341x256
 * image, tinted with that alpha, and shows it at 3x scale.
 */
package net.dratatix.minimaleffort.state;

import net.dratatix.minimaleffort.Assets;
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

public class MenuState extends BasicGameState
{
	public static final int ID = 4;

	private final int msPerUpdate = 16;

	private FilterableImage display;
	private Graphics displayG;

	Image menuImage;

	long startTime;

	/**
	 * A separate copy of white, so changing its alpha does not alter the shared Color.white
	 * constant.
	 */
	Color colMult = new Color(Color.white);

	private static final int ADDITIONAL_SCALE = 1;
	private static final String COPYRIGHT_TEXT = "LUDUM DARE 26";
	private static final String COPYRIGHT_TEXT_2 = "Moonlit Forge";
	private boolean blink = true;
	private int selectedItem = 0;
	
	private String[] menuOptions = 
						{
							"Start Game", 
							"Credits", 
							"Exit Game"
						};

	@Override
	public void init(GameContainer gc, StateBasedGame sbg) throws SlickException
	{
		menuImage = new Image("graphics/menu.png");

		gc.setMinimumLogicUpdateInterval(msPerUpdate);
		gc.setMaximumLogicUpdateInterval(msPerUpdate);

		display = new FilterableImage(341, 256, GL11.GL_NEAREST);
		display.setFilter(GL11.GL_NEAREST);
		displayG = display.getGraphics();

		startTime = gc.getTime();

		// Starting at alpha 0 makes the menu invisible on its first frame, before update raises
		// the alpha.
		colMult.a = 0.0f;

	}

	@Override
	public void render(GameContainer gc, StateBasedGame sbg, Graphics g) throws SlickException
	{
		g.scale(3, 3);

		displayG.clear();
		displayG.setColor(Color.black);
		displayG.fillRect(0, 0, gc.getWidth(), gc.getHeight());

		displayG.setColor(colMult);

		// Tint each corner of the image with the fade colour
		menuImage.setColor(0, colMult.r, colMult.g, colMult.b, colMult.a);
		menuImage.setColor(1, colMult.r, colMult.g, colMult.b, colMult.a);
		menuImage.setColor(2, colMult.r, colMult.g, colMult.b, colMult.a);
		menuImage.setColor(3, colMult.r, colMult.g, colMult.b, colMult.a);

		// Centres the logo on point (170, 118), which is 10 pixels above the middle of the
		// 256-pixel-high image.
		displayG.drawImage(menuImage, 170 - menuImage.getWidth() / 2, 128 - menuImage.getHeight() / 2 - 10);

		displayG.setFont(Assets.smallfont);
		displayG.setColor(colMult);

		// Options are stacked 12 pixels apart at y 124, 136 and 148, each centred on column 170.
		for (int i = 0; i < menuOptions.length; i++)
			displayG.drawString(menuOptions[i], 170-displayG.getFont().getWidth(menuOptions[i])/2, 124 + i * 12);
			
		displayG.setColor(colMult);
			// The box starts 3 pixels above the selected option's text, is 10 pixels high and
			// spans the full 341-pixel width, so for item 2 it runs from y 145.
			displayG.drawRect(0, 121+selectedItem*12, 340, 10);
		
		displayG.setColor(colMult);
		// The footer lines sit 16 and 8 pixels above the bottom edge, less their text height.
		displayG.drawString(COPYRIGHT_TEXT, 170 - Assets.smallfont.getWidth(COPYRIGHT_TEXT) / 2, 256 - Assets.smallfont.getHeight(COPYRIGHT_TEXT) - 16);
		displayG.drawString(COPYRIGHT_TEXT_2, 170 - Assets.smallfont.getWidth(COPYRIGHT_TEXT_2) / 2, 256 - Assets.smallfont.getHeight(COPYRIGHT_TEXT_2) - 8);

		displayG.flush();
		g.drawImage(display, 0, 0);

	}

	@Override
	public void update(GameContainer gc, StateBasedGame sbg, int delta) throws SlickException
	{
		// Closes 8 percent of the remaining gap each update: 0, 0.08, 0.154 and so on, passing 0.9
		// after about 28 updates, roughly 0.45 s.
		colMult.a = colMult.a + (1.0f - colMult.a) * 0.08f;

		Input input = gc.getInput();
		// else-if allows at most one step per update, even when both directions are pressed.
		if (input.isKeyPressed(Input.KEY_UP) || input.isKeyPressed(Input.KEY_W))
		{
			selectedItem--;
			// The index is held in 0 to length-1, and the blip plays only when the selection
			// actually moved.
			if (selectedItem < 0)
				selectedItem = 0;
			else
				Assets.selectionBlip.play(0.8f, 0.5f);
		}
		else if (input.isKeyPressed(Input.KEY_DOWN) || input.isKeyPressed(Input.KEY_S))
		{
			selectedItem++;
			if (selectedItem >= menuOptions.length)
				selectedItem = menuOptions.length-1;
			else
				Assets.selectionBlip.play(0.8f, 0.5f);
		}

		// Flips blink once more than 500 ms have passed since the last flip; startTime is first
		// set in init.
		if (startTime + 500 < gc.getTime())
		{
			startTime = gc.getTime();
			blink = !blink;
		}

		if (input.isKeyPressed(Input.KEY_SPACE) || input.isKeyPressed(Input.KEY_ENTER))
		{
			executeMenuOption(selectedItem, gc, sbg);
		}

	}

	@Override
	public int getID()
	{
		return ID;
	}
	
	/**
	 * option is an index into menuOptions in the same order; any other value only plays the blip.
	 */
	private void executeMenuOption(int option, GameContainer gc, StateBasedGame sbg)
	{
		Assets.selectionBlip.play(1, 0.5f);

		switch (option)
		{
			case 0:
				sbg.enterState(GameState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
				break;
			case 1:
				sbg.enterState(CreditsState.ID, new FadeOutTransition(Color.black, 50), new FadeInTransition());
				break;
			case 2:
				gc.exit();
				break;
		}
	}
}
