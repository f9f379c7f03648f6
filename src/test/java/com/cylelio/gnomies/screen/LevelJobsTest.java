/*
 * Plays levels on a headless game through simulated drags, clicks, key presses and frame steps,
 * and checks what the level screen does: item queuing, hints, play, winning and losing, pause,
 * retry, camera, weather, fixed-step physics and the behaviour of entities. Each test first calls
 * open, which starts a new game at the main menu, loads a level and waits out the opening zoom. It
 * then sends input at fixed screen positions of the item bar and hud buttons. Private state such
 * as currentState, starsCount and EntityManager's spawn queue is read by name with field.
 * EntityManager is used through static calls, so every check sees whatever level was loaded last.
 */
package com.cylelio.gnomies.screen;

import static com.cylelio.gnomies.HeadlessGame.click;
import static com.cylelio.gnomies.HeadlessGame.drag;
import static com.cylelio.gnomies.HeadlessGame.field;
import static com.cylelio.gnomies.HeadlessGame.frames;
import static com.cylelio.gnomies.HeadlessGame.key;
import static com.cylelio.gnomies.HeadlessGame.until;
import static com.cylelio.gnomies.HeadlessGame.untilScreen;
import static com.cylelio.gnomies.screen.LevelWinTest.hudActor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylelio.gnomies.MainGame;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.cylelio.gnomies.manager.entitydefinitions.BombDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.BoulderDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.LaunchPadDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.MushroomDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.PlankDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.CrateDefinition;
import com.cylelio.gnomies.render.HintGroup;
import com.cylelio.gnomies.render.entity.Bomb;
import com.cylelio.gnomies.render.entity.BodyEntity;
import com.cylelio.gnomies.render.entity.Crate;
import com.cylelio.gnomies.render.entity.Entity;
import com.cylelio.gnomies.render.entity.Gnome;
import com.cylelio.gnomies.render.entity.Plank;
import com.cylelio.gnomies.render.entity.Preview;
import com.cylelio.gnomies.render.entity.Receiver;
import com.cylelio.gnomies.render.entity.zone.Star;
import com.cylelio.gnomies.render.particlesystem.emitters.ParticleEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.RainEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.SnowEmitter;
import com.cylelio.gnomies.screen.hud.FailurePopup;
import com.cylelio.gnomies.screen.hud.PauseMenu;
import com.cylelio.gnomies.screen.hud.SpawnMenu;
import com.cylelio.gnomies.screen.hud.SuccessPopup;
import com.cylelio.gnomies.screen.hud.icons.SpawnIcon;
import com.cylelio.gnomies.screen.menus.MenuState;

import java.util.List;

import org.junit.jupiter.api.Test;

class LevelJobsTest {

	/**
	 * Set by open and used by the helpers that send input, so each test must call open first.
	 */
	private MainGame game;

	/** Opens a level from a fresh start, with its opening zoom done. */
	private LevelGameScreen open(int world, int level) {
		// A new game per open means tests never share progression or entities.
		game = MenuJobsTest.atMainMenu();
		LevelGameScreen screen = LevelsLoadTest.openLevel(game, level(world, level));
		// 300 frames let the opening zoom finish, so later input does not land while the camera is
		// still moving.
		frames(game, 300);
		return screen;
	}

	private static LevelDefinition level(int world, int level) {
		return LevelManager.getWorld(world).getLevel(level);
	}

	private static LevelState state(LevelGameScreen screen) {
		// currentState is private, so it is read by name.
		return (LevelState) field(screen, "currentState");
	}

	@SuppressWarnings("unchecked")
	private static List<Preview> queued() {
		// entitiesToSpawn is read from the class, not from an instance, and holds the previews
		// that wait for Play.
		return (List<Preview>) field(EntityManager.class, "entitiesToSpawn");
	}

	@SuppressWarnings("unchecked")
	private static SpawnIcon icon(LevelGameScreen screen, int row) {
		// Rows count from 0. Drags start at y 560 for row 0 and at 450 for row 1, so in level 1-2
		// row 1 is the crate icon.
		return ((List<SpawnIcon>) field(hudActor(screen, SpawnMenu.class), "icons")).get(row);
	}

	private static Gnome gnome() {
		return (Gnome) EntityManager.getEntity("gnome");
	}

	private void playToTheEnd(LevelGameScreen screen) {
		// The same drop as row 0 in LevelWinTest's table, a placement that wins level 1-1 and
		// level 1-12.
		drag(game, 50, 560, 716, 185); // the plank into the gap
		click(232, 677); // Play
		// until gives up after the bound of 40. The 60 frames that follow let the success popup
		// show before a caller clicks it.
		until(game, 40, () -> state(screen) == LevelState.SUCCESS);
		frames(game, 60);
	}

	/** Clicks Next on the success popup and checks the menu it opens. */
	private BaseScreen nextOpensTheLevelsOf(int world) {
		click(797, 240);
		BaseScreen menu = untilScreen(game, "MENU_SCREEN");
		// assertSame requires the very WorldDefinition that LevelManager holds, not an equal copy.
		assertSame(LevelManager.getWorld(world), menu.getParameters().get("world"));
		return menu;
	}

	@Test
	void itemsQueueOnFreeSpotsAndComeBackFromBlockedSpotsAndTheTrashCan() {
		LevelGameScreen screen = open(1, 2); // a plank and two crates
		SpawnIcon crates = icon(screen, 1);
		drag(game, 50, 450, 400, 100); // inside the ground
		// A drop inside the ground is refused, so the bar still holds both crates.
		assertEquals(2, crates.getRemainingSpawn());
		drag(game, 50, 450, 400, 300);
		// A free spot takes one crate from the bar and adds one preview to the queue.
		assertEquals(1, crates.getRemainingSpawn());
		assertEquals(1, queued().size());
		drag(game, 50, 450, 410, 300); // onto the queued crate
		drag(game, 50, 450, 327, 677); // onto the trash can
		// Neither of the two drops above changed the counts: the spot on the queued crate is
		// blocked, and the item dropped on the trash can goes back to the bar.
		assertEquals(1, crates.getRemainingSpawn());
		assertEquals(1, queued().size());

		Preview crate = queued().get(0);
		drag(game, 400, 300, 400, 100); // a bad drop puts it back
		// Positions are checked within a pixel. The preview's x and y sit 23 below the drop point,
		// so a drop at 400 gives 377, and 500 and 350 give 477 and 327.
		assertEquals(377, crate.getX(), 1);
		drag(game, 400, 300, 500, 350);
		assertEquals(477, crate.getX(), 1);
		assertEquals(327, crate.getY(), 1);
		click(500, 350); // a tap on it, then a drag elsewhere, leaves it where it is
		drag(game, 700, 300, 600, 300);
		assertEquals(477, crate.getX(), 1);
		drag(game, 600, 300, 700, 300); // the view back

		// The extra action runs while the pointer is still down. Back pauses in the middle of the
		// drag, and the two frames let the pause take hold before release.
		drag(game, 500, 350, 600, 350, () -> { key(Keys.BACK); frames(game, 2); }); // paused while held
		click(624, 447); // Resume
		frames(game, 2);
		drag(game, 700, 300, 600, 300);
		// Pausing while holding a queued crate sends it back to the bar, so the count returns to 2
		// and the queue is empty.
		assertEquals(2, crates.getRemainingSpawn(), "the held crate went back to the bar");
		assertTrue(queued().isEmpty());
	}

	@Test
	void hintBubblesShowOneAfterAnotherAndHideAfterTheLast() {
		LevelGameScreen screen = open(1, 1);
		HintGroup hints = hudActor(screen, HintGroup.class);
		assertTrue(hints.isVisible());
		assertTrue(hints.getChildren().get(0).isVisible());
		assertEquals(new Vector2(300, 200), hints.getChildren().get(0).localToStageCoordinates(new Vector2()));
		click(390, 350);
		assertFalse(hints.getChildren().get(0).isVisible());
		assertTrue(hints.getChildren().get(1).isVisible());
		click(390, 350);
		assertFalse(hints.isVisible());
		assertTrue(hints.isCompleted());
	}

	@Test
	void playTurnsQueuedItemsIntoBodiesAndItemsDroppedDuringPlayAppearAtOnce() {
		LevelGameScreen screen = open(1, 2);
		drag(game, 50, 560, 716, 185);
		// One frame after Play is enough for queued previews to become bodies.
		click(232, 677);
		frames(game, 1);
		assertTrue(queued().isEmpty());
		assertEquals(1, EntityManager.getAllEntitiesOfType(Plank.class).size());
		float start = gnome().getX();
		frames(game, 120);
		assertTrue(gnome().getX() > start + 150, "the gnome walks right");
		// During play a drop skips the queue and the crate exists at once.
		drag(game, 50, 450, 1000, 400);
		assertEquals(1, EntityManager.getAllEntitiesOfType(Crate.class).size());
		// starsCount is waited on so the gnome is past its first star before the plank test.
		until(game, 20, () -> (int) field(screen, "starsCount") == 1);

		// convertToWorld gives the body position in the same units that spawn and getWidth use, so
		// the plank can be placed relative to the gnome.
		Vector2 feet = GameScreen.convertToWorld(gnome().getBody().getPosition());
		spawn(new PlankDefinition(), feet.x + gnome().getWidth() - 1, feet.y + 40); // its end at chest height
		// The upward speed is sampled each frame for 10 frames and the peak is kept, because the
		// lift is brief and one reading could miss it.
		float lift = gnome().getBody().getLinearVelocity().y;
		for (int frame = 0; frame < 10; frame++) {
			frames(game, 1);
			lift = Math.max(lift, gnome().getBody().getLinearVelocity().y);
		}
		assertTrue(lift > 1.5f, "a plank's end lifts the gnome: " + lift);
	}

	@Test
	void winningShowsTheStarsSavesThemAndOpensTheNextLevel() {
		LevelGameScreen screen = open(1, 1);
		playToTheEnd(screen);
		assertTrue(hudActor(screen, SuccessPopup.class).isVisible());
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		// Both the three stars and the unlock of level 1-2 are recorded as soon as the level is
		// won, before Next is pressed.
		assertEquals(3, progression.getLevelProgression(level(1, 1)).getStarsCount());
		assertTrue(progression.getLevelProgression(level(1, 2)).isUnlocked());
		click(797, 240); // Next
		// Next passes through the loading screen before the level screen.
		untilScreen(game, LoadingScreen.SCREEN_NAME);
		untilScreen(game, LevelGameScreen.SCREEN_NAME);
		// The screen object opened earlier now holds level 1-2 as its currentLevel.
		assertSame(level(1, 2), field(screen, "currentLevel"));
	}

	@Test
	void aBetterScoreIsKeptAndTheLastLevelOfAWorldLeadsToTheNextWorldOnlyOnceItIsOpen() {
		LevelGameScreen screen = open(1, 12);
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		LevelProgression best = progression.getLevelProgression(level(1, 12));
		// A best of 3 is stored before a run that can only reach 2.
		best.setStarsCount(3);
		// 33 stars on level 1 plus the 3 kept on level 12 make the 36 that world 2 needs.
		progression.getWorldsProgression().get(0).getLevelsProgression().get(0).setStarsCount(33);
		// Removing one star entity before play caps this run at two stars.
		EntityManager.unspawnEntity(EntityManager.getAllEntitiesOfType(Star.class).get(0));
		playToTheEnd(screen);
		assertEquals(2, (int) field(screen, "starsCount"));
		assertEquals(3, best.getStarsCount(), "a worse run keeps the best");
		assertTrue(best.isCompleted());
		assertTrue(progression.isWorldUnlocked(2), "36 stars open world 2");
		BaseScreen menu = nextOpensTheLevelsOf(2);
		// Opening world 2's levels also records it as the last viewed world.
		assertEquals(2, progression.getLastViewedWorld());
		assertEquals(MenuState.LEVELSMENU, field(menu, "menuState"));
	}

	@Test
	void theLastLevelOfALockedWorldsNeighbourLeadsBackToItsOwnWorld() {
		LevelGameScreen screen = open(1, 12);
		playToTheEnd(screen);
		GameProgression progression = game.getPlayerDataManager().getGameProgression();
		// With only this run's stars, world 2 stays locked, so Next leads back to world 1's
		// levels.
		assertFalse(progression.isWorldUnlocked(2));
		nextOpensTheLevelsOf(1);
	}

	@Test
	void aDeadZoneLosesAtOnceAndMenuOpensThisWorldsLevels() {
		LevelGameScreen screen = open(1, 1);
		Gnome gnome = gnome();
		click(232, 677); // Play with nothing placed
		FailurePopup failure = hudActor(screen, FailurePopup.class);
		// With nothing placed the gnome reaches the dead zone, and the failure popup must show
		// within the bound of 20.
		until(game, 20, failure::isVisible);
		// The gnome is never in DEAD, so this loss skips the delay a killed gnome gets.
		assertFalse(Gnome.GnomeState.DEAD.equals(field(gnome, "state")), "no death, no delay");
		click(530, 210); // Menu
		BaseScreen menu = untilScreen(game, "MENU_SCREEN");
		assertSame(LevelManager.getWorld(1), menu.getParameters().get("world"));
	}

	@Test
	void aKilledGnomeLosesOneSecondLater() {
		LevelGameScreen screen = open(2, 1);
		// The receiver's portal effect is kept before Retry so its disposal can be checked
		// afterwards.
		Entity portal = (Entity) field(EntityManager.getAllEntitiesOfType(Receiver.class).get(0), "portalEffect");
		killTheGnomeWithTheBomb();
		click(137, 677); // Retry before the failure shows
		// 70 frames run past the point where the failure would have shown, and the state is still
		// PLACEMENT, so Retry dropped the pending failure.
		frames(game, 70);
		assertEquals(LevelState.PLACEMENT, state(screen));
		assertTrue(portal.isDisposed(), "the old receiver's portal is released");
		killTheGnomeWithTheBomb();
		// The state is still PLAY after 55 frames and FAILURE after 65, which puts the delay at
		// about one second at 60 frames per second.
		frames(game, 55);
		assertEquals(LevelState.PLAY, state(screen));
		frames(game, 10);
		assertEquals(LevelState.FAILURE, state(screen));
	}

	private void killTheGnomeWithTheBomb() {
		drag(game, 50, 560, 320, 219); // the bomb in the gnome's way
		click(232, 677);
		// The gnome's private state is polled by name until it is DEAD, with a bound of 10.
		until(game, 10, () -> Gnome.GnomeState.DEAD.equals(field(gnome(), "state")));
	}

	@Test
	void pauseFreezesTheGameAndResumeReturnsToPlay() {
		LevelGameScreen screen = open(1, 1);
		click(232, 677);
		frames(game, 60);
		click(42, 677); // menu button
		key(Keys.BACK); // a second pause request in the same state changes nothing
		frames(game, 2);
		assertTrue(hudActor(screen, PauseMenu.class).isVisible());
		float x = gnome().getX();
		frames(game, 60);
		// The gnome's x does not change over 60 paused frames, so the world does not step during
		// the pause.
		assertEquals(x, gnome().getX());
		boolean music = game.getAudioManager().isMusicEnable();
		// The sound button in the pause menu flips the music setting.
		click(800, 275); // sound
		assertEquals(!music, game.getAudioManager().isMusicEnable());
		click(624, 447); // Resume
		frames(game, 60);
		assertEquals(LevelState.PLAY, state(screen));
		assertTrue(gnome().getX() > x);
		click(42, 677);
		frames(game, 2);
		click(450, 275); // Home
		BaseScreen menu = untilScreen(game, "MENU_SCREEN");
		// Home leads to the menu screen on its main menu.
		assertEquals(MenuState.MAINMENU, field(menu, "menuState"));
	}

	@Test
	void theBackKeyDoesNotPauseOverThePopups() {
		LevelGameScreen screen = open(1, 1);
		playToTheEnd(screen);
		// Back while the success popup shows must leave the state at SUCCESS instead of pausing.
		key(Keys.BACK);
		frames(game, 2);
		assertEquals(LevelState.SUCCESS, state(screen));
	}

	@Test
	void retryPutsItemsBackInTheBarAndTheGnomeAtItsStart() {
		LevelGameScreen screen = open(1, 1);
		drag(game, 50, 560, 716, 185);
		click(232, 677);
		// Waiting for the first star makes Retry happen in the middle of a run.
		until(game, 10, () -> (int) field(screen, "starsCount") == 1);
		click(137, 677); // Retry
		frames(game, 2);
		assertEquals(LevelState.PLACEMENT, state(screen));
		assertEquals(0, field(screen, "starsCount"));
		// The plank placed before Play is back in row 0, and no Plank entity is left.
		assertEquals(1, icon(screen, 0).getRemainingSpawn());
		assertTrue(EntityManager.getAllEntitiesOfType(Plank.class).isEmpty());
		// 64 is the gnome's start x in level 1-1, checked within a pixel.
		assertEquals(64, gnome().getX(), 1);
	}

	@Test
	void theCameraZoomsWithinItsLimitsPansAndFollowsOnTheTargetButton() {
		LevelGameScreen screen = open(1, 1);
		OrthographicGameCamera camera = screen.getGameCamera();
		assertEquals(1f, camera.zoom, 0.01f, "the level opens zooming in to 1");
		// A scroll of -1 zooms in by 0.1, taking the zoom from 1 to 0.9.
		Gdx.input.getInputProcessor().scrolled(0, -1);
		assertEquals(0.9f, camera.zoom, 0.01f);
		// Thirty scrolls out stop at getMaxZoom, so the zoom is clamped at that end.
		for (int i = 0; i < 30; i++)
			Gdx.input.getInputProcessor().scrolled(0, 1);
		assertEquals(camera.getMaxZoom(), camera.zoom, 0.01f);
		for (int i = 0; i < 30; i++)
			Gdx.input.getInputProcessor().scrolled(0, -1);
		// Thirty scrolls in stop at 0.8 and not at 1 minus 30 times 0.1, so the near end is
		// clamped as well.
		assertEquals(0.8f, camera.zoom, 0.01f);

		float x = camera.position.x;
		drag(game, 900, 500, 700, 500);
		assertTrue(camera.position.x > x, "dragging left moves the view right");
		// A manual pan ends camera following until the target button turns it back on.
		assertFalse(camera.isFollowing());
		click(327, 677); // target button
		assertTrue(camera.isFollowing());
	}

	@Test
	void rainFallsInWorldTwoAndSnowInWorldFourAndCloudsDriftElsewhere() {
		LevelGameScreen screen = open(2, 1);
		assertTrue(field(screen, "particleEmitter") instanceof RainEmitter);
		// In world 2 the rain goes with a disabled cloud generator, reached through
		// levelBackground.
		assertTrue((boolean) field(field(field(screen, "levelBackground"), "cloudGenerator"), "disabled"));
		// openLevel works from the level screen too, and the returned screen is the one now
		// showing world 4.
		screen = LevelsLoadTest.openLevel(game, level(4, 1));
		assertTrue(field(screen, "particleEmitter") instanceof SnowEmitter);
		assertFalse((boolean) field(field(field(screen, "levelBackground"), "cloudGenerator"), "disabled"));
		screen = LevelsLoadTest.openLevel(game, level(1, 1));
		// World 1 puts no weather emitter among mainGroup's children.
		for (Actor actor : screen.mainGroup.getChildren())
			assertFalse(actor instanceof ParticleEmitter);
	}

	@Test
	void physicsStepsInFixedStepsAndKeepsTheRest() {
		LevelGameScreen screen = open(1, 1);
		click(232, 677);
		frames(game, 1);
		// accumulator holds the time left over after whole physics steps.
		float before = (float) field(screen, "accumulator");
		// The frame time brings the accumulator to 0.02 plus 0.008333334, about 0.028333. The
		// expected rest of 0.00333 is what remains after whole steps are taken out, kept for the
		// next frame instead of dropped.
		screen.render(0.02f + 0.008333334f - before);
		assertEquals(0.00333, (float) field(screen, "accumulator"), 1e-4);
	}

	@Test
	void aBombSetsOffTheBombsAroundItAndRemovesNearbyItems() {
		open(1, 1);
		click(232, 677);
		frames(game, 1);
		// Spawning during play, after the first frame, puts the bombs straight into the running
		// world.
		Entity firstBomb = spawn(new BombDefinition(), 1000, 300);
		frames(game, 60);
		Entity secondBomb = spawn(new BombDefinition(), 1060, 300);
		spawn(new CrateDefinition(), 1120, 300);
		// The first bomb has now lived 125 frames and the second only 65. The second bomb's
		// disposal therefore shows that the first one set it off.
		frames(game, 65); // the first bomb's 2 s are up, not the second's
		assertTrue(firstBomb.isDisposed());
		assertTrue(secondBomb.isDisposed());
		assertTrue(EntityManager.getAllEntitiesOfType(Bomb.class).isEmpty());
		// The crate 60 beyond the second bomb is removed by the blasts as well.
		assertTrue(EntityManager.getAllEntitiesOfType(Crate.class).isEmpty());
	}

	private static Entity spawn(EntityDefinition definition, float x, float y) {
		// The start position is written into the definition itself, so a definition reused later
		// keeps it.
		definition.setStartX(x);
		definition.setStartY(y);
		return EntityManager.spawnEntity(definition);
	}

	@Test
	void padsFansAndMushroomsThrowItemsUpAndAFastBoulderKillsTheGnome() {
		open(1, 1);
		click(232, 677);
		frames(game, 1);
		spawn(new LaunchPadDefinition(), 950, 192);
		spawn(new MushroomDefinition(), 1100, 192);
		spawn(new FanDefinition(), 1250, 192);
		Body launched = ((BodyEntity) spawn(new CrateDefinition(), 960, 260)).getBody();
		Body bounced = ((BodyEntity) spawn(new CrateDefinition(), 1110, 400)).getBody();
		Body blown = ((BodyEntity) spawn(new CrateDefinition(), 1270, 260)).getBody();
		// Peak upward speed per crate: index 0 for the launch pad, 1 for the mushroom, 2 for the
		// fan.
		float[] fastestUp = new float[3];
		for (int frame = 0; frame < 120; frame++) {
			frames(game, 1);
			fastestUp[0] = Math.max(fastestUp[0], launched.getLinearVelocity().y);
			fastestUp[1] = Math.max(fastestUp[1], bounced.getLinearVelocity().y);
			fastestUp[2] = Math.max(fastestUp[2], blown.getLinearVelocity().y);
		}
		assertTrue(fastestUp[0] > 3, "launch pad: " + fastestUp[0]);
		assertTrue(fastestUp[1] > 1, "mushroom: " + fastestUp[1]);
		assertTrue(fastestUp[2] > 0.5f, "fan: " + fastestUp[2]);

		// A fast boulder that only brushes the gnome's left sensor, not the gnome, leaves it alive.
		Vector2 feet = GameScreen.convertToWorld(gnome().getBody().getPosition());
		BoulderDefinition boulder = new BoulderDefinition();
		float radius = 0.4604f * boulder.getWidth(); // centred at (width / 2, radius)
		// Worked from the centring noted above: the centre x is feet.x - 0.5 - radius, so the
		// right edge sits 0.5 left of the feet, and the centre y is feet.y + 35.
		Entity brushing = spawn(boulder, feet.x - 0.5f - boulder.getWidth() / 2 - radius, feet.y + 35 - radius);
		((BodyEntity) brushing).getBody().setLinearVelocity(0, -10);
		frames(game, 30);
		assertFalse(Gnome.GnomeState.DEAD.equals(field(gnome(), "state")));

		// A boulder dropped from 600 just ahead of the gnome must land on it and kill it within
		// the bound of 5.
		spawn(new BoulderDefinition(), gnome().getX() + 60, 600);
		until(game, 5, () -> Gnome.GnomeState.DEAD.equals(field(gnome(), "state")));
	}
}
