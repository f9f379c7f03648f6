/*
 * Plays every shipped level twice in one headless game: first with nothing placed, which must
 * lose, then after Retry with the single drop listed in WINS, which must complete the level with
 * three stars. hudActor is shared with LevelJobsTest for finding popups on a level screen's hud.
 */
package com.cylelio.gnomies.screen;

import static com.cylelio.gnomies.HeadlessGame.click;
import static com.cylelio.gnomies.HeadlessGame.drag;
import static com.cylelio.gnomies.HeadlessGame.frames;
import static com.cylelio.gnomies.HeadlessGame.until;
import static com.cylelio.gnomies.HeadlessGame.untilScreen;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.MainGame;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.screen.hud.FailurePopup;

import org.junit.jupiter.api.Test;

class LevelWinTest {

	/** The winning drop of each shipped level, as written in worlds.xml: world, level, icon row, centre. */
	private static final int[][] WINS = { { 1, 1, 0, 716, 185 }, { 1, 2, 0, 716, 185 }, { 1, 3, 0, 716, 185 },
			{ 1, 4, 0, 716, 185 }, { 2, 1, 0, 1185, 225 }, { 3, 1, 0, 716, 185 }, { 4, 1, 0, 716, 185 },
			{ 5, 1, 0, 716, 185 } };

	/** The first actor of the given type on the screen's hud. */
	static <T extends Actor> T hudActor(LevelGameScreen screen, Class<T> type) {
		// Children are searched in order, so the first match wins; a type that is not there fails
		// the test with its simple name.
		for (Actor actor : screen.hudGroup.getChildren())
			if (type.isInstance(actor))
				return type.cast(actor);
		throw new AssertionError("No " + type.getSimpleName());
	}

	@Test
	void everyShippedLevelIsLostWithoutHelpAndWonWithAllStarsByItsWrittenPlacement() {
		MainGame game = HeadlessGame.startGame(false);
		// Marking the opening story as seen lets the game go straight to the menu.
		game.getPlayerDataManager().getGameProgression().setBeginningCinematicShown(true);
		untilScreen(game, "MENU_SCREEN");
		for (int[] win : WINS) {
			LevelDefinition level = LevelManager.getWorld(win[0]).getLevel(win[1]);
			LevelGameScreen screen = LevelsLoadTest.openLevel(game, level);
			// 300 frames let the opening zoom finish before the first click.
			frames(game, 300);
			click(232, 677); // Play with nothing placed
			FailurePopup failure = hudActor(screen, FailurePopup.class);
			// The failure popup must show within the bound of 40 before its Retry button is
			// clicked.
			until(game, 40, failure::isVisible);
			click(800, 210); // Retry
			frames(game, 2);
			// Row r starts the drag at y 560 - 110 r, so row 0 starts at 560, and the drop lands
			// on the centre given in WINS.
			drag(game, 50, 560 - 110 * win[2], win[3], win[4]);
			click(232, 677); // Play
			LevelProgression progression = GameController.getPlayerDataManager().getGameProgression()
					.getLevelProgression(level);
			// The method reference binds this level's progression once, and until polls that same
			// object.
			until(game, 40, progression::isCompleted);
			// The map name is the failure message, so a failing level names itself.
			assertEquals(3, progression.getStarsCount(), level.getMap());
		}
	}
}
