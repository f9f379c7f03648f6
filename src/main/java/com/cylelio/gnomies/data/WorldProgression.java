/*
 * Tracks one world's lock state and the progress of its levels. The id constructor builds one
 * LevelProgression per level that LevelManager defines for that world, with ids counting from 1.
 * The no-argument constructor leaves the id at 0 and the list empty. Star count and completion are
 * recomputed from the level list on each call.
 */
package com.cylelio.gnomies.data;

import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;

import java.util.ArrayList;

public class WorldProgression
{

	private boolean locked = true;
	private ArrayList<LevelProgression> levelsProgression = new ArrayList<LevelProgression>();
	private int worldId;

	public WorldProgression()
	{

	}

	public WorldProgression(int worldId)
	{

		this.worldId = worldId;

		initLevels();
	}

	/**
	 * Appends to the existing list, so calling it twice duplicates the levels.
	 */
	public void initLevels()
	{

		// get levels for the prog world
		ArrayList<LevelDefinition> levels = LevelManager.getWorld(this.worldId).getLevels();

		// add the first one
		LevelProgression startingLevel = new LevelProgression(1);
		startingLevel.setUnlocked(true);

		levelsProgression.add(startingLevel);

		// add other levels
		for (int i = 1; i < levels.size(); i++)
		{

			LevelProgression newLevel = new LevelProgression(i + 1);

			// A level is unlocked only if the one before it, at index i-1, is completed; level 1
			// is always unlocked.
			if (levelsProgression.get(i - 1).isCompleted())
				newLevel.setUnlocked(true);
			else
				newLevel.setUnlocked(false);

			levelsProgression.add(newLevel);
		}
	}

	public int getWorldStarCount()
	{

		int worldStarCount = 0;

		for (LevelProgression levelProgression : getLevelsProgression())
			worldStarCount += levelProgression.getStarsCount();

		return worldStarCount;
	}

	public int getWorldId()
	{

		return worldId;
	}

	public void setWorldId(int worldId)
	{

		this.worldId = worldId;
	}

	public ArrayList<LevelProgression> getLevelsProgression()
	{

		return levelsProgression;
	}

	public void setLevelsProgression(ArrayList<LevelProgression> levelsProgression)
	{

		this.levelsProgression = levelsProgression;
	}

	/**
	 * An empty level list counts as completed.
	 */
	public boolean isCompleted()
	{

		boolean completed = true;

		for (LevelProgression levelProgression : levelsProgression)
		{

			if (!levelProgression.isCompleted())
			{
				completed = false;
				break;
			}
		}

		return completed;
	}

	public boolean isLocked()
	{

		return locked;
	}

	public void setLocked(boolean locked)
	{

		this.locked = locked;
	}

}
