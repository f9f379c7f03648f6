/*
 * Loads every distinct level map that LevelManager lists and runs it briefly after Play, checking
 * that the listed entities all spawn and that nothing is added to HeadlessGame.errors. openLevel
 * is the way other tests reach a level: it gives the current screen a loading request that names
 * the level screen and its parameters, then waits through both screens.
 */
package com.cylelio.gnomies.screen;

import static com.cylelio.gnomies.HeadlessGame.click;
import static com.cylelio.gnomies.HeadlessGame.frames;
import static com.cylelio.gnomies.HeadlessGame.untilScreen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.MainGame;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.WorldDefinition;

import java.util.HashMap;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class LevelsLoadTest {

	/** Asks the current screen for a level, the way the levels menu does. */
	static LevelGameScreen openLevel(MainGame game, LevelDefinition level) {
		// The inner map is what the level screen receives; the outer one tells the loading screen
		// which screen comes next and what to pass it.
		HashMap<String, Object> levelParameters = new HashMap<String, Object>();
		levelParameters.put("level", level);
		HashMap<String, Object> loadingParameters = new HashMap<String, Object>();
		loadingParameters.put(LoadingScreen.NEXT_SCREEN_NAME, LevelGameScreen.SCREEN_NAME);
		loadingParameters.put(LoadingScreen.NEXT_SCREEN_PARAMETERS, levelParameters);
		// changeScreen is called on whatever screen is current, so this works from a menu and from
		// a level screen alike.
		HeadlessGame.screen(game).changeScreen(LoadingScreen.SCREEN_NAME, loadingParameters);
		untilScreen(game, LoadingScreen.SCREEN_NAME);
		return (LevelGameScreen) untilScreen(game, LevelGameScreen.SCREEN_NAME);
	}

	@Test
	void everyShippedLevelLoadsAndRunsAfterPlay() {
		MainGame game = HeadlessGame.startGame(false);
		game.getPlayerDataManager().getGameProgression().setBeginningCinematicShown(true);
		untilScreen(game, "MENU_SCREEN");
		HashSet<String> maps = new HashSet<String>();
		for (WorldDefinition world : LevelManager.getWorlds()) {
			for (LevelDefinition level : world.getLevels()) {
				// HashSet.add returns false for a map already seen, so levels that share a map are
				// played once.
				if (!maps.add(level.getMap()))
					continue; // a repeat of a setup already played
				// errors is cleared before each level, so a failure lists only what that level
				// caused.
				HeadlessGame.errors.clear();
				openLevel(game, level);
				// Right after loading, the entity count must equal the entities listed in the
				// level's definition.
				assertEquals(level.getEntities().size(), EntityManager.getEntityCount(), level.getMap());
				click(232, 677); // Play
				frames(game, 120);
				assertTrue(HeadlessGame.errors.isEmpty(), level.getMap() + ": " + HeadlessGame.errors);
			}
		}
		// Eight distinct maps in all, matching the eight rows of LevelWinTest.
		assertEquals(8, maps.size());
	}
}
