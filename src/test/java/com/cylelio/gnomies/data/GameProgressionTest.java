package com.cylelio.gnomies.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.manager.LevelManager;

import org.junit.jupiter.api.Test;

class GameProgressionTest {

	GameProgressionTest() throws Exception {
		HeadlessGame.startBackend();
		LevelManager.init();
	}

	@Test
	void worldsUnlockAtTheirStarThresholdsAndUnknownWorldsNever() {
		GameProgression progression = new GameProgression();
		LevelProgression level = progression.getWorldsProgression().get(0).getLevelsProgression().get(0);
		int[] thresholds = { 0, 36, 72, 108, 144 };
		for (int world = 1; world <= 5; world++) {
			int threshold = thresholds[world - 1];
			assertEquals(threshold, progression.getStarsUntilUnlock(world));
			level.setStarsCount(threshold - 1);
			assertEquals(world == 1, progression.isWorldUnlocked(world), "world " + world);
			level.setStarsCount(threshold);
			assertTrue(progression.isWorldUnlocked(world), "world " + world);
		}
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
		assertEquals(4, world.getLevelsProgression().size());
		for (LevelProgression level : world.getLevelsProgression())
			assertEquals(level.getLevelId() == 1, level.isUnlocked());
		assertFalse(world.isCompleted());
		assertEquals(0, progression.getTotalGameStarCount());
	}
}
