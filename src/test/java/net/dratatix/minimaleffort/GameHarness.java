package net.dratatix.minimaleffort;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.AppGameContainer;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/**
 * Boots the real game in its 1024x768 window, as Main does, and steps it 16 ms a frame with
 * scripted input in place of the keyboard and mouse, and a clock that moves with the frames. One
 * harness per JVM: the build forks one for each test class.
 */
public class GameHarness extends AppGameContainer
{
	public final GameStateController game;
	public final ScriptedInput keys = new ScriptedInput();
	/** The column of the cursor sheet that the game last set as the mouse cursor */
	public int cursorColumn;
	/** The game's clock in ms: it moves 16 ms a frame, so timed screens don't hang on the machine */
	private long clock;

	public GameHarness() throws SlickException
	{
		this(new GameStateController());
	}

	private GameHarness(GameStateController game) throws SlickException
	{
		super(game, 1024, 768, false);
		this.game = game;
		setAlwaysRender(true);
		setup();
		if (!running)
			throw new SlickException("the game failed to initialise");
	}

	@Override
	public Input getInput()
	{
		return keys;
	}

	@Override
	public void setMouseCursor(Image image, int hotSpotX, int hotSpotY) throws SlickException
	{
		super.setMouseCursor(image, hotSpotX, hotSpotY);
		cursorColumn = Math.round(image.getTextureOffsetX() / image.getTextureWidth());
	}

	@Override
	public long getTime()
	{
		return clock;
	}

	public boolean isRunning()
	{
		return running;
	}

	/** Runs frames of 16 ms as the game loop does; the last one stays in the back buffer */
	public void step(int frames) throws SlickException
	{
		for (int i = 0; i < frames; i++)
		{
			Display.update();
			clock += 16;
			updateAndRender(16);
		}
	}

	/** The grey level, 0 to 255, of the last frame at window pixel (x, y) */
	public int brightness(int x, int y)
	{
		ByteBuffer rgb = BufferUtils.createByteBuffer(3);
		GL11.glReadBuffer(GL11.GL_BACK);
		GL11.glReadPixels(x, getHeight() - 1 - y, 1, 1, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, rgb);
		return ((rgb.get(0) & 0xff) + (rgb.get(1) & 0xff) + (rgb.get(2) & 0xff)) / 3;
	}

	/** Steps until the condition holds, failing after the given number of frames */
	public void stepUntil(BooleanSupplier condition, int maxFrames) throws SlickException
	{
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			step(1);
		if (!condition.getAsBoolean())
			throw new AssertionError("not reached in " + maxFrames + " frames");
	}

	/** Steps until the game has entered the state, then past its 500 ms fade-in */
	public void stepUntilState(int id) throws SlickException
	{
		stepUntil(() -> game.getCurrentStateID() == id, 1000);
		step(40);
	}

	/** The window pixel at the centre of a map tile: the map is drawn at three times scale */
	public static int[] tile(int tx, int ty)
	{
		return new int[] { (tx * 16 + 8) * 3, (ty * 16 + 8) * 3 };
	}

	/** A tile as "x,y", or a sidebar button by name */
	public static int[] at(String what)
	{
		String[] xy = what.split(",");
		return xy.length == 2 ? tile(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])) : button(what);
	}

	/** The window pixel of a sidebar button, where GameMap.clickSideBar looks for it */
	public static int[] button(String name)
	{
		String[] names = { "hammer", "wrench", "bomb", "block", "x1", "x4", "x8", "restart" };
		int[][] corners = { { 11, 100 }, { 11, 113 }, { 11, 126 }, { 46, 100 }, { 8, 232 }, { 25, 232 }, { 42, 232 }, { 61, 232 } };
		int[] corner = corners[Arrays.asList(names).indexOf(name)];
		return new int[] { (256 + corner[0] + 6) * 3, (corner[1] + 6) * 3 };
	}

	/** Keys and mouse as a player would press them; a press is consumed when the game reads it */
	public static class ScriptedInput extends Input
	{
		private final Set<Integer> pressedKeys = new HashSet<Integer>();
		private final Set<Integer> pressedButtons = new HashSet<Integer>();
		private final Set<Integer> heldButtons = new HashSet<Integer>();
		private int mouseX, mouseY;

		public ScriptedInput()
		{
			super(768);
		}

		/** A key goes down, as Slick records it: pressed once, until the game reads it */
		public void press(int key)
		{
			pressedKeys.add(key);
		}

		/** A click at window pixel (x, y): the button is pressed and held until release */
		public void click(int button, int x, int y)
		{
			mouseX = x;
			mouseY = y;
			pressedButtons.add(button);
			heldButtons.add(button);
		}

		public void click(int button, int[] at)
		{
			click(button, at[0], at[1]);
		}

		public void moveTo(int[] at)
		{
			mouseX = at[0];
			mouseY = at[1];
		}

		/** The mouse buttons go up: as in Slick, a press that no one has read stays pending */
		public void release()
		{
			heldButtons.clear();
		}

		@Override
		public boolean isKeyPressed(int code)
		{
			return pressedKeys.remove(code);
		}

		@Override
		public boolean isMousePressed(int button)
		{
			return pressedButtons.remove(button);
		}

		@Override
		public boolean isMouseButtonDown(int button)
		{
			return heldButtons.contains(button);
		}

		@Override
		public int getAbsoluteMouseX()
		{
			return mouseX;
		}

		@Override
		public int getAbsoluteMouseY()
		{
			return mouseY;
		}
	}
}
