package net.dratatix.minimaleffort;

import org.newdawn.slick.Font;
import org.newdawn.slick.Image;
import org.newdawn.slick.Music;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.Sound;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.SpriteSheetFont;

/**
 * Shared static assets. Every field stays null until loadGlobalAssets runs, so entities that play
 * sounds must be created after bootstrap.
 */
public class Assets
{
	// Actual Music
	public static Music defend01;
	
	// Sound
	
	public static Sound selectionBlip;
	public static Sound lemmingDeath;
	public static Sound explosion;
	public static Sound useTool;
	public static Sound useHammer;
	public static Sound shoot;
	
	// Fonts
	public static Font smallfont;
	
	/** Loads in global assets (Fonts, Sounds, etc) at game bootstrap */
	public static void loadGlobalAssets() throws SlickException
	{
		loadSounds();
		
		Image smallFontSource = new Image("graphics/smallfont.png", false, Image.FILTER_NEAREST);
		//TODO figure out hard-coding of 6x6 size
		SpriteSheet smallFontSheet = new SpriteSheet(smallFontSource, 6, 6);
		// Sheet cells map to characters in order, starting at ' ', each 6x6 pixels.
		smallfont = new SpriteSheetFont(smallFontSheet, ' ');
	}
	
	private static void loadSounds() throws SlickException
	{
		defend01 = new Music("music/defend01.ogg");

		selectionBlip = new Sound("sfx/selectionblip.wav");
		lemmingDeath = new Sound("sfx/slimedeath.wav");
		explosion = new Sound("sfx/explosion.ogg");
		useTool = new Sound("sfx/usetool.wav");
		useHammer = new Sound("sfx/usehammer.wav");
		shoot = new Sound("sfx/shoot.wav");

	}
}
