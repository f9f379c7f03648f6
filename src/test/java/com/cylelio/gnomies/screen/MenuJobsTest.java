/*
 * Drives the splash, loading, cinematic and menu screens of a headless game with clicks, key
 * presses and frame steps, and checks which screen or MenuState each action leads to and which
 * settings and progression it stores. atMainMenu and clickMenu are the shared helpers. The first
 * starts a game with the opening story marked as seen and waits at the main menu; the second
 * clicks and then runs 90 frames so menu slides finish before the next check. The menu state is
 * read from the menu screen's private menuState field by name.
 */
package com.cylelio.gnomies.screen;

import static com.cylelio.gnomies.HeadlessGame.click;
import static com.cylelio.gnomies.HeadlessGame.drag;
import static com.cylelio.gnomies.HeadlessGame.field;
import static com.cylelio.gnomies.HeadlessGame.frames;
import static com.cylelio.gnomies.HeadlessGame.key;
import static com.cylelio.gnomies.HeadlessGame.until;
import static com.cylelio.gnomies.HeadlessGame.untilScreen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.MainGame;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.debug.DebugManager.Options;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.render.entity.Text;
import com.cylelio.gnomies.screen.menus.CinematicState;
import com.cylelio.gnomies.screen.menus.MenuState;

import java.util.List;

import org.junit.jupiter.api.Test;

class MenuJobsTest {

	private static final String MENU = "MENU_SCREEN";

	static MainGame atMainMenu() {
		MainGame game = HeadlessGame.startGame(false);
		// Set before any frame runs, so the story is skipped on the way to the menu.
		game.getPlayerDataManager().getGameProgression().setBeginningCinematicShown(true);
		untilScreen(game, MENU);
		// 60 more frames let the main menu finish appearing before input.
		frames(game, 60);
		return game;
	}

	static MenuState menuState(MainGame game) {
		return (MenuState) field(game.getScreen(MENU), "menuState");
	}

	/** Clicks and lets the menus slide. */
	static void clickMenu(MainGame game, float x, float y) {
		click(x, y);
		frames(game, 90);
	}

	@Test
	void startShowsTheSplashForTwoAndAHalfSecondsThenTheNextScreen() {
		MainGame game = HeadlessGame.startGame(false);
		// A fresh game has five worlds, last viewed world 1 and music on.
		assertEquals(5, LevelManager.getWorlds().size());
		assertEquals(1, game.getPlayerDataManager().getGameProgression().getLastViewedWorld());
		assertTrue(game.getAudioManager().isMusicEnable());
		BaseScreen splash = game.getScreen("SPLASH_SCREEN");
		// 147 frames is just under the splash's 2.5 s at 60 frames per second, and 6 more pass it,
		// so the splash asks for a change only between the two.
		frames(game, 147);
		assertSame(splash, game.getScreen());
		assertFalse(splash.isMustChangeScreen());
		frames(game, 6);
		assertTrue(splash.isMustChangeScreen());
		untilScreen(game, LoadingScreen.SCREEN_NAME);
	}

	@Test
	void firstStartShowsTheOpeningStoryOnceAfterTheLoadingScreen() {
		MainGame game = HeadlessGame.startGame(false);
		BaseScreen loading = game.getScreen(LoadingScreen.SCREEN_NAME);
		until(game, 300, () -> game.getScreen() == loading); // its 2 s start only after the fade-in
		// The 2 s are measured in wall-clock time, taken from the moment the loading screen
		// becomes current.
		long loadingShown = System.currentTimeMillis();
		CinematicScreen cinematic = (CinematicScreen) untilScreen(game, "CINEMATIC_SCREEN");
		assertTrue(System.currentTimeMillis() - loadingShown >= 2000, "the loading screen shows for 2 s at least");
		assertEquals(CinematicState.STORYBEGIN, cinematic.getCinematicState());
		click(600, 360); // skip
		frames(game, 10);
		assertTrue(cinematic.isMustChangeScreen());
		untilScreen(game, LoadingScreen.SCREEN_NAME);
		untilScreen(game, MENU);
		assertTrue(game.getPlayerDataManager().getGameProgression().isBeginningCinematicShown());

		// The restarted game keeps the seen flag and goes from the splash straight to the menu,
		// without the story.
		MainGame restarted = HeadlessGame.startGame(true);
		until(restarted, 10, () -> restarted.getScreen() != restarted.getScreen("SPLASH_SCREEN"));
		assertSame(restarted.getScreen(MENU), restarted.getScreen());
	}

	@Test
	void mainMenuOpensTheWorldsAndOptionsMenusAndTheAddresses() {
		MainGame game = atMainMenu();
		// openedAddresses collects the addresses the game asks to open; it is cleared so only
		// these four clicks count.
		HeadlessGame.openedAddresses.clear();
		click(600, 180); // Rate us
		click(435, 60);
		click(600, 60);
		click(765, 60);
		assertEquals(4, HeadlessGame.openedAddresses.size());
		clickMenu(game, 600, 420); // Play
		assertEquals(MenuState.WORLDSMENU, menuState(game));
		clickMenu(game, 1120, 46); // back
		clickMenu(game, 600, 300); // Options
		assertEquals(MenuState.OPTIONSMENU, menuState(game));
	}

	@Test
	void optionsTurnMusicAndEffectsOffAndKeepTheChoice() {
		MainGame game = atMainMenu();
		clickMenu(game, 600, 300);
		click(600, 360); // music
		click(600, 240); // sound effects
		assertFalse(game.getAudioManager().isMusicEnable());
		assertFalse(game.getAudioManager().isSoundFxEnable());
		// Both choices are stored in AudioManagerPreferences. The default of true in each read
		// makes a missing key fail the check.
		Preferences preferences = Gdx.app.getPreferences("AudioManagerPreferences");
		assertFalse(preferences.getBoolean("MusicToggle", true));
		assertFalse(preferences.getBoolean("SoundFxToggle", true));
		clickMenu(game, 1120, 46); // back
		assertEquals(MenuState.MAINMENU, menuState(game));
	}

	@Test
	void worldsOpenByTotalStarsAndADragPansWithoutOpening() {
		MainGame game = HeadlessGame.startGame(false);
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		progression.setBeginningCinematicShown(true);
		// 12 levels at 3 stars each give world 1 its 36 stars.
		for (LevelProgression level : progression.getWorldsProgression().get(0).getLevelsProgression())
			level.setStarsCount(3);
		untilScreen(game, MENU);
		frames(game, 60);
		clickMenu(game, 600, 420);
		Object worldsMenu = field(game.getScreen(MENU), "worldsMenu");
		@SuppressWarnings("unchecked")
		List<Text> counts = (List<Text>) field(worldsMenu, "worldStarCounts");
		// World 1 shows 36 of 45 stars collected. The third entry, world 3, needs 72 to open, so
		// it stays locked.
		assertEquals("Collected: 36/45", counts.get(0).getTextString());
		assertEquals("Unlock: 36/72", counts.get(2).getTextString());

		Group row = (Group) field(worldsMenu, "worldsGroup");
		drag(game, 1000, 360, 450, 360); // world 2 ends under the pointer
		// A 550-pixel drag to the left moves the row from 244.5 to 244.5 - 550 = -305.5, within a
		// pixel.
		assertEquals(244.5f - 550, row.getX(), 1);
		frames(game, 30);
		// Even after the slide settles the menu is still WORLDSMENU, so the drag only panned.
		assertEquals(MenuState.WORLDSMENU, menuState(game));
		clickMenu(game, 1100, 360); // world 3, locked
		assertEquals(MenuState.WORLDSMENU, menuState(game));
		clickMenu(game, 590, 360); // world 2
		assertEquals(MenuState.LEVELSMENU, menuState(game));
		// The menu background follows the opened world through its worldId.
		assertEquals(2, field(field(game.getScreen(MENU), "menuBackground"), "worldId"));
	}

	@Test
	void levelsOpenOnlyOnceTheOneBeforeIsCompleted() {
		MainGame game = atMainMenu();
		clickMenu(game, 600, 420);
		clickMenu(game, 594, 360); // world 1
		BaseScreen menu = game.getScreen(MENU);
		clickMenu(game, 430, 518); // level 2, locked
		assertSame(menu, game.getScreen());
		// A locked level neither leaves the menu nor marks a screen change.
		assertFalse(menu.isMustChangeScreen());
		clickMenu(game, 1120, 46); // back
		assertEquals(MenuState.WORLDSMENU, menuState(game));
		clickMenu(game, 594, 360);
		click(260, 518); // level 1
		untilScreen(game, LoadingScreen.SCREEN_NAME);
		LevelGameScreen level = (LevelGameScreen) untilScreen(game, LevelGameScreen.SCREEN_NAME);
		// The level screen gets the very LevelDefinition that LevelManager holds.
		assertSame(LevelManager.getWorld(1).getLevel(1), field(level, "currentLevel"));
	}

	@Test
	void backKeyGoesBackOneMenuAndTheMainMenuIgnoresIt() {
		MainGame game = atMainMenu();
		key(Keys.BACK);
		frames(game, 90);
		// At the main menu Back changes neither the state nor the screen.
		assertEquals(MenuState.MAINMENU, menuState(game));
		assertSame(game.getScreen(MENU), game.getScreen());
		clickMenu(game, 600, 420);
		clickMenu(game, 594, 360);
		key(Keys.BACK);
		frames(game, 90);
		assertEquals(MenuState.WORLDSMENU, menuState(game));
		key(Keys.BACK);
		frames(game, 90);
		assertEquals(MenuState.MAINMENU, menuState(game));
		clickMenu(game, 600, 300);
		key(Keys.BACK);
		frames(game, 90);
		// From Options, Back returns to the main menu.
		assertEquals(MenuState.MAINMENU, menuState(game));
	}

	@Test
	void numpadKeysToggleDebugOptionsAndNineOpensEveryWorldAndLevel() {
		MainGame game = HeadlessGame.startGame(false);
		game.getPlayerDataManager().getGameProgression().setBeginningCinematicShown(true);
		Options[] options = { Options.FPS, Options.SCREEN_MOUSE_POS, Options.GAME_STAGE_MOUSE_POS,
				Options.GAME_WORLD_MOUSE_POS, Options.ENTITIES_COUNT, Options.BODY_COUNT, Options.JOINT_COUNT,
				Options.DRAW_POLYGONS };
		for (int i = 0; i < options.length; i++) {
			// NUMPAD_1 to NUMPAD_8 match the options array in order; each press toggles its
			// option, so two presses leave it off again.
			key(Keys.NUMPAD_1 + i);
			assertTrue(game.getDebugManager().isOptionEnabled(options[i]));
			key(Keys.NUMPAD_1 + i);
			assertFalse(game.getDebugManager().isOptionEnabled(options[i]));
		}
		key(Keys.NUMPAD_9);
		// UNLOCK_ALL is what lets the locked world 2 and level 2 open below.
		assertTrue(game.getDebugManager().isOptionEnabled(Options.UNLOCK_ALL));
		untilScreen(game, MENU);
		frames(game, 60);
		clickMenu(game, 600, 420);
		clickMenu(game, 1100, 360); // world 2
		assertEquals(MenuState.LEVELSMENU, menuState(game));
		clickMenu(game, 1120, 46); // back: the row now centres world 2
		clickMenu(game, 100, 360); // world 1
		click(430, 518); // level 2
		untilScreen(game, LoadingScreen.SCREEN_NAME);
	}

	@Test
	void winningTheLastLevelTheFirstTimePlaysTheEndingThenTheMenu() {
		MainGame game = atMainMenu();
		LevelDefinition last = LevelManager.getWorld(5).getLevel(1);
		LevelsLoadTest.openLevel(game, last);
		frames(game, 300);
		drag(game, 50, 560, 716, 185); // the plank into the gap
		click(232, 677); // Play
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		// The method reference binds the last level's progression once, and until polls that same
		// object.
		until(game, 40, progression.getLevelProgression(last)::isCompleted);
		frames(game, 60);
		click(797, 240); // Next
		untilScreen(game, LoadingScreen.SCREEN_NAME);
		CinematicScreen ending = (CinematicScreen) untilScreen(game, "CINEMATIC_SCREEN");
		// Winning the last level for the first time and pressing Next shows the ending story
		// instead of a menu.
		assertEquals(CinematicState.STORYEND, ending.getCinematicState());
		untilScreen(game, MENU);
		// The ending is recorded as shown once the story gives way to the menu.
		assertTrue(progression.isEndingCinematicShown());
	}
}
