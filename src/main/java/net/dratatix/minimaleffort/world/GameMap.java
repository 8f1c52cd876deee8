package net.dratatix.minimaleffort.world;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dratatix.minimaleffort.Assets;
import net.dratatix.minimaleffort.entity.Bomb;
import net.dratatix.minimaleffort.entity.DirectionalArrow;
import net.dratatix.minimaleffort.entity.Entity;
import net.dratatix.minimaleffort.entity.LaserTarget;
import net.dratatix.minimaleffort.entity.mob.Lemming;
import net.dratatix.minimaleffort.entity.pickup.Block;
import net.dratatix.minimaleffort.entity.pickup.BombPickup;
import net.dratatix.minimaleffort.entity.pickup.Hammer;
import net.dratatix.minimaleffort.entity.pickup.Lure;
import net.dratatix.minimaleffort.entity.pickup.Pickup;
import net.dratatix.minimaleffort.entity.pickup.Shield;
import net.dratatix.minimaleffort.entity.pickup.Stun;
import net.dratatix.minimaleffort.entity.pickup.Wrench;
import net.dratatix.minimaleffort.entity.popup.WrenchButton;
import net.dratatix.minimaleffort.entity.structure.DestructableBlock;
import net.dratatix.minimaleffort.entity.structure.HDoor;
import net.dratatix.minimaleffort.entity.structure.LandMine;
import net.dratatix.minimaleffort.entity.structure.LaserTower;
import net.dratatix.minimaleffort.entity.structure.PlacedBlock;
import net.dratatix.minimaleffort.entity.structure.SpikeTrap;
import net.dratatix.minimaleffort.entity.structure.Turret;
import net.dratatix.minimaleffort.entity.structure.VDoor;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Image;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Vector2f;
import org.newdawn.slick.tiled.TiledMap;
import org.newdawn.slick.util.pathfinding.AStarPathFinder;
import org.newdawn.slick.util.pathfinding.Path;
import org.newdawn.slick.util.pathfinding.PathFinder;
import org.newdawn.slick.util.pathfinding.PathFindingContext;
import org.newdawn.slick.util.pathfinding.TileBasedMap;

public class GameMap implements TileBasedMap {

	/** size of the tiles */
	public static final int TILE_WIDTH = 16;
	public static final int TILE_HEIGHT = 16;
	
	/** size of the map in tiles */
	public int width, height;
	
	/** the list of entities on this map */
	public List<Entity> entities = new ArrayList<Entity>();
	
	/** the background */
	public TiledMap tiledMap;
	/** link to the game director */
	public GameDirector director;
	
	/** whether lemmings are currently spawning */
	private boolean spawning = true;
	/** the spawning delay */
	private int spawnTick = 0;
	/** number of lemmings that have spawned so far */
	private int spawnedLemmings = 0;
	/** number of total lemmings */
	private int maxLemmings = 50;
	/** number of lemmings who have reached the exit */
	public int lemmingsEscaped = 0;
	/** number of lemmings required to pass the stage */
	private int lemmingsRequired = 20;
	/** number of lemmings who are still in the map */
	public int lemmingsAlive = 0;
	
	// pickups
	private int bombs = 0;
	private int lures = 0;
	private int shields = 0;
	private int stuns = 0;
	private int wrenches = 0;
	private int hammers = 0;
	private int blocks = 0;
	
	/** the list of spawn points in this map in tile coordinates */
	private List<Point> spawns = new ArrayList<Point>();
	
	/** the list of exit points in this map in tile coordinates */
	private List<Point> exits = new ArrayList<Point>();
	/** the master goal */
	private Point goal = null;
	
	/** a simple 2d map of the collision properties */
	private boolean[] collisionMap;
	
	/** the path finder */
	public PathFinder pathFinder;
	
	// mouse cursors
	private static SpriteSheet mouseCursors;
	private static Image sideBar;
	
	private Tool activeTool = Tool.NOTHING;
	
	/** offset of mouse cursor */
	private int currentCursorOffset = 0;
	private int displayedCursorOffset = 0;
	
	/** the text a map can display */
	private String tutorialText = "";
	
	private boolean wrenchButtonsShowing = false;
	
	/** the entity for the wrench buttons to apply toward */
	private Entity entityToWrench;

	/**
	 * Called to initalize the GameMap
	 * 
	 * @param gc
	 *   The Slick GameContainer
	 * @throws SlickException
	 *   Any errors thrown by Slick
	 */
	public void init(GameContainer gc) throws SlickException {
		
		// shared
		
		if(mouseCursors == null)
			mouseCursors = new SpriteSheet("graphics/cursors.png",32,32);
		
		if(sideBar == null)
			sideBar = new Image("graphics/sidebar.png");
		
		// Past the last stage the game wraps back to stage 1 before the map path is chosen, and
		// the finished game is cleared so that stage 1 goes on to stage 2 again.
		if(director.currentStage > director.numStages)
		{
			director.currentStage = 1;
			director.gameFinished = false;
		}
		
		loadMap(director.getMapPath());
		
		if(tiledMap != null)
		{
			// Each property falls back to its default when absent. A value that is present but not
			// an integer throws NumberFormatException.
			maxLemmings = Integer.parseInt(tiledMap.getMapProperty("slimes", "20"));
			lemmingsRequired = Integer.parseInt(tiledMap.getMapProperty("required","10"));
			bombs = Integer.parseInt(tiledMap.getMapProperty("bombs","9"));
			lures = Integer.parseInt(tiledMap.getMapProperty("lures","9"));
			shields = Integer.parseInt(tiledMap.getMapProperty("shields","9"));
			stuns = Integer.parseInt(tiledMap.getMapProperty("stuns","9"));
			wrenches = Integer.parseInt(tiledMap.getMapProperty("wrenches","9"));
			hammers = Integer.parseInt(tiledMap.getMapProperty("hammers","9"));
			blocks = Integer.parseInt(tiledMap.getMapProperty("blocks","9"));
			tutorialText = tiledMap.getMapProperty("text","");
			director.setMaxScore(Integer.parseInt(tiledMap.getMapProperty("par","20")));
		}
		
		// The path finder is built after loadMap because it reads collisionMap through blocked().
		// It searches at most 500 and never moves diagonally.
		pathFinder = new AStarPathFinder(this, 500, false);
		
		// The cursor offset is a column in the 32x32 cursor sheet; 0 is the default cursor.
		gc.setMouseCursor(mouseCursors.getSubImage(currentCursorOffset, 0), 0, 0);
	
	}

	
	/**
	 * Called to update the GameMap
	 * 
	 * @param gc
	 *   The Slick GameContainer
	 * @param delta
	 *   The frame delta time
	 * @throws SlickException
	 *   Any errors thrown by Slick
	 */
	public void update(GameContainer gc, int delta) throws SlickException {
		spawnLemmings();
		
		handleMouse(gc);
		
		for(int i=0;i<entities.size();i++)
		{
			Entity e = entities.get(i);
			if(!e.removed)
				e.update(gc, delta);
			else
				entities.remove(i--);
		}
		
		checkVictoryConditions();
		
	}


	/**
	 * Called to render the GameMap
	 * 
	 * @param gc
	 *   The Slick GameContainer
	 * @param g
	 *   The Slick Graphics
	 * @throws SlickException
	 *   Any errors thrown by Slick
	 */
	public void render(GameContainer gc, Graphics g) throws SlickException {
		
		// The sidebar sits at x 256, to the right of the map, which is drawn from the origin.
		g.drawImage(sideBar, 256f, 0f);
		
		if(tiledMap != null)
			tiledMap.render(0, 0);
		
		for(Entity e : entities)
		{
			e.render(gc, g);
		}
		
		g.setColor(Color.white);
		g.setFont(Assets.smallfont);
		String text;
		text = "escaped: "+String.format("%02d",lemmingsEscaped)+" ";
		// The labels are right-aligned against x 338 (341 minus 3). Zero padding keeps counts two
		// digits wide, and the trailing space adds a little margin.
		g.drawString(text, 341-g.getFont().getWidth(text)-3, 10);
		text = "required:"+String.format("%02d",lemmingsRequired)+" ";
		g.drawString(text, 341-g.getFont().getWidth(text)-3, 20);
		text = "released:"+String.format("%02d",spawnedLemmings)+" ";
		g.drawString(text, 341-g.getFont().getWidth(text)-3, 30);
		text = "on field:"+String.format("%02d",lemmingsAlive)+" ";
		g.drawString(text, 341-g.getFont().getWidth(text)-3, 40);
		
		text = tutorialText;
		g.drawString(text, 8, 246);
		
		text = ""+hammers;
		g.drawString(text, 288, 104);
		text = ""+wrenches;
		g.drawString(text, 288, 117);
		text = ""+bombs;
		g.drawString(text, 288, 130);
		
		text = ""+blocks;
		g.drawString(text, 323, 104);
		
	}
	
	
	
	/**
	 * Adds an entity to the map
	 * 
	 * @param e
	 *   The Entity to be added to the map
	 */
	public void addEntity(Entity e)
	{
		entities.add(e);
	}
	
	
	
	/**
	 * Removes an entity from the map
	 * 
	 * @param e
	 *   The Entity to be removed from the map
	 */
	public void removeEntity(Entity e)
	{
		// This only flags the entity; update drops it from the list later, and the lookups below
		// skip flagged entities until then.
		e.remove();
	}
	
	
	/**
	 * Loads the map and its contents
	 * 
	 * @param fileName
	 *   The file path to Tiled Map editor's .tmx file
	 * @throws SlickException
	 *   Any errors thrown by Slick
	 */
	public void loadMap(String fileName) throws SlickException
	{
		tiledMap = new TiledMap(fileName,"graphics");
		
		int numGroups = tiledMap.getObjectGroupCount();
		
		for(int i=0;i<numGroups;i++)
		{
			int numObjects = tiledMap.getObjectCount(i);
			
			for(int j=0;j<numObjects;j++)
			{
				String type = tiledMap.getObjectType(i, j);
				int x = tiledMap.getObjectX(i,j);
				int y = tiledMap.getObjectY(i,j);
				
				
				// create entities
				loadObjectFromTiledMap(type,x,y);
				
			}
		}
		
		// create the collision map
		createCollisionMap();
		
		// load objects out of tile properties
		loadObjectsFromTileProperties();
		
		
	}
	
	
	/**
	 * Gets the width of the map in tiles
	 * 
	 * @return
	 *   The width in tiles
	 */
	public int getWidth()
	{
		return tiledMap.getWidth();
	}
	
	
	/**
	 * Gets the height of the map in tiles
	 * 
	 * @return
	 *   The height in tiles
	 */
	public int getHeight()
	{
		return tiledMap.getHeight();
	}
	
	
	/**
	 * Gets a list of goals to be targeting
	 * 
	 * @return
	 *   If there is a goal (end level) then a list with that goal in it
	 *   Otherwise it returns the list of exits, all of which are valid endpoints
	 */
	public List<Point> getGoals()
	{
		// With no goal this returns the exits list itself rather than a copy, so callers' changes
		// alter the map's exits.
		if(goal == null)
			return exits;
		
		List<Point> result = new ArrayList<Point>();
		result.add(goal);
		return result;
	}
	
	
	/**
	 * Gets the exits in the map
	 */
	public List<Point> getExits()
	{
		return exits;
	}
	
	
	
	
	//// private methods ////
	
	/**
	 * Spawn lemmings on a timed pattern
	 */
	private void spawnLemmings()
	{
		if(spawning)
		{
			spawnTick++;
			// The interval counts update calls, not delta milliseconds. Each wave adds one lemming
			// per spawn point until the total is released.
			if(spawnTick >= 120)
			{
				spawnTick = 0;
				for(int i=0;i<spawns.size() && spawnedLemmings < maxLemmings;i++)
				{
					Lemming lemming = new Lemming(this);
					// Spawn points are stored in tiles and converted to pixels, for example tile
					// (2,5) becomes (32,80).
					lemming.position = new Vector2f(spawns.get(i).x*TILE_WIDTH,spawns.get(i).y*TILE_HEIGHT);
					spawnedLemmings++;
					lemmingsAlive++;
					addEntity(lemming);
				}
				if(spawnedLemmings >= maxLemmings)
					spawning = false;
			}
		}
	}


	/**
	 * Crafts the entities from what's on the object layers of the map
	 * 
	 * @param type
	 *   The string identifying what kind of object this is
	 * @param x
	 *   The x pixel of the object
	 * @param y
	 *   The y pixel of the object
	 * @throws SlickException 
	 */
	private void loadObjectFromTiledMap(String type, int x, int y) throws SlickException
	{
		Entity e = null;
		
		if(type.equalsIgnoreCase("entrance"))
		{
			// Integer division snaps the object's pixel position to its tile, for example (40,70)
			// becomes (2,4).
			spawns.add(new Point(x/TILE_WIDTH,y/TILE_HEIGHT));
			return;
		}
		if(type.equalsIgnoreCase("exit"))
		{
			exits.add(new Point(x/TILE_WIDTH,y/TILE_HEIGHT));
			return;
		}
		if(type.equalsIgnoreCase("landmine"))
		{
			e = new LandMine(this);
			e.position.x = x;
			e.position.y = y;
		}
		else if(type.equalsIgnoreCase("lastarget"))
		{
			e = new LaserTarget(this);
			e.position.x = x;
			e.position.y = y;
		}
		
		if(e != null)
			addEntity(e);
	}


	/**
	 * Constructs an open/closed map for the tile based pathfinding
	 */
	private void createCollisionMap()
	{
		// This row-major layout (y*width+x) is shared by blocked, block, unblock, isTileOpen and
		// the tool methods.
		collisionMap = new boolean[tiledMap.getWidth()*tiledMap.getHeight()];
		
		Arrays.fill(collisionMap, false);
		
		for(int k=0;k<tiledMap.getLayerCount();k++)
		{	
			for(int i=0;i<tiledMap.getWidth();i++)
			{
				for(int j=0;j<tiledMap.getHeight();j++)
				{
					int id = tiledMap.getTileId(i, j, k);
					// A tile is blocked if any layer marks it; once a cell is true, later layers
					// cannot clear it. Cells are row-major, for example width 16 and tile (3,2)
					// give index 2*16+3 = 35.
					if(!collisionMap[j*tiledMap.getWidth()+i])
						collisionMap[j*tiledMap.getWidth()+i] = Boolean.parseBoolean(tiledMap.getTileProperty(id, "blocked", "false"));
					
				}
			}
			
		}
	}
	
	
	/**
	 * Crafts the entities from what's in the backround tiles of the map
	 */
	private void loadObjectsFromTileProperties()
	{
		for(int k=0;k<tiledMap.getLayerCount();k++)
		{	
			for(int i=0;i<tiledMap.getWidth();i++)
			{
				for(int j=0;j<tiledMap.getHeight();j++)
				{
					int id = tiledMap.getTileId(i, j, k);
					
					boolean laser = Boolean.parseBoolean(tiledMap.getTileProperty(id, "laser", "false"));
					boolean turret = Boolean.parseBoolean(tiledMap.getTileProperty(id, "turret", "false"));
					boolean destructable = Boolean.parseBoolean(tiledMap.getTileProperty(id, "destructable", "false"));
					boolean spiketrap = Boolean.parseBoolean(tiledMap.getTileProperty(id, "spiketrap", "false"));
					
					boolean vdoor = Boolean.parseBoolean(tiledMap.getTileProperty(id, "vdoor", "false"));
					boolean hdoor = Boolean.parseBoolean(tiledMap.getTileProperty(id, "hdoor", "false"));
					
					boolean directional = Boolean.parseBoolean(tiledMap.getTileProperty(id, "directional", "false"));
					
					boolean up = Boolean.parseBoolean(tiledMap.getTileProperty(id, "up", "false"));
					boolean down = Boolean.parseBoolean(tiledMap.getTileProperty(id, "down", "false"));
					boolean left = Boolean.parseBoolean(tiledMap.getTileProperty(id, "left", "false"));
					boolean right = Boolean.parseBoolean(tiledMap.getTileProperty(id, "right", "false"));
					
					boolean opened = Boolean.parseBoolean(tiledMap.getTileProperty(id, "opened", "false"));
					
					// add entities and stuff
					if(laser)
					{
						Entity e = new LaserTower(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
					}
					if(turret)
					{
						Entity e = new Turret(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
					}
					if(destructable)
					{
						Entity e = new DestructableBlock(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
					}
					if(spiketrap)
					{
						Entity e = new SpikeTrap(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
					}
					if(vdoor)
					{
						VDoor e = new VDoor(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
						
						// Doors marked opened reach the open state through close() and then open()
						// rather than through a direct field set.
						if(opened)
						{
							e.close();
							e.open();
						}
					}
					if(hdoor)
					{
						HDoor e = new HDoor(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						addEntity(e);
						
						if(opened)
						{
							e.close();
							e.open();
						}
					}
					if(directional)
					{
						DirectionalArrow e = new DirectionalArrow(this);
						e.position = new Vector2f(i*TILE_WIDTH,j*TILE_HEIGHT);
						// A directional tile with no direction property keeps DirectionalArrow's
						// own default direction. When several are set, the first in up, down,
						// left, right order wins.
						if(up)
							e.direction = new Point(0,-1);
						else if(down)
							e.direction = new Point(0,1);
						else if(left)
							e.direction = new Point(-1,0);
						else if(right)
							e.direction = new Point(1,0);						
						addEntity(e);
					}

				}
			}
			
		}
	}
	
	
	
	//// PathFinding methods ////

	@Override
	public void pathFinderVisited(int x, int y) {
		
	}


	@Override
	public int getWidthInTiles() {
		return tiledMap.getWidth();
	}


	@Override
	public int getHeightInTiles() {
		return tiledMap.getHeight();
	}


	@Override
	public boolean blocked(PathFindingContext context, int x, int y) {
		// There is no bounds check here; callers must pass coordinates inside the map.
		return collisionMap[y*tiledMap.getWidth()+x];
	}


	@Override
	public float getCost(PathFindingContext context, int x, int y) {
		return 1;
	}
	
	
	public void pathUpdate()
	{
		// Any change to collisionMap must be followed by this call: lemmings rebuild their paths
		// and laser towers are flagged to set their rotation again.
		for(int i=0;i<entities.size();i++)
		{
			Entity e = entities.get(i);
			if(!e.removed)
			{
				if(e instanceof Lemming)
					((Lemming)e).setPath();
				else if(e instanceof LaserTower)
					((LaserTower)e).rotationSet = false;
			}
		}
	}
	
	/// end PathFinding methods ////

	
	
	/**
	 * Checks if the victory or failure conditions for the stage have been met
	 */
	private void checkVictoryConditions()
	{
		// The outcome is decided only once the released count equals the total and none remain on
		// the field; thisStageFinished stops it firing again. The score is recorded on both win
		// and loss.
		if(!director.thisStageFinished && spawnedLemmings == maxLemmings && lemmingsAlive == 0)
		{
			if(lemmingsEscaped >= lemmingsRequired)
			{
				director.setScore(lemmingsEscaped);
				director.gotoNextMap();
				
			}
			else
			{
				director.setScore(lemmingsEscaped);
				director.gameOver();
			}
		}
	}
	
	
	
	/**
	 * Gets the first entity near a specified location
	 * 
	 * @param x
	 *   The world x pixel to check for an entity in
	 * @param y
	 *   The world y pixel to check for an entity in
	 * @return
	 *   A reference to an entity within the tolerance, or null if no entity is there
	 */
	public Entity getEntityAt(float x, float y)
	{
		return getEntityAt(x,y,TILE_WIDTH);
	}
	
	
	
	/**
	 * Gets the first entity near a specified location
	 * 
	 * @param x
	 *   The world x pixel to check for an entity in
	 * @param y
	 *   The world y pixel to check for an entity in
	 * @param t
	 *   The tolerance allowance
	 * @return
	 *   A reference to an entity within the tolerance, or null if no entity is there
	 */
	public Entity getEntityAt(float x, float y, float t)
	{
		// The result is compared with a squared distance. The two-argument form passes t = 16,
		// giving 256, which is a radius of 16 pixels.
		float tolerance = t*TILE_WIDTH;
		for(int i=0;i<entities.size();i++)
		{
			if(!entities.get(i).removed && entities.get(i).getDistanceSquared(x, y) < tolerance)
				return entities.get(i);
		}
		return null;
	}
	
	
	/**
	 * Gets the list of entities in the given circle from center
	 * 
	 * @param x
	 *   The world x position of the center of the circle
	 * @param y
	 *   The world y position of the center of the circle
	 * @param radius
	 *   The radius of the circle
	 * @return
	 *   The list of entities contained within it
	 */
	public List<Entity> getAllEntitiesInCircle(float x, float y, float radius)
	{
		List<Entity>result = new ArrayList<Entity>();
		for(int i=0;i<entities.size();i++)
		{
			// The circle is measured from the given point, which callers here pass as a tile's
			// top-left pixel, for example tile (2,3) with radius 16 checks within 16 px of (32,48).
			if(!entities.get(i).removed && entities.get(i).getDistanceSquared(x, y) < radius*radius)
				result.add(entities.get(i));
		}
		return result;
	}
	
	
	
	/**
	 * Checks if a Lemming is at a specified location
	 * 
	 * @param x
	 *   The world x pixel to check for a Lemming in
	 * @param y
	 *   The world y pixel to check for a Lemming in
	 * @return
	 *   Whether or not a Lemming is there
	 */
	public boolean isLemmingAt(float x, float y)
	{
		// squared distance of 24 pixels
		float tolerance = 24*24;
		for(int i=0;i<entities.size();i++)
		{
			if(entities.get(i) instanceof Lemming && !entities.get(i).removed && entities.get(i).getDistanceSquared(x, y) < tolerance)
				return true;
		}
		return false;
	}
	
	
	
	/**
	 * Gets a Lemming at a specified location
	 * 
	 * @param x
	 *   The world x pixel to check for a Lemming in
	 * @param y
	 *   The world y pixel to check for a Lemming in
	 * @return
	 *   A reference to a Lemming if there is one at the location or null otherwise
	 */
	public Lemming getLemmingAt(float x, float y, float tolerance)
	{
		// Squaring lets the pixel tolerance be compared directly with squared distance, for
		// example 12 becomes 144.
		tolerance *= tolerance;
		for(int i=0;i<entities.size();i++)
		{
			if(entities.get(i) instanceof Lemming && !entities.get(i).removed && entities.get(i).getDistanceSquared(x, y) < tolerance)
				return (Lemming)entities.get(i);
		}
		return null;
	}
	
	
	
	/**
	 * Awards the applying pickup to the player
	 * 
	 * @param e
	 *   The pickup
	 */
	public void givePickup(Pickup e)
	{
		if(e instanceof BombPickup)
		{
			bombs++;
			// Pickups cap each count at 9. The counts read from map properties in init are not
			// capped.
			bombs = Math.min(bombs, 9);
		}
		else if(e instanceof Lure)
		{
			lures++;
			lures = Math.min(lures, 9);
		}
		else if(e instanceof Shield)
		{
			shields++;
			shields = Math.min(shields, 9);
		}
		else if(e instanceof Stun)
		{
			stuns++;
			stuns = Math.min(stuns, 9);
		}
		else if(e instanceof Wrench)
		{
			wrenches++;
			wrenches = Math.min(wrenches, 9);
		}
		else if(e instanceof Block)
		{
			blocks++;
			blocks = Math.min(blocks, 9);
		}
		else if(e instanceof Hammer)
		{
			hammers++;
			hammers = Math.min(hammers, 9);
		}
	}
	
	
	
	/**
	 * Remove the specified tile from the layer
	 * 
	 * @param x
	 *   The x tile coordinate
	 * @param y
	 *   The y tile coordinate
	 */
	public void removeTileAt(int x, int y)
	{
		collisionMap[y*tiledMap.getWidth()+x] = false;
		// The collision cell is cleared before pathUpdate so lemmings can replan through the freed
		// tile. The tile is replaced on layer 0 only.
		tiledMap.setTileId(x, y, 0, 1);
		pathUpdate();
	}
	
	
	
	
	/**
	 * Handles mouse input and tools
	 * 
	 * @param gc
	 *   The Slick GameContainer	
	 */
	private void handleMouse(GameContainer gc) throws SlickException
	{
		Input input = gc.getInput();
		
		// the screen is drawn at three times scale
		int mx = (int)(input.getAbsoluteMouseX()/3f);
		int my = (int)(input.getAbsoluteMouseY()/3f);
		
		// Pixels past the map's width belong to the sidebar, where the default cursor is shown
		// without changing the chosen tool's offset.
		if(mx > tiledMap.getWidth()*TILE_WIDTH)
		{
			if(displayedCursorOffset != 0)
			{
				gc.setMouseCursor(mouseCursors.getSubImage(0, 0), 0, 0);
				displayedCursorOffset = 0;
			}
		}
		else
		{
			if(displayedCursorOffset != currentCursorOffset)
			{
				gc.setMouseCursor(mouseCursors.getSubImage(currentCursorOffset, 0), 0, 0);
				displayedCursorOffset = currentCursorOffset;
			}
		}
		
		if(input.isMousePressed(Input.MOUSE_LEFT_BUTTON))
		{
			if(mx > tiledMap.getWidth()*TILE_WIDTH)
			{
				// The sidebar receives coordinates relative to its own left edge. A sidebar click
				// also dismisses any wrench buttons.
				clickSideBar(mx-tiledMap.getWidth()*TILE_WIDTH,my);
				if(wrenchButtonsShowing)
					removeWrenchButtons();
			}
			else
			{
				// Screen pixels are converted to tile coordinates, for example (50,20) becomes
				// tile (3,1).
				int tx = mx/TILE_WIDTH;
				int ty = my/TILE_HEIGHT;
				
				clickTile(tx,ty);
			}
		}
		else if(input.isMousePressed(Input.MOUSE_RIGHT_BUTTON))
		{
			if(wrenchButtonsShowing)
				removeWrenchButtons();
			// A right click cancels both the wrench buttons and the active tool.
			setTool(Tool.NOTHING);
		}
		
	}
	
	



	private void clickTile(int tx, int ty) throws SlickException
	{
		
		if(activeTool != Tool.NOTHING)
		{
			if(activeTool == Tool.HAMMER)
			{
				hammerTile(tx,ty);
			}
			else if(activeTool == Tool.BOMB)
			{
				bombTile(tx,ty);
			}
			else if(activeTool == Tool.WRENCH)
			{
				wrenchTile(tx,ty);
			}
			else if(activeTool == Tool.BLOCK)
			{
				blockTile(tx,ty);
			}
			else if(activeTool == Tool.LURE)
			{
				lureTile(tx,ty);
			}
			else if(activeTool == Tool.SHIELD)
			{
				shieldTile(tx,ty);
			}
			else if(activeTool == Tool.STUN)
			{
				stunTile(tx,ty);
			}
		}
		
		// The tool is cleared after each map click, except while wrench buttons wait for a
		// direction, so the wrench stays active for that second click.
		if(!wrenchButtonsShowing)
			setTool(Tool.NOTHING);
		
	}


	private void hammerTile(int tx, int ty) throws SlickException
	{
		List<Entity> entitiesOnTile = getAllEntitiesInCircle(tx*TILE_WIDTH,ty*TILE_HEIGHT,TILE_WIDTH);
		for(int i=0;i<entitiesOnTile.size();i++)
		{
			if(entitiesOnTile.get(i) instanceof DestructableBlock)
			{
				entitiesOnTile.get(i).remove();
				// One hammer removes at most one block per click, then stops searching.
				hammers--;
				playWhackSound();

				break;
			}
		}
		
	}

	
	/**
	 * Bombs need an open tile; hammers need a destructable block within 16 px.
	 */
	private void bombTile(int tx, int ty)
	{
		
		if(isTileOpen(tx,ty))
		{
			Entity e = new Bomb(this);
			e.position.x = tx*TILE_WIDTH;
			e.position.y = ty*TILE_HEIGHT;
			
			addEntity(e);
			
			playToolSound();
			
			bombs--;
		}
	}
	
	
	private void wrenchTile(int tx, int ty)
	{
		List<Entity> entitiesOnTile = getAllEntitiesInCircle(tx*TILE_WIDTH,ty*TILE_HEIGHT,TILE_WIDTH);
		for(int i=0;i<entitiesOnTile.size();i++)
		{
			if(entitiesOnTile.get(i) instanceof WrenchButton)
			{
				// A wrench is spent only when a direction is chosen; opening the buttons costs
				// none.
				if(entityToWrench != null)
				{
					if(entityToWrench instanceof LaserTower)
					{
						((LaserTower)entityToWrench).face(((WrenchButton)entitiesOnTile.get(i)).direction);
						playToolSound();
						wrenches--;
						removeWrenchButtons();
					}
					else if(entityToWrench instanceof DirectionalArrow)
					{
						((DirectionalArrow)entityToWrench).face(((WrenchButton)entitiesOnTile.get(i)).direction);
						playToolSound();
						wrenches--;
						removeWrenchButtons();
					}
				}
				return;
			}
			else if(entitiesOnTile.get(i) instanceof VDoor)
			{
				if(!wrenchButtonsShowing)
				{
					((VDoor)entitiesOnTile.get(i)).toggle();
					playToolSound();
					wrenches--;
					return;
				}
			}
			else if(entitiesOnTile.get(i) instanceof HDoor)
			{
				if(!wrenchButtonsShowing)
				{
					((HDoor)entitiesOnTile.get(i)).toggle();
					playToolSound();
					wrenches--;
					return;
				}
			}
			else if(entitiesOnTile.get(i) instanceof LaserTower)
			{
				// While buttons are showing, a click whose circle also catches buttons does not
				// reselect the tower. Only when the tower is the sole hit are the buttons rebuilt
				// for it.
				if(!wrenchButtonsShowing || entitiesOnTile.size() == 1)
				{
					removeWrenchButtons();
					entityToWrench = entitiesOnTile.get(i);
					addWrenchButtons(entitiesOnTile.get(i).position.x,entitiesOnTile.get(i).position.y);
					playToolSound();
					return;
				}
			}
			else if(entitiesOnTile.get(i) instanceof DirectionalArrow)
			{
				// The arrow uses the same reselection rule as the laser tower.
				if(!wrenchButtonsShowing || entitiesOnTile.size() == 1)
				{
					removeWrenchButtons();
					entityToWrench = entitiesOnTile.get(i);
					addWrenchButtons(entitiesOnTile.get(i).position.x,entitiesOnTile.get(i).position.y);
					playToolSound();
					return;
				}
			}
		}
		// A click that reaches nothing wrenchable dismisses any open buttons.
		removeWrenchButtons();
	}


	private void blockTile(int tx, int ty)
	{
		// isTileOpen runs first so out-of-range coordinates never reach the collisionMap indexing
		// in wouldThisBlockExit.
		if(isTileOpen(tx,ty) && !wouldThisBlockExit(tx,ty))
		{
			Entity e = new PlacedBlock(this);
			e.position.x = tx*TILE_WIDTH;
			e.position.y = ty*TILE_HEIGHT;
			
			// The collision cell and tile are changed before pathUpdate so every lemming replans
			// against the new block.
			collisionMap[ty*tiledMap.getWidth()+tx] = true;
			tiledMap.setTileId(tx, ty, 0, 20);
			pathUpdate();
			
			addEntity(e);
			
			playToolSound();
			
			blocks--;
		}
	}

	private void lureTile(int tx, int ty)
	{
		if(isTileOpen(tx,ty))
		{
			// TODO: write lure stuff
			
			playToolSound();
			
			lures--;
		}
	}

	private void shieldTile(int tx, int ty)
	{
		if(isTileOpen(tx,ty))
		{
			//TODO: write shield stuff
			
			playToolSound();
			
			shields--;
		}
	}

	private void stunTile(int tx, int ty)
	{
		
		//TODO: write stun stuff
		
		playToolSound();
		
		stuns--;
	}


	public boolean isTileOpen(int tx, int ty)
	{
		if(tx < 0)
			return false;
		if(ty < 0)
			return false;
		if(tx >= tiledMap.getWidth())
			return false;
		if(ty >= tiledMap.getHeight())
			return false;
		
		// Out-of-range tiles count as closed, so this method is the bounds check for the tools
		// that use it.
		return !collisionMap[ty*tiledMap.getWidth()+tx];
	}


	private boolean wouldThisBlockExit(int tx, int ty)
	{
		// The candidate tile is marked blocked for the duration of the search so the path finder
		// sees the map as it would be with the block. Every return below must clear it again, or
		// the tile stays blocked with no block placed.
		collisionMap[ty*tiledMap.getWidth()+tx] = true;
		
		for(int i=0;i<spawns.size();i++)
		{
			boolean blockedExit = true;
			
			for(int j=0;j<exits.size();j++)
			{
				// A null path means no route was found within the finder's search limit of 500 set
				// in init.
				Path path = pathFinder.findPath(new Lemming(this), spawns.get(i).x, spawns.get(i).y, exits.get(j).x, exits.get(j).y);
				
				if(path != null)
				{
					blockedExit = false;
					break;
				}
			}
			// A spawn point that reaches none of the exits rejects the block. With no exits at all
			// every spawn counts as cut off, so blocks can never be placed; with no spawns nothing
			// is rejected.
			if(blockedExit)
			{
				collisionMap[ty*tiledMap.getWidth()+tx] = false;
				return true;
			}
			
		}
		collisionMap[ty*tiledMap.getWidth()+tx] = false;
		return false;
	}


	private void setTool(Tool tool) throws SlickException
	{
		// A tool whose count is zero returns early, leaving activeTool and the cursor as they
		// were. Only the NOTHING, HAMMER, WRENCH, BOMB and BLOCK branches check a count; any other
		// tool is set directly.
		if(tool == Tool.NOTHING)
		{
			if(mouseCursors != null)
				currentCursorOffset = 0;
		}
		else if(tool == Tool.HAMMER)
		{
			if(hammers > 0)
			{
				if(mouseCursors != null)
					currentCursorOffset = 3;
			}
			else
			{
				return;
			}
		}
		else if(tool == Tool.WRENCH)
		{
			if(wrenches > 0)
			{
				if(mouseCursors != null)
					currentCursorOffset = 1;
			}
			else
			{
				return;
			}
		}
		else if(tool == Tool.BOMB)
		{
			if(bombs > 0)
			{
				if(mouseCursors != null)
					currentCursorOffset = 2;
			}
			else
			{
				return;
			}
		}
		else if(tool == Tool.BLOCK)
		{
			if(blocks > 0)
			{
				if(mouseCursors != null)
					currentCursorOffset = 4;
			}
			else
			{
				return;
			}
		}
		
		// The tool is reached here only when its count allowed it.
		activeTool = tool;
	}
	
	
	private void clickSideBar(int x, int y) throws SlickException
	{
		
		// A 1x1 rectangle turns the click into a point hit test; the first matching button wins.
		Rectangle p = new Rectangle(x,y,1,1);
		
		Rectangle speedX1Button = new Rectangle(8,232,16,16);
		Rectangle speedX4Button = new Rectangle(25,232,16,16);
		Rectangle speedX8Button = new Rectangle(42,232,16,16);
		// The restart button is 15 pixels tall, unlike the 16-pixel speed buttons.
		Rectangle restartButton = new Rectangle(61,232,16,15);
		Rectangle hammerButton = new Rectangle(11,100,12,12);
		Rectangle wrenchButton = new Rectangle(11,113,12,12);
		Rectangle bombButton = new Rectangle(11,126,12,12);
		Rectangle blockButton = new Rectangle(46,100,12,12);
		
		
		if(p.intersects(speedX1Button))
		{
			playToolSound();
			director.gameSpeed = 1;
		}
		else if(p.intersects(speedX4Button))
		{
			playToolSound();
			director.gameSpeed = 4;
		}
		else if(p.intersects(speedX8Button))
		{
			playToolSound();
			director.gameSpeed = 8;
		}
		else if(p.intersects(restartButton))
		{
			playToolSound();
			director.restart = true;
			// Setting restart and thisStageFinished together also stops checkVictoryConditions
			// from deciding this stage.
			director.thisStageFinished = true;
		}
		else if(p.intersects(hammerButton))
		{
			playToolSound();
			
			setTool(Tool.HAMMER);
			
		}
		else if(p.intersects(wrenchButton))
		{
			playToolSound();
			
			setTool(Tool.WRENCH);
			
		}
		else if(p.intersects(bombButton))
		{
			playToolSound();
			
			setTool(Tool.BOMB);	
		}
		else if(p.intersects(blockButton))
		{
			playToolSound();

			setTool(Tool.BLOCK);	
		}

	}


	/**
	 * Places a block on the collision map
	 * 
	 * @param tx
	 *   The tile-based x coordinate
	 * @param ty
	 *   The tile-based y coordinate
	 */
	public void block(int tx, int ty) {
		// This has no bounds check and does not call pathUpdate; callers must keep the coordinates
		// in range and trigger replanning themselves.
		collisionMap[ty*tiledMap.getWidth()+tx] = true;
	}
	
	
	/**
	 * Removes a block from the collision map
	 * 
	 * @param tx
	 *   The tile-based x coordinate
	 * @param ty
	 *   The tile-based y coordinate
	 */
	public void unblock(int tx, int ty) {
		// Like block, this does not call pathUpdate.
		collisionMap[ty*tiledMap.getWidth()+tx] = false;
	}


	private void addWrenchButtons(float x, float y)
	{
		
		WrenchButton up = new WrenchButton(this);
		up.position.x = x;
		// The four buttons sit one tile away from the target, each carrying the unit vector of its
		// side.
		up.position.y = y - TILE_HEIGHT;
		up.direction = new Point(0,-1);
		addEntity(up);
		
		WrenchButton down = new WrenchButton(this);
		down.position.x = x;
		down.position.y = y + TILE_HEIGHT;
		down.direction = new Point(0,1);
		addEntity(down);
		
		WrenchButton left = new WrenchButton(this);
		left.position.x = x - TILE_WIDTH;
		left.position.y = y;
		left.direction = new Point(-1,0);
		addEntity(left);
		
		WrenchButton right = new WrenchButton(this);
		right.position.x = x + TILE_WIDTH;
		right.position.y = y;
		right.direction = new Point(1,0);
		addEntity(right);
		
		// This flag changes how clickTile, wrenchTile and handleMouse treat later clicks until the
		// buttons are removed.
		wrenchButtonsShowing = true;
	}
	
	
	private void removeWrenchButtons()
	{
		// Buttons are only flagged here; they leave the list on the next update.
		for(int i=0;i<entities.size();i++)
		{
			if(entities.get(i) instanceof WrenchButton)
			{
				entities.get(i).remove();
			}
		}
		wrenchButtonsShowing = false;
	}

	
	private void playToolSound()
	{
		Assets.useTool.play(0.8f, 0.5f);
	}
	
	private void playWhackSound()
	{
		Assets.useHammer.play(1.0f, 0.7f);
	}



}
