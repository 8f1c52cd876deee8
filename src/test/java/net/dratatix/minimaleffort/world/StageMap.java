package net.dratatix.minimaleffort.world;

import java.util.ArrayList;
import java.util.List;

import net.dratatix.minimaleffort.GameHarness;
import net.dratatix.minimaleffort.entity.Entity;

import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;

/** A shipped stage loaded into a GameMap as GameState loads one, run an update at a time */
public class StageMap
{
	public final GameMap map = new GameMap();
	private final GameHarness harness;

	public StageMap(GameHarness harness, int stage) throws SlickException
	{
		this.harness = harness;
		map.director = new GameDirector();
		map.director.initGame();
		map.director.currentStage = stage;
		map.director.thisStageFinished = false;
		map.init(harness);
	}

	/** Left clicks, each read by one update: a tile as "x,y" or a sidebar button by name */
	public StageMap click(String... what) throws SlickException
	{
		for (String one : what)
		{
			harness.keys.click(Input.MOUSE_LEFT_BUTTON, GameHarness.at(one));
			update(1);
			harness.keys.release();
		}
		return this;
	}

	public void rightClick() throws SlickException
	{
		harness.keys.click(Input.MOUSE_RIGHT_BUTTON, GameHarness.tile(1, 1));
		update(1);
		harness.keys.release();
	}

	public void update(int updates) throws SlickException
	{
		for (int i = 0; i < updates; i++)
			map.update(harness, 16);
	}

	/** Runs until every slime is released and none is left on the field */
	public void runToEnd() throws SlickException
	{
		for (int i = 0; i < 20000 && !map.director.thisStageFinished; i++)
			map.update(harness, 16);
	}

	public int tileId(int tx, int ty)
	{
		return map.tiledMap.getTileId(tx, ty, 0);
	}

	/** The entities of a kind that are still on the map */
	public <T> List<T> all(Class<T> type)
	{
		List<T> result = new ArrayList<T>();
		for (Entity e : map.entities)
			if (type.isInstance(e) && !e.removed)
				result.add(type.cast(e));
		return result;
	}
}
