/*
 * Checks that progress survives a restart: one headless game edits its progression and saves it,
 * and a second game started with HeadlessGame.startGame(true) must report the same values.
 */
package com.cylelio.gnomies.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.MainGame;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.data.WorldProgression;

import org.junit.jupiter.api.Test;

class PlayerDataManagerTest {

	@Test
	void savedProgressComesBackWhenTheGameStartsAgain() {
		MainGame game = HeadlessGame.startGame(false);
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		// World and level lists are indexed from zero, so this is world 1, level 1; the level ids
		// checked below count from one.
		LevelProgression level = progression.getWorldsProgression().get(0).getLevelsProgression().get(0);
		level.setStarsCount(3);
		level.setCompleted(true);
		progression.getWorldsProgression().get(0).getLevelsProgression().get(1).setUnlocked(true);
		progression.setLastViewedWorld(2);
		progression.setBeginningCinematicShown(true);
		progression.setEndingCinematicShown(true);
		// save comes after every edit, because the second game sees only what was saved.
		game.getPlayerDataManager().save();

		GameProgression restored = HeadlessGame.startGame(true).getPlayerDataManager().getGameProgression();
		WorldProgression world = restored.getWorldsProgression().get(0);
		// Only level 1 was given stars, so the world total expected is that level's 3.
		assertEquals(3, world.getWorldStarCount());
		assertTrue(world.getLevelsProgression().get(0).isCompleted());
		assertTrue(world.getLevelsProgression().get(1).isUnlocked());
		// Level 3 was never touched, so it must come back locked, showing the restore does not
		// unlock levels on its own.
		assertFalse(world.getLevelsProgression().get(2).isUnlocked());
		assertEquals(3, world.getLevelsProgression().get(2).getLevelId());
		// The last viewed world is 2 even though only world 1 was edited, so it is stored apart
		// from the level data.
		assertEquals(2, restored.getLastViewedWorld());
		assertTrue(restored.isBeginningCinematicShown());
		assertTrue(restored.isEndingCinematicShown());
	}
}
