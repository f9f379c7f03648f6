/*
 * Holds the player's progress: one WorldProgression per defined world, the last viewed world and
 * which cinematics have been shown. The constructor builds the world list from LevelManager, so
 * LevelManager must already hold the worlds. Unlocking compares the total star count, summed over
 * every world's levels, with a fixed threshold per world id. Levels are looked up by matching the
 * world id first, then the level id.
 */
package com.cylelio.gnomies.data;

import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.WorldDefinition;

import java.util.ArrayList;

public class GameProgression
{

	private ArrayList<WorldProgression> worldsProgression = new ArrayList<WorldProgression>();
	/**
	 * Defaults to 1 and is set again to the starting world's id by initWorlds.
	 */
	private int lastViewedWorld = 1;

	// cinematics seen
	private boolean beginningCinematicShown = false;

	private boolean endingCinematicShown = false;

	private boolean creditsCinematicShown = false;

	public GameProgression()
	{

		initWorlds();
	}

	/**
	 * Appends to the existing list, so calling it again after construction adds a second set of
	 * worlds.
	 */
	public void initWorlds()
	{

		// init all worlds and levels
		ArrayList<WorldDefinition> worlds = LevelManager.getWorlds();

		// add the first world and its levels
		WorldProgression startingWorld = new WorldProgression(1);
		startingWorld.setLocked(false);

		worldsProgression.add(startingWorld);

		// put the starting world as default last viewed world
		lastViewedWorld = startingWorld.getWorldId();

		// add all worlds
		for (int i = 1; i < worlds.size(); i++)
		{

			WorldProgression newWorld = new WorldProgression(i + 1);

			// The star total covers only worlds already in the list, built in id order, so a
			// world's lock state depends on the stars of the worlds before it.
			if (isWorldUnlocked(newWorld.getWorldId()))
				newWorld.setLocked(false);
			else
				newWorld.setLocked(true);

			worldsProgression.add(newWorld);
		}

	}

	public ArrayList<WorldProgression> getWorldsProgression()
	{

		return worldsProgression;
	}

	public void setWorldsProgression(ArrayList<WorldProgression> worldsProgression)
	{

		this.worldsProgression = worldsProgression;
	}

	public int getTotalGameStarCount()
	{

		int totalStars = 0;

		for (WorldProgression worldProgression : worldsProgression)
			totalStars += worldProgression.getWorldStarCount();

		return totalStars;
	}

	/**
	 * World 1 is always unlocked and worlds 2 to 5 need 36, 72, 108 and 144 total stars; for
	 * example 40 stars unlock world 2 but not world 3, and any other id is locked.
	 */
	public boolean isWorldUnlocked(int worldId)
	{

		boolean unlocked = true;
		int starCount = getTotalGameStarCount();

		switch (worldId)
		{
		case 1:
			break;
		case 2:
			if (starCount < 36)
				unlocked = false;
			break;
		case 3:
			if (starCount < 72)
				unlocked = false;
			break;
		case 4:
			if (starCount < 108)
				unlocked = false;
			break;
		case 5:
			if (starCount < 144)
				unlocked = false;
			break;
		default:
			unlocked = false;
			break;
		}

		return unlocked;
	}

	/**
	 * Returns the world's full threshold, not the difference from the current star count; world 1
	 * and any unlisted id give 0.
	 */
	public int getStarsUntilUnlock(int worldId)
	{

		int starsUntilUnlock = 0;

		switch (worldId)
		{
		case 1:
			break;
		case 2:
			starsUntilUnlock = 36;
			break;
		case 3:
			starsUntilUnlock = 72;
			break;
		case 4:
			starsUntilUnlock = 108;
			break;
		case 5:
			starsUntilUnlock = 144;
			break;
		}

		return starsUntilUnlock;
	}

	/**
	 * Returns null when no world or level with matching ids is found.
	 */
	public LevelProgression getLevelProgression(LevelDefinition level)
	{

		WorldDefinition worldDefinition = level.getParentWorld();
		int worldId = worldDefinition.getId();

		for (WorldProgression worldProgression : worldsProgression)
		{

			if (worldId == worldProgression.getWorldId())
			{

				for (LevelProgression lvlProgression : worldProgression.getLevelsProgression())
				{

					if (lvlProgression.getLevelId() == level.getId())
					{

						return lvlProgression;
					}
				}
			}
		}

		return null;
	}

	public int getLastViewedWorld()
	{

		return lastViewedWorld;
	}

	public void setLastViewedWorld(int lastViewedWorld)
	{

		this.lastViewedWorld = lastViewedWorld;
	}

	public boolean isBeginningCinematicShown()
	{

		return beginningCinematicShown;
	}

	public void setBeginningCinematicShown(boolean beginningCinematicShown)
	{

		this.beginningCinematicShown = beginningCinematicShown;
	}

	public boolean isEndingCinematicShown()
	{

		return endingCinematicShown;
	}

	public void setEndingCinematicShown(boolean endingCinematicShown)
	{

		this.endingCinematicShown = endingCinematicShown;
	}

	public boolean isCreditsCinematicShown()
	{

		return creditsCinematicShown;
	}

	public void setCreditsCinematicShown(boolean creditsCinematicShown)
	{

		this.creditsCinematicShown = creditsCinematicShown;
	}
}
