/*
 * Mutable record of one level's stars, completion and unlock state, keyed by the level's id. The
 * setters store whatever they are given, with no range check and no consistency check between the
 * flags.
 */
package com.cylelio.gnomies.data;

/**
 * Player progress in one level. Saved as JSON with its world, so it holds primitives only.
 */
public class LevelProgression
{

	private int levelId;
	/**
	 * Starts at 0 for a new level; the progression tests use three as the full score for a level.
	 */
	private int starsCount;
	private boolean completed;
	private boolean unlocked;

	/**
	 * For the JSON reader; the defaults are part of the save format.
	 */
	private LevelProgression()
	{

	}

	public LevelProgression(int levelId)
	{

		this.levelId = levelId;
	}

	public int getLevelId()
	{

		return levelId;
	}

	public int getStarsCount()
	{

		return starsCount;
	}

	public void setStarsCount(int starsCount)
	{

		this.starsCount = starsCount;
	}

	public boolean isCompleted()
	{

		return completed;
	}

	public void setCompleted(boolean completed)
	{

		this.completed = completed;
	}

	public boolean isUnlocked()
	{

		return unlocked;
	}

	public void setUnlocked(boolean unlocked)
	{

		this.unlocked = unlocked;
	}

}
