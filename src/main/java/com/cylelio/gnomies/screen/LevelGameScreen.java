/*
 * Runs one playable level: load() queues the level's assets and builds the map and background from
 * the "level" parameter, create() assembles the physics entities, HUD, popups and input routing,
 * and render() applies pending state changes and steps physics. Play moves between the LevelState
 * values PLACEMENT, PLAY, PAUSE, SUCCESS and FAILURE. Most requests go through changeState, which
 * only records the wanted state; the next render applies it in setLevelState, which sets HUD
 * visibility and runs that state's entry work. Listeners on the end zone, dead zones, stars and
 * gnome drive these changes, and on success progression is saved before the popup offers next
 * level, retry or exit. destroy() unhooks the entity manager and releases the map, popups,
 * background and world.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.EntityManagerListener;
import com.cylelio.gnomies.manager.HintGroupDefinition;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.manager.WorldDefinition;
import com.cylelio.gnomies.manager.WorldManager;
import com.cylelio.gnomies.render.HintGroup;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.entity.BodyEntity;
import com.cylelio.gnomies.render.entity.CollisionListener;
import com.cylelio.gnomies.render.entity.Entity;
import com.cylelio.gnomies.render.entity.Gnome;
import com.cylelio.gnomies.render.entity.GnomeDeathListener;
import com.cylelio.gnomies.render.entity.Map;
import com.cylelio.gnomies.render.entity.Text;
import com.cylelio.gnomies.render.entity.zone.DeadZone;
import com.cylelio.gnomies.render.entity.zone.DeadZoneListener;
import com.cylelio.gnomies.render.entity.zone.EndOfLevel;
import com.cylelio.gnomies.render.entity.zone.EndOfLevelListener;
import com.cylelio.gnomies.render.entity.zone.Star;
import com.cylelio.gnomies.render.entity.zone.StarListener;
import com.cylelio.gnomies.render.particlesystem.emitters.ParticleEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.RainEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.SnowEmitter;
import com.cylelio.gnomies.render.particlesystem.particles.ParticleType;
import com.cylelio.gnomies.screen.hud.FailurePopup;
import com.cylelio.gnomies.screen.hud.FailurePopupListener;
import com.cylelio.gnomies.screen.hud.PauseMenu;
import com.cylelio.gnomies.screen.hud.PauseMenuListener;
import com.cylelio.gnomies.screen.hud.SpawnMenu;
import com.cylelio.gnomies.screen.hud.SpawnMenuListener;
import com.cylelio.gnomies.screen.hud.SuccessPopup;
import com.cylelio.gnomies.screen.hud.SuccessPopupListener;
import com.cylelio.gnomies.screen.menus.CinematicState;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Screen for one level, built from a LevelDefinition passed under the "level" parameter; its state
 * lives in currentState and is changed only inside setLevelState.
 */
public class LevelGameScreen extends GameScreen {

	private static final Logger LOGGER = Logger.getLogger(LevelGameScreen.class);

	private static final String BACKGROUND_MUSIC = "bgm.mp3";

	private static final int MENU_BUTTON_OFFSET_X = 5;
	private static final int MENU_BUTTON_OFFSET_Y = 640;

	private static final int PLAY_BUTTON_OFFSET_X = 195;
	private static final int PLAY_BUTTON_OFFSET_Y = 640;

	private static final int RETRY_BUTTON_OFFSET_X = 100;
	private static final int RETRY_BUTTON_OFFSET_Y = 640;

	/**
	 * Target button position used in PLACEMENT, to the right of the play button.
	 */
	private static final int TARGET_BUTTON_OFFSET_X1 = 290;
	private static final int TARGET_BUTTON_OFFSET_Y1 = 640;

	/**
	 * Target button position used in PLAY; it matches the play button's position, which is free
	 * then because the play button is hidden outside PLACEMENT.
	 */
	private static final int TARGET_BUTTON_OFFSET_X2 = 195;
	private static final int TARGET_BUTTON_OFFSET_Y2 = 640;

	private static final int PAUSE_POPUP_OFFSET_X = 300;
	private static final int PAUSE_POPUP_OFFSET_Y = 100;

	private static final int SUCCESS_POPUP_OFFSET_X = 330;
	private static final int SUCCESS_POPUP_OFFSET_Y = 250;

	private static final int FAIL_POPUP_OFFSET_X = 350;
	private static final int FAIL_POPUP_OFFSET_Y = 220;

	private static final int SPAWN_OFFSET_X = 0;
	private static final int SPAWN_OFFSET_Y = 0;

	private static final String MENU_BUTTON_TEXTURE = "menu_button";
	private static final String MENU_BUTTON_CLICKED_TEXTURE = "menu_button_clicked";

	private static final String RETRY_BUTTON_TEXTURE = "reset_button";
	private static final String RETRY_BUTTON_CLICKED_TEXTURE = "reset_button_clicked";

	private static final String PLAY_BUTTON_SMALL_TEXTURE = "play_button_large";
	private static final String PLAY_BUTTON_SMALL_CLICKED_TEXTURE = "play_button_large_clicked";

	private static final String TARGET_BUTTON_TEXTURE = "target_button";
	private static final String TARGET_BUTTON_TOGGLED_TEXTURE = "target_button_toggled";

	private static final String STAR_ICON_TEXTURE = "data/entities/textures/staricon.png";

	/**
	 * Name under which exitToNextLevel asks the loading screen to open this screen again for the
	 * next level.
	 */
	public static final String SCREEN_NAME = "LEVEL_SCREEN";

	private CollisionListener collisionListener;
	private EntityManagerEventListener entityManagerEventListener;
	private LevelDefinition currentLevel;
	private WorldDefinition currentWorld;
	/**
	 * Stays null until the first render applies the PLACEMENT request made at the end of create().
	 */
	private LevelState currentState;
	/**
	 * State held before the last switch; the pause menu's resume returns to it.
	 */
	private LevelState previousState;
	private GameBackground levelBackground;
	private Button menuButton;
	private Button playButton;
	private Button retryButton;
	private Button targetButton;
	private HintGroup hintGroup;
	private FailurePopup failurePopup;
	private SuccessPopup successPopup;
	private PauseMenu pauseMenu;
	private SpawnMenu spawnMenu;
	private Text worldLevelNameText;
	private StagePanListener panListener;

	private Text starCountText;
	private Image starImage;

	private MenuButtonListener menuButtonListener = new MenuButtonListener();
	private PlayButtonListener playButtonListener = new PlayButtonListener();
	private RetryButtonListener retryButtonListener = new RetryButtonListener();
	private TargetButtonListener targetButtonListener = new TargetButtonListener();
	private CameraTargetListener cameraTargetListener = new CameraTargetListener();
	private LevelSpawnMenuListener levelSpawnMenuListener = new LevelSpawnMenuListener();
	private PauseMenuEventListener pauseMenuEventListener = new PauseMenuEventListener();
	private AndroidBackButtonAndMenuButtonListener backAndMenuListener = new AndroidBackButtonAndMenuButtonListener();

	private LevelCompleteListener levelCompleteListener = new LevelCompleteListener();
	private LevelDeadZonesListener levelDeadZonesListener = new LevelDeadZonesListener();
	private LevelStarsListener levelStarsListener = new LevelStarsListener();
	private LevelGnomeDeathListener levelGnomeDeathListener = new LevelGnomeDeathListener();
	// The pending failure after a death, dropped when the level is reset before it fires.
	private Action delayedFailure;

	private ParticleEmitter particleEmitter;

	private Map map;
	private Group entities;

	/**
	 * Stars caught since the last reset; shown as "n/3", zeroed in resetLevel, and stored on
	 * success if it beats the saved count.
	 */
	private int starsCount = 0;

	@Override
	public void load() {
		super.load();
		resourcesManager.loadTextureAtlas("data/hud/hudAtlas.atlas");

		resourcesManager.loadTextureAtlas("data/entities/textures/explosion.atlas");
		resourcesManager.loadTextureAtlas("data/entities/textures/gnome.atlas");
		resourcesManager.loadTextureAtlas("data/entities/textures/star.atlas");
		resourcesManager.loadTextureAtlas("data/entities/textures/starburst.atlas");

		resourcesManager.loadTextureAtlas("data/entities/textures/portal_blue.atlas");
		resourcesManager.loadTextureAtlas("data/entities/textures/portal_green.atlas");

		resourcesManager.loadTexture(STAR_ICON_TEXTURE);

		// The "level" parameter must hold a LevelDefinition; the world is taken from it, not
		// passed separately.
		currentLevel = (LevelDefinition) getParameters().get("level");
		currentWorld = currentLevel.getParentWorld();

		resourcesManager.loadMipMapTextures("data/entities/textures/boulder.png",
				"data/entities/textures/crate.png", "data/entities/textures/fan.png",
				"data/entities/textures/fan2.png", "data/entities/textures/fan3.png",
				"data/entities/textures/mushroom.png", "data/entities/textures/plank.png",
				"data/entities/textures/bomb.png", "data/entities/textures/explosion.png",
				"data/entities/textures/teleportation.png", "data/entities/textures/horizontalBridge.png",
				"data/entities/textures/verticalBridge.png", "data/entities/textures/launchPad.png");

		resourcesManager.loadFont(12);

		resourcesManager.loadTextureRegions("data/hud/hudAtlas.atlas", MENU_BUTTON_TEXTURE,
				MENU_BUTTON_CLICKED_TEXTURE, PLAY_BUTTON_SMALL_TEXTURE, PLAY_BUTTON_SMALL_CLICKED_TEXTURE,
				RETRY_BUTTON_TEXTURE, RETRY_BUTTON_CLICKED_TEXTURE, TARGET_BUTTON_TEXTURE,
				TARGET_BUTTON_TOGGLED_TEXTURE, "invalid_circle", "valid_circle",
				"trashcan_button", "trashcan_button_selected",
				"pause_header", "home_button",
				"home_button_clicked", "menu_button",
				"menu_button_clicked", "reset_button",
				"reset_button_clicked", "play_button_large",
				"play_button_large_clicked", "sound_button",
				"sound_button_clicked", "icon_background",
				"icon_background_selected", "plank_icon",
				"boulder_icon", "fan_icon",
				"mushroom_icon", "bomb_icon",
				"crate_icon", "launchPad_icon",
				"tryagain_header", "tryagain_bunny",
				"menu_button_clicked",
				"menu_button", "reset_button_clicked",
				"reset_button", "success_header",
				"menu_button",
				"menu_button_clicked", "play_button_large",
				"play_button_large_clicked", "reset_button",
				"reset_button_clicked", "success_0_stars",
				"success_1_stars", "success_2_stars",
				"success_3_stars", "tutorial_bubble",
				"tutorial_guide");

		audioManager.loadSound("data/entities/sounds/explosion.wav");
		audioManager.loadSound("data/entities/sounds/tic.wav");
		audioManager.loadSound("data/entities/sounds/collect_star.mp3");
		audioManager.loadSound("data/entities/sounds/gnome_death.wav");
		audioManager.loadSound("data/entities/sounds/gnome_fall.mp3");
		audioManager.loadSound("data/entities/sounds/mushroom_bounce.mp3");
		audioManager.loadSound("data/entities/sounds/portal.mp3");
		audioManager.loadSound("data/entities/sounds/launchpad.mp3");

		audioManager.loadSound("data/sounds/fail.wav");
		audioManager.loadSound("data/sounds/success.mp3");
		audioManager.loadSound("data/sounds/placement_valid.mp3");
		audioManager.loadSound("data/sounds/placement_invalid.mp3");
		audioManager.loadSound("data/sounds/button_click.mp3");

		// The physics world is set up before the map and background are built; destroy() tears it
		// down last.
		WorldManager.init();

		levelBackground = new GameBackground(currentWorld, backgroundGroup);
		levelBackground.load();

		map = new Map(currentLevel.getMap());
		map.load();
	}

	@Override
	public void destroy() {
		// The listener is detached before the entities are cleared, so clearing does not report
		// drag events to this screen.
		EntityManager.removeEntityManagerListener(entityManagerEventListener);
		EntityManager.clear();

		map.disposeTileMap();

		pauseMenu.destroy();
		successPopup.destroy();
		failurePopup.destroy();

		levelBackground.destroy();

		super.destroy();

		WorldManager.destroy();
	}

	@Override
	public void create() {
		super.create();

		levelBackground.create();

		mainGroup.addActor(map);

		// The same pan listener serves both as a stage listener here and as the gesture detector's
		// listener added to the multiplexer below.
		panListener = new StagePanListener(getGameCamera());
		game.addListener(panListener);

		entities = new Group();
		mainGroup.addActor(entities);

		// Must run before initHud, which reorders the HUD around the eraser actors owned by
		// EntityManager, and before the first PLACEMENT switch, which looks up the "end", "gnome",
		// dead zone and star entities.
		EntityManager.init(entities, hudGroup, currentLevel.getEntities());
		entityManagerEventListener = new EntityManagerEventListener();
		EntityManager.addEntityManagerListener(entityManagerEventListener);

		// Gives the camera the map's size, presumably to bound panning and zooming.
		getGameCamera().setMapSize(map);

		worldLevelNameText = new Text(currentWorld.getName() + " - Level " + currentLevel.getId(), 22,
				Color.WHITE);
		worldLevelNameText.setShadowEnabled(true);
		worldLevelNameText.setShadowOpacity(0.7f);
		worldLevelNameText.setPosition(hud.getWidth() - worldLevelNameText.getTextBounds().width - 20,
				hud.getHeight() - worldLevelNameText.getTextBounds().height - 10);

		initHud();

		HintGroupDefinition currentHintDef = currentLevel.getHint();
		if (currentHintDef != null) {
			PlayerDataManager playerDataManager = GameController.getPlayerDataManager();
			GameProgression gameProgression = playerDataManager.getGameProgression();

			// Add hint to the level
			LevelProgression progression = gameProgression.getLevelProgression(currentLevel);

			// The hint is only added while the level has never been completed; hintGroup stays
			// null otherwise and later code checks for that.
			if (!progression.isCompleted()) {
				hintGroup = new HintGroup(currentHintDef);
				hudGroup.addActor(hintGroup);
			}
		}

		hudGroup.addActor(worldLevelNameText);

		starImage = new Image(resourcesManager.getTexture(STAR_ICON_TEXTURE));
		// Right-aligned: with a text 50 wide on a hud 1280 wide, x = 1280 - 50 - 40 = 1190, and
		// the star icon goes 5 units right of the text's end at y = 5.
		starCountText = new Text(starsCount + "/3", 22, Color.WHITE);
		starCountText.setShadowEnabled(true);
		starCountText.setShadowOpacity(0.7f);
		starCountText.setPosition(hud.getWidth() - starCountText.getTextBounds().width - 40,
				starCountText.getTextBounds().height + 10);
		starImage.setPosition(starCountText.getX() + starCountText.getTextBounds().width + 5, 5);

		hudGroup.addActor(starCountText);
		hudGroup.addActor(starImage);

		addParticleEffect();

		// Only a request: the first render applies it, and because currentState is null the
		// PLACEMENT branch runs resetLevel, which attaches the level listeners and points the
		// camera at the gnome.
		currentState = null;
		previousState = null;
		changeState(LevelState.PLACEMENT);

		// The title starts transparent, then waits 0.5 s, fades in over 1 s, holds 2 s and fades
		// out over 1 s, 4.5 s in all.
		worldLevelNameText.getColor().a = 0f;
		worldLevelNameText.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(1f),
				Actions.delay(2f), Actions.fadeOut(1f)));

		stage.addListener(backAndMenuListener);

		// The hud is inserted at the front so HUD widgets get input first, and the gesture
		// detector is inserted at index 1 afterwards, which shifts the game stage back so pan
		// gestures are seen before the game stage.
		inputMultiplexer.addProcessor(0, hud);
		inputMultiplexer.addProcessor(2, game);
		inputMultiplexer.addProcessor(1, new GestureDetector(panListener));

		panListener.addTargetListener(cameraTargetListener);

		EntityManager.enableScreenPlacementEntityDragListener(true);

		collisionListener = new CollisionListener();
		WorldManager.getWorld().setContactListener(collisionListener);

		// Starts the level at the camera's maximum zoom and then zooms to 1, giving an opening
		// zoom-in over the map.
		gameCamera.zoomTranslate(gameCamera.getMaxZoom());
		gameCamera.zoomTo(1f);
	}

	/**
	 * Pulled to the front every frame so the weather emitter draws above any actor added to
	 * mainGroup after it; does nothing in worlds without an emitter.
	 */
	private void setParticleEmitterOnTop() {
		if (particleEmitter != null) {
			particleEmitter.toFront();
		}
	}

	/**
	 * Pending state set by changeState and consumed by setLevelState; accumulator holds unstepped
	 * physics time between frames.
	 */
	private LevelState stateToSwitch = null;
	private float accumulator;

	@Override
	public void render(float delta) {
		super.render(delta);

		// Camera tweens advance every frame, whatever the level state.
		gameCamera.getTweenManager().update(delta);

		setParticleEmitterOnTop();

		// Applied before the physics check, so a switch into or out of PLAY takes effect in this
		// same frame.
		if (stateToSwitch != null)
			setLevelState(stateToSwitch);

		if (currentState.equals(LevelState.PLAY)) {
			// Step the physics world in fixed steps of 1/120 s
			accumulator += delta;
			while (accumulator > WorldManager.WORLD_TIME_STEP) {
				WorldManager.update();
				accumulator -= WorldManager.WORLD_TIME_STEP;
			}
		}

		// Dead and unspawned entities are cleaned up every frame, not only during PLAY.
		WorldManager.cleanUpDeadEntities();
		EntityManager.cleanUpUnspawnedEntities();
	}

	@Override
	public String getBackgroundMusic() {
		return currentWorld.getAssetsLocation() + BACKGROUND_MUSIC;
	}

	private class AndroidBackButtonAndMenuButtonListener extends InputListener {
		@Override
		public boolean keyDown(InputEvent event, int keycode) {
			// Back, menu and home keys open the pause menu, except on the success or failure
			// popups, where pausing would hide them.
			if (keycode == Keys.BACK || keycode == Keys.MENU || keycode == Keys.HOME) {
				if (!LevelState.SUCCESS.equals(currentState)
						&& !LevelState.FAILURE.equals(currentState)) {
					changeState(LevelState.PAUSE);
				}
			}
			// Every key is reported as handled, not only the three above.
			return true;
		}
	}

	private void initHud() {
		menuButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", MENU_BUTTON_TEXTURE,
				MENU_BUTTON_CLICKED_TEXTURE);
		menuButton.setPosition(MENU_BUTTON_OFFSET_X, MENU_BUTTON_OFFSET_Y);
		// All four HUD buttons are forced to 75 by 75 after creation.
		menuButton.setSize(75, 75);
		menuButton.addListener(menuButtonListener);
		hudGroup.addActor(menuButton);

		playButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", PLAY_BUTTON_SMALL_TEXTURE,
				PLAY_BUTTON_SMALL_CLICKED_TEXTURE);
		playButton.setPosition(PLAY_BUTTON_OFFSET_X, PLAY_BUTTON_OFFSET_Y);
		playButton.addListener(playButtonListener);
		playButton.setSize(75, 75);
		hudGroup.addActor(playButton);

		retryButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", RETRY_BUTTON_TEXTURE,
				RETRY_BUTTON_CLICKED_TEXTURE);
		retryButton.setPosition(RETRY_BUTTON_OFFSET_X, RETRY_BUTTON_OFFSET_Y);
		retryButton.addListener(retryButtonListener);
		retryButton.setSize(75, 75);
		hudGroup.addActor(retryButton);

		targetButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", TARGET_BUTTON_TEXTURE,
				TARGET_BUTTON_TOGGLED_TEXTURE, TARGET_BUTTON_TOGGLED_TEXTURE);
		targetButton.setPosition(TARGET_BUTTON_OFFSET_X1, TARGET_BUTTON_OFFSET_Y1);
		targetButton.setSize(75, 75);
		targetButton.addListener(targetButtonListener);
		hudGroup.addActor(targetButton);
		// Swaps draw-order slots with the eraser actors so the target button takes their place in
		// the HUD's child order.
		hudGroup.swapActor(targetButton, EntityManager.getEraserActive());
		hudGroup.swapActor(targetButton, EntityManager.getEraserIdle());

		spawnMenu = new SpawnMenu(currentLevel.getAvailableSpawns());
		spawnMenu.setPosition(SPAWN_OFFSET_X, SPAWN_OFFSET_Y);

		// Also re-registered in each resetLevel.
		listenToSpawnMenuDragging();

		hudGroup.addActor(spawnMenu);

		pauseMenu = new PauseMenu();
		pauseMenu.setPosition(PAUSE_POPUP_OFFSET_X, PAUSE_POPUP_OFFSET_Y);
		pauseMenu.setVisible(false);
		pauseMenu.addListener(pauseMenuEventListener);
		hudGroup.addActor(pauseMenu);

		successPopup = new SuccessPopup();
		successPopup.setPosition(SUCCESS_POPUP_OFFSET_X, SUCCESS_POPUP_OFFSET_Y);
		successPopup.setVisible(false);
		successPopup.addListener(new SuccessListener());
		hudGroup.addActor(successPopup);

		failurePopup = new FailurePopup();
		failurePopup.setPosition(FAIL_POPUP_OFFSET_X, FAIL_POPUP_OFFSET_Y);
		failurePopup.setVisible(false);
		failurePopup.addListener(new FailureListener());
		hudGroup.addActor(failurePopup);
	}

	/**
	 * Deferred so that callbacks fired during physics steps, actions or input only record the
	 * request; render applies it on the next frame.
	 */
	private void changeState(LevelState stateToSwitch) {
		this.stateToSwitch = stateToSwitch;
	}

	/**
	 * Applies a state switch, or does nothing if the state is already current; the pending request
	 * is cleared either way. Popup retry buttons call this directly rather than waiting for the
	 * next frame.
	 */
	private void setLevelState(LevelState state) {
		stateToSwitch = null;
		if (currentState != state) {
			// Play button only in PLACEMENT; menu, retry, spawn menu and target button in
			// PLACEMENT and PLAY; star counter also in PAUSE; pause menu only in PAUSE. On SUCCESS
			// and FAILURE only the popups remain.
			playButton.setVisible(LevelState.PLACEMENT.equals(state));
			menuButton.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state));
			retryButton.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state));
			spawnMenu.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state));
			targetButton.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state));
			starCountText.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state)
					|| LevelState.PAUSE.equals(state));
			starImage.setVisible(LevelState.PLACEMENT.equals(state) || LevelState.PLAY.equals(state)
					|| LevelState.PAUSE.equals(state));
			pauseMenu.setVisible(LevelState.PAUSE.equals(state));

			if (hintGroup != null) {
				hintGroup.setVisible(LevelState.PLACEMENT.equals(state) && !hintGroup.isCompleted());
			}

			if (!LevelState.SUCCESS.equals(state)) {
				successPopup.hide();
			}

			if (!LevelState.FAILURE.equals(state)) {
				failurePopup.hide();
			}

			if (LevelState.PAUSE.equals(state)) {
				pauseGame();
				// Drops the title's running fade sequence, if any, so it stays fully shown over
				// the pause menu.
				if (worldLevelNameText.getActions().size > 0) {
					worldLevelNameText.removeAction(worldLevelNameText.getActions().first());
				}
				worldLevelNameText.getColor().a = 1f;
			} else {
				resumeGame();
				worldLevelNameText.getColor().a = 0f;
			}

			switch (state) {
			case PLACEMENT:
				// Coming back from PAUSE keeps the player's layout; from any other state, and on
				// the very first switch, the level is reset.
				if (!LevelState.PAUSE.equals(currentState))
					resetLevel();
				targetButton.setPosition(TARGET_BUTTON_OFFSET_X1, TARGET_BUTTON_OFFSET_Y1);
				targetButton.setChecked(gameCamera.isFollowing());
				EntityManager.enableScreenPlacementEntityDragListener(true);
				break;
			case PLAY:
				// Entering PLAY spawns what the player placed, turns auto spawning on and blocks
				// further placement drags.
				EntityManager.spawnPlacedEntities();
				EntityManager.setAutoSpawnMode(true);
				EntityManager.enableScreenPlacementEntityDragListener(false);
				targetButton.setPosition(TARGET_BUTTON_OFFSET_X2, TARGET_BUTTON_OFFSET_Y2);
				break;
			case PAUSE:
				panListener.pause();
				gameCamera.pause();
				EntityManager.stop();
				EntityManager.enableScreenPlacementEntityDragListener(false);
				break;
			case SUCCESS:
				panListener.pause();
				gameCamera.pause();
				EntityManager.stop();
				EntityManager.clear();
				EntityManager.enableScreenPlacementEntityDragListener(false);
				// Saved before the popup is shown, with the star count reached in this run.
				saveProgression();
				successPopup.getColor().a = 0f;
				successPopup.popup(starsCount);
				successPopup.addAction(Actions.sequence(Actions.fadeIn(0.75f)));
				break;
			case FAILURE:
				panListener.pause();
				gameCamera.pause();
				EntityManager.stop();
				EntityManager.clear();
				EntityManager.enableScreenPlacementEntityDragListener(false);
				// The gnome death listener is attached again here.
				listenToGnomeDeath();
				failurePopup.getColor().a = 0f;
				failurePopup.popup();
				failurePopup.addAction(Actions.sequence(Actions.fadeIn(0.75f)));
				break;
			default:
				break;
			}

			// Recorded only when the state actually changed, so previousState never equals
			// currentState after a switch.
			previousState = currentState;
			currentState = state;
		}
	}

	/**
	 * Puts the level back to its initial layout: a failure still pending after a death is dropped,
	 * the star count drops to zero, entities and the spawn menu are reset, all level listeners are
	 * attached again, the camera follows the "gnome" entity again, and panning and the camera are
	 * unpaused.
	 */
	private void resetLevel() {
		// stage.addAction in the death listener puts the action on the stage root, so it is
		// removed from the root here.
		stage.getRoot().removeAction(delayedFailure);
		starsCount = 0;
		starCountText.setTextString(starsCount + "/3");
		EntityManager.reset();
		EntityManager.setAutoSpawnMode(false);
		spawnMenu.reset();
		listenToEndOfLevel();
		listenToDeadZones();
		listenToStars();
		listenToGnomeDeath();
		listenToSpawnMenuDragging();
		// Uses the entity named "gnome"; if the level has none, a null target is passed to the
		// camera.
		getGameCamera().setFollowedEntity((BodyEntity) EntityManager.getEntity("gnome"));

		panListener.unpause();
		gameCamera.unpause();
	}

	private void listenToEndOfLevel() {
		EndOfLevel endOfLevelEntity = (EndOfLevel) EntityManager.getEntity("end");
		if (endOfLevelEntity != null) {
			endOfLevelEntity.addListener(levelCompleteListener);
		} else {
			// Without an "end" entity nothing will ever request SUCCESS for this level.
			LOGGER.error("This level has no end of level entity!");
		}
	}

	private void listenToDeadZones() {
		ArrayList<Entity> deadZones = EntityManager.getAllEntitiesOfType(DeadZone.class);
		for (Entity entity : deadZones) {
			DeadZone deadZone = (DeadZone) entity;
			deadZone.addListener(levelDeadZonesListener);
		}
	}

	private void listenToStars() {
		ArrayList<Entity> stars = EntityManager.getAllEntitiesOfType(Star.class);
		for (Entity entity : stars) {
			Star star = (Star) entity;
			star.addListener(levelStarsListener);
		}
	}

	private void listenToGnomeDeath() {
		Entity gnome = EntityManager.getEntity("gnome");
		if (gnome != null) {
			((Gnome) gnome).addGnomeDeathListener(levelGnomeDeathListener);
		}
	}

	private void listenToSpawnMenuDragging() {
		spawnMenu.addSpawnMenuListener(levelSpawnMenuListener);
	}

	private void exitToLevelSelectScreen() {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("world", currentWorld);
		changeScreen("MENU_SCREEN", parameters);
	}

	/**
	 * Treats world and level ids as 1-based positions: level 3 of 5 loads level 4 through the
	 * loading screen; the last level goes to the next world's menu, or to the ending cinematic
	 * after the last world.
	 */
	private void exitToNextLevel() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		int worldCount = LevelManager.getWorlds().size();
		int currentWorldIndex = currentWorld.getId();
		int levelCount = currentWorld.getLevels().size();
		int currentLevelIndex = currentLevel.getId();

		if (currentLevelIndex < levelCount) {
			LevelDefinition nextLevel = currentWorld.getLevel(currentLevelIndex + 1);
			params.put("level", nextLevel);
			// Show loading screen and load this next level
			HashMap<String, Object> loadingScreenParams = new HashMap<String, Object>();
			loadingScreenParams.put("NEXT_SCREEN_NAME", LevelGameScreen.SCREEN_NAME);
			loadingScreenParams.put("NEXT_SCREEN_PARAMETERS", params);

			changeScreen("LOADING_SCREEN", loadingScreenParams);

		} else if (currentWorldIndex < worldCount) {
			PlayerDataManager playerDataManager = GameController.getPlayerDataManager();
			GameProgression gameProgression = playerDataManager.getGameProgression();
			WorldDefinition nextWorld;

			// Switches to the next world's menu only if that world is unlocked, recording it as
			// last viewed; otherwise the current world's menu is shown.
			if (gameProgression.isWorldUnlocked(LevelManager.getWorld(currentWorldIndex + 1).getId())) {
				nextWorld = LevelManager.getWorld(currentWorldIndex + 1);
				gameProgression.setLastViewedWorld(nextWorld.getId());
				playerDataManager.save();
			} else {
				nextWorld = currentWorld;
			}

			params.put("world", nextWorld);
			changeScreen("MENU_SCREEN", params);
		} else {
			// Show the story end cinematic
			// set cinematic state to be story end
			PlayerDataManager playerDataManager = GameController.getPlayerDataManager();
			GameProgression gameProgression = playerDataManager.getGameProgression();

			// The cinematic runs through the loading screen; its parameters carry the STORYEND
			// state plus a nested request to open the menu screen with empty parameters
			// afterwards. Once the cinematic was shown, the menu opens with no world set.
			if (!gameProgression.isEndingCinematicShown()) {
				params.put("CINEMATIC_SCREEN", CinematicState.STORYEND);

				HashMap<String, Object> nextScreenParameters = new HashMap<String, Object>();
				nextScreenParameters.put("NEXT_SCREEN_NAME", "MENU_SCREEN");
				HashMap<String, Object> menuParameters = new HashMap<String, Object>();
				nextScreenParameters.put("NEXT_SCREEN_PARAMETERS", menuParameters);
				params.put("NEXT_SCREEN_PARAMETERS", nextScreenParameters);

				// Show loading screen and load the cinematic
				HashMap<String, Object> loadingScreenParams = new HashMap<String, Object>();
				loadingScreenParams.put("NEXT_SCREEN_NAME", "CINEMATIC_SCREEN");
				loadingScreenParams.put("NEXT_SCREEN_PARAMETERS", params);

				changeScreen("LOADING_SCREEN", loadingScreenParams);
			} else {
				changeScreen("MENU_SCREEN", params);
			}
		}
	}

	/**
	 * Marks the level completed, keeps the best star count and unlocks what comes next, then
	 * saves; ids are 1-based positions as in exitToNextLevel.
	 */
	private void saveProgression() {
		int worldCount = LevelManager.getWorlds().size();
		int currentWorldIndex = currentWorld.getId();
		int levelCount = currentWorld.getLevels().size();
		int currentLevelIndex = currentLevel.getId();

		PlayerDataManager playerDataManager = GameController.getPlayerDataManager();
		GameProgression gameProgression = playerDataManager.getGameProgression();
		LevelProgression progression = gameProgression.getLevelProgression(currentLevel);

		// Only improves the record: a saved 2 with 1 caught this run stays 2, while 3 replaces it.
		if (progression.getStarsCount() < starsCount) {
			progression.setStarsCount(starsCount);
		}

		progression.setCompleted(true);

		if (currentLevelIndex < levelCount) {
			LevelDefinition nextLevel = currentWorld.getLevel(currentLevelIndex + 1);
			LevelProgression nextLevelProgression = gameProgression.getLevelProgression(nextLevel);
			nextLevelProgression.setUnlocked(true);
		} else if (currentWorldIndex < worldCount) {
			WorldDefinition nextWorld = LevelManager.getWorld(currentWorldIndex + 1);
			LevelDefinition nextLevel = nextWorld.getLevel(1);
			LevelProgression nextLevelProgression = gameProgression.getLevelProgression(nextLevel);
			if (gameProgression.isWorldUnlocked(nextWorld.getId())) {
				nextLevelProgression.setUnlocked(true);
			}
		}
		playerDataManager.save();
	}

	private void addParticleEffect() {
		int worldId = currentWorld.getId();
		// World 2 gets rain, world 4 gets snow; any other world leaves particleEmitter null.
		switch (worldId) {
		case 2:
			particleEmitter = new RainEmitter(ParticleType.RAINSTREAKS, gameCamera);
			particleEmitter.setPosition(0, 0);
			mainGroup.addActor(particleEmitter);
			break;
		case 4:
			particleEmitter = new SnowEmitter(ParticleType.SNOWFLAKES, gameCamera);
			particleEmitter.setPosition(0, 0);
			mainGroup.addActor(particleEmitter);
			break;
		default:
			break;
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		levelBackground.resize(width, height);

		// Right-aligned items are placed again from the new hud size, using the same formulas as
		// create().
		worldLevelNameText.setPosition(hud.getWidth() - worldLevelNameText.getTextBounds().width - 20,
				hud.getHeight() - worldLevelNameText.getTextBounds().height - 10);

		starCountText.setPosition(hud.getWidth() - starCountText.getTextBounds().width - 40,
				starCountText.getTextBounds().height + 10);

		starImage.setPosition(starCountText.getX() + starCountText.getTextBounds().width + 5, 5);
	}

	@Override
	public void pause() {
		// An application pause opens the pause menu unless a result popup is up; the request is
		// applied on the next render.
		if (currentState != LevelState.SUCCESS && currentState != LevelState.FAILURE)
			changeState(LevelState.PAUSE);
		super.pause();
	}

	/**
	 * Intentionally empty; this screen releases its resources in destroy().
	 */
	@Override
	public void dispose() {
	}

	private class PauseMenuEventListener implements PauseMenuListener {
		@Override
		public void onHome() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			// Unlike onMenu, no "world" parameter is passed.
			changeScreen("MENU_SCREEN", new HashMap<String, Object>());
		}

		@Override
		public void onResume() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			// Panning and the camera are unpaused here because returning to PLACEMENT from PAUSE
			// skips resetLevel, which would otherwise unpause them.
			panListener.unpause();
			gameCamera.unpause();
			// Goes back to the state held before pausing, deferred to the next render.
			changeState(previousState);
		}

		@Override
		public void onMusicToggle() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			GameController.getAudioManager().setMusicEnable(
					!GameController.getAudioManager().isMusicEnable());
		}

		@Override
		public void onMenu() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("world", currentWorld);
			changeScreen("MENU_SCREEN", parameters);
		}
	}

	private class LevelSpawnMenuListener implements SpawnMenuListener {
		@Override
		public void startedDragging() {
			// Following is suspended for the drag only and restored in stoppedDragging.
			gameCamera.setTemporaryDisableFollowing(true);
			// Kill the camera's running zoom tween so it does not move the camera while dragging
			gameCamera.getTweenManager().killTarget(gameCamera, OrhtographicGameCameraAccessor.ZOOM);
		}

		@Override
		public void stoppedDragging() {
			gameCamera.setTemporaryDisableFollowing(false);
		}

	}

	/**
	 * Keeps the target button's checked state in step when the pan listener starts or stops
	 * targeting.
	 */
	private class CameraTargetListener implements TargetListener {
		@Override
		public void targeting(boolean targeting) {
			targetButton.setChecked(targeting);
		}
	}

	private class TargetButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);

			audioManager.playSound("data/sounds/button_click.mp3", false);

			// The checked state is set explicitly afterwards so it mirrors the camera's follow
			// state, not just the button's own toggle.
			boolean cameraFollow = gameCamera.isFollowing();
			// While the camera's zoom tween is running, the toggle is refused and the button is
			// set back to the current follow state.
			if (!gameCamera.getTweenManager().containsTarget(gameCamera, OrhtographicGameCameraAccessor.ZOOM)) {
				gameCamera.setFollowing(!cameraFollow);
				targetButton.setChecked(!cameraFollow);
			} else {
				targetButton.setChecked(cameraFollow);
			}
		}
	}

	private class MenuButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			changeState(LevelState.PAUSE);
		}
	}

	private class RetryButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			// Already in PLACEMENT, a switch request would be ignored as a repeat of the current
			// state, so the level is reset directly.
			if (LevelState.PLACEMENT.equals(currentState))
				resetLevel();
			else
				changeState(LevelState.PLACEMENT);
		}
	}

	private class PlayButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			changeState(LevelState.PLAY);
		}
	}

	private class EntityManagerEventListener implements EntityManagerListener {
		@Override
		public void startDraggingEntity() {
			// Panning is paused while an entity is dragged so the drag does not also move the
			// camera.
			panListener.pause();
		}

		@Override
		public void stopDraggingEntity() {
			panListener.unpause();
		}
	}

	private class SuccessListener implements SuccessPopupListener {
		@Override
		public void goToNextLevel() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			exitToNextLevel();
		}

		@Override
		public void retryCurrentLevel() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			// Set immediately, not deferred; the state is SUCCESS here, not PAUSE, so the
			// PLACEMENT branch resets the level.
			setLevelState(LevelState.PLACEMENT);
		}

		@Override
		public void exit() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			exitToLevelSelectScreen();
		}
	}

	private class FailureListener implements FailurePopupListener {
		@Override
		public void retryCurrentLevel() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			setLevelState(LevelState.PLACEMENT);
		}

		@Override
		public void exit() {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			exitToLevelSelectScreen();
		}
	}

	private class LevelCompleteListener implements EndOfLevelListener {
		@Override
		public void levelCompleted() {
			// Requests SUCCESS for the next frame rather than switching inside the end zone's
			// callback.
			changeState(LevelState.SUCCESS);
		}
	}

	private class LevelDeadZonesListener implements DeadZoneListener {
		@Override
		public void gnomeDied() {
			// A dead zone requests FAILURE on the next frame, without the one-second delay used
			// for a gnome death.
			changeState(LevelState.FAILURE);
		}
	}

	private class LevelStarsListener implements StarListener {
		@Override
		public void starCaught(Star star) {
			// Each caught star adds one and is removed from the level; the displayed total is
			// fixed at 3.
			starsCount++;
			starCountText.setTextString(starsCount + "/3");
			EntityManager.unspawnEntity(star);
		}

	}

	private class LevelGnomeDeathListener implements GnomeDeathListener {
		@Override
		public void gnomeDied() {
			// Failure comes one second after the death; the action is kept so resetLevel can drop
			// it if the level is reset first.
			delayedFailure = Actions.sequence(Actions.delay(1), new FailureStateAction());
			stage.addAction(delayedFailure);
		}
	}

	private class FailureStateAction extends RunnableAction {
		/**
		 * Returning true ends the action after this single call; changeState only records FAILURE
		 * for the next render.
		 */
		@Override
		public boolean act(float delta) {
			changeState(LevelState.FAILURE);
			return true;
		}
	}
}
