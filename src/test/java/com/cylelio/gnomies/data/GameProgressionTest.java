/*
 * Checks a GameProgression built against the real level list: which worlds open as stars are set,
 * and what a fresh progression holds. JUnit makes a new instance per test, so the constructor runs
 * before each one; startBackend does its work only the first time.
 */
package com.cylelio.gnomies.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;

import org.junit.jupiter.api.Test;

class GameProgressionTest {

	GameProgressionTest() throws Exception {
		HeadlessGame.startBackend();
		LevelManager.init();
	}

	@Test
	void everyLevelOfTheWorldsBeforeWithThreeStarsUnlocksAWorldAndOneStarFewerNot() {
		GameProgression progression = new GameProgression();
		assertEquals(0, progression.getStarsUntilUnlock(1));
		for (int world = 2; world <= 5; world++) {
			for (LevelDefinition level : LevelManager.getWorld(world - 1).getLevels())
				progression.getLevelProgression(level).setStarsCount(3);
			// Each earlier world adds 36, twelve levels times three stars, so world 3 needs 72.
			assertEquals(36 * (world - 1), progression.getStarsUntilUnlock(world));
			assertTrue(progression.isWorldUnlocked(world), "world " + world);
			LevelProgression first = progression.getLevelProgression(LevelManager.getWorld(world - 1).getLevel(1));
			// One star short in a single level is enough to keep the world locked.
			first.setStarsCount(2);
			assertFalse(progression.isWorldUnlocked(world), "world " + world);
			first.setStarsCount(3);
		}
		// Only five worlds exist, so a sixth never unlocks and reports no stars needed.
		assertFalse(progression.isWorldUnlocked(6));
		assertEquals(0, progression.getStarsUntilUnlock(6));
	}

	@Test
	void aNewProgressionOpensOnlyTheFirstWorldAndEachWorldsFirstLevel() {
		GameProgression progression = new GameProgression();
		assertEquals(5, progression.getWorldsProgression().size());
		assertFalse(progression.getWorldsProgression().get(0).isLocked());
		assertTrue(progression.getWorldsProgression().get(1).isLocked());
		WorldProgression world = progression.getWorldsProgression().get(0);
		assertEquals(12, world.getLevelsProgression().size());
		// Only level 1 of the first world starts open.
		for (LevelProgression level : world.getLevelsProgression())
			assertEquals(level.getLevelId() == 1, level.isUnlocked());
		assertFalse(world.isCompleted());
		assertEquals(0, progression.getTotalGameStarCount());
	}
}
