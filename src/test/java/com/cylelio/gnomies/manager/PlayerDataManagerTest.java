package com.cylelio.gnomies.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.data.WorldProgression;

import org.junit.jupiter.api.Test;

class PlayerDataManagerTest {

	@Test
	void savedProgressComesBackOnTheNextStart() throws Exception {
		HeadlessGame.startBackend();
		LevelManager.init();
		Gdx.app.getPreferences("PLAYER_DATA_MANAGEMENT").clear();
		PlayerDataManager first = new PlayerDataManager();
		first.init();
		WorldProgression world = first.getGameProgression().getWorldsProgression().get(0);
		LevelProgression level = world.getLevelsProgression().get(0);
		level.setStarsCount(3);
		level.setCompleted(true);
		world.getLevelsProgression().get(1).setUnlocked(true);
		first.getGameProgression().setLastViewedWorld(2);
		first.getGameProgression().setBeginningCinematicShown(true);
		first.save();

		PlayerDataManager next = new PlayerDataManager();
		next.init();
		WorldProgression restored = next.getGameProgression().getWorldsProgression().get(0);
		assertEquals(3, restored.getworldStarCount());
		assertTrue(restored.getLevelsProgression().get(0).isCompleted());
		assertTrue(restored.getLevelsProgression().get(1).isUnlocked());
		assertFalse(restored.getLevelsProgression().get(2).isUnlocked());
		assertEquals(3, restored.getLevelsProgression().get(2).getLevelId());
		assertEquals(2, next.getGameProgression().getLastViewedWorld());
		assertTrue(next.getGameProgression().isBeginningCinematicShown());
	}
}
