/*
 * Runs the main, options, world-select and level-select panels on a separate menu stage, layered
 * over the animated world background, and tracks which panel is showing. load queues the atlas
 * regions and the click sound, builds every menu with its handler and loads the background, world
 * and level menus. create has to come after load, because it builds the menu stage and camera and
 * adds the groups that load created. The handlers move one panel out and another in and update
 * menuState, which the Android back listener reads to choose the reverse move. Choosing a level
 * hands off to LoadingScreen with LEVEL_SCREEN as the target.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.WorldDefinition;
import com.cylelio.gnomies.screen.menus.LevelMenuListener;
import com.cylelio.gnomies.screen.menus.LevelsMenu;
import com.cylelio.gnomies.screen.menus.MainMenu;
import com.cylelio.gnomies.screen.menus.MainMenuListener;
import com.cylelio.gnomies.screen.menus.MenuState;
import com.cylelio.gnomies.screen.menus.OptionsMenu;
import com.cylelio.gnomies.screen.menus.OptionsMenuListener;
import com.cylelio.gnomies.screen.menus.RateusMenuListener;
import com.cylelio.gnomies.screen.menus.WorldMenuListener;
import com.cylelio.gnomies.screen.menus.WorldsMenu;

import java.util.HashMap;

/**
 * General class for all main menu screens
 */
public class MenuScreen extends BaseScreen {

	public static final String SCREEN_NAME = "MENU_SCREEN";

	// Assets
	public static final String MAIN_MENU_ASSETS = "data/main_menu/";
	public static final String MENU_TEXTURE_ATLAS = MAIN_MENU_ASSETS + "menuAtlas.pack";
	public static final String BUTTON_CLICK_SOUND = "data/sounds/button_click.mp3";
	public static final String BACKGROUND_MUSIC = MAIN_MENU_ASSETS + "bg.mp3";

	/**
	 * A stage separate from the base stage, with its own camera. It is drawn after the base stage,
	 * so the panels cover the background.
	 */
	protected Stage menuStage;

	private MainMenu mainMenu;
	private WorldsMenu worldsMenu;
	private LevelsMenu levelsMenu;
	private OptionsMenu optionsMenu;

	private GameBackground menuBackground;

	private OrthographicCamera menuCamera;
	/**
	 * Mirrors the visible panel. Every transition must update it, because the back-key switch
	 * relies on it to decide which panels to swap.
	 */
	private MenuState menuState = null;

	/**
	 * Built when the field is initialised, so the getter returns the same instance both before and
	 * after create.
	 */
	private AndroidBackButtonListener androidBackListener = new AndroidBackButtonListener();

	@Override
	public void load() {

		resourcesManager.loadTextureAtlas(MENU_TEXTURE_ATLAS);
		// Region names are grouped by the panel that uses them.
		resourcesManager.loadTextureRegions(MENU_TEXTURE_ATLAS,

		// Main menu
				"gnomieslogo", "play1", "play2",
				"options1", "options2", "rateus1",
				"rateus2", "googleplus1", "googleplus2",
				"facebook1", "facebook2", "twitter1",
				"twitter2", "back1", "back2",

				// Options menu
				"sound1", "sound2", "back1",
				"back2", "optionslogo", "fx1",
				"fx2", "worldselectlogo",

				// Worlds menu
				"back1", "back2", "selectlocked",
				"selectunlocked", "back1",
				"back2", "0star", "1star",
				"2star", "3star",

				// Levels Menu
				"levelbutton1", "levelbutton2", "levelbutton3",
				"levelbutton4", "levelbutton5", "levelbutton1locked",
				"levelbutton2locked", "levelbutton3locked",
				"levelbutton4locked", "levelbutton5locked",
				"levelselectlogo"

				);

		audioManager.loadSound(BUTTON_CLICK_SOUND);

		// Must come before the load calls below, because menuBackground, worldsMenu and levelsMenu
		// are constructed in createMenus.
		createMenus();

		menuBackground.load();
		worldsMenu.load();
		levelsMenu.load();
	}

	@Override
	public void create() {

		super.create();

		// Create the menu stage and assign the menu camera
		initMenuCamera();
		// The ExtendViewport keeps the virtual area visible and extends the world on screens with
		// other aspect ratios.
		menuStage = new Stage(new ExtendViewport(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT, menuCamera));
		menuCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);

		// The menu stage gets input through the multiplexer, while the back-key listener sits on
		// the base stage.
		inputMultiplexer.addProcessor(menuStage);
		stage.addListener(androidBackListener);

		menuBackground.create();
		menuBackground.addParticleEffect();
		stage.addActor(menuBackground.getGroup());

		mainMenu.create();
		menuStage.addActor(mainMenu.getGroup());

		optionsMenu.create();
		menuStage.addActor(optionsMenu.getGroup());

		worldsMenu.create();
		menuStage.addActor(worldsMenu.getGroup());
		// The pan listener is attached to the menu stage itself, and destroy removes it again.
		menuStage.addListener(worldsMenu.getPanListener());

		// When a "world" parameter is present, for example on return from a level, the screen
		// opens straight on level select. Otherwise it starts at the main menu.
		if (getParameters().containsKey("world")) {

			levelsMenu.create(getParameters());
			menuStage.addActor(levelsMenu.getGroup());
			levelsMenu.transitionIn();

			menuState = MenuState.LEVELSMENU;

		} else {

			// Starting transition to menu
			mainMenu.transitionIn();
			menuState = MenuState.MAINMENU;
		}

	}

	/**
	 * Creates an orthographic camera just for the menu
	 */
	private void initMenuCamera() {
		menuCamera = new OrthographicCamera(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
		// Puts the origin at the bottom-left with y pointing up. create calls setToOrtho again
		// after building the stage.
		menuCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		stage.draw();
		stage.act(delta);

		menuStage.draw();
		// The no-argument act uses the frame time from Gdx.graphics rather than the delta passed
		// to render.
		menuStage.act();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// Update the menu stage viewport
		menuStage.getViewport().update(width, height, true);
		// Overrides the centring that update just applied and places the camera at a fixed point.
		menuStage.getCamera().position.set(600f, 360f, 0f);

		menuBackground.resize(width, height);
	}

	@Override
	public void dispose() {

	}

	/**
	 * Only constructs the objects and attaches their handlers; their create calls happen later, in
	 * create.
	 */
	private void createMenus() {

		GameProgression gameProgression = GameController.getPlayerDataManager().getGameProgression();
		menuBackground = new GameBackground(LevelManager.getWorld(gameProgression.getLastViewedWorld()),
				backgroundGroup);

		mainMenu = new MainMenu();
		mainMenu.addListener(new MainMenuHandler());

		optionsMenu = new OptionsMenu();
		optionsMenu.addListener(new OptionsMenuHandler());

		worldsMenu = new WorldsMenu();
		worldsMenu.addListener(new WorldsMenuHandler());
		worldsMenu.addGameBackgroundListener(new MenuBackgroundListener());

		levelsMenu = new LevelsMenu();
		levelsMenu.addListener(new LevelsMenuHandler());

	}

	// Handlers
	private class MenuBackgroundListener implements GameBackgroundListener {

		@Override
		public void changeBackground(WorldDefinition worldDefinition) {
			// Called by the worlds menu, so the background follows the world being browsed.
			menuBackground.switchBackground(worldDefinition);
		}
	}

	private class MainMenuHandler implements MainMenuListener {

		@Override
		public void onPlayButtonClicked() {
			mainMenu.transitionOut();
			worldsMenu.transitionIn();
			menuState = MenuState.WORLDSMENU;
		}

		@Override
		public void onOptionsButtonClicked() {
			mainMenu.transitionOut();
			optionsMenu.transitionIn();
			menuState = MenuState.OPTIONSMENU;
		}

		@Override
		public void onAboutButtonClicked() {

		}

	}

	private class RateusMenuHandler implements RateusMenuListener {

		@Override
		public void onBackButtonClicked() {
			audioManager.playSound(BUTTON_CLICK_SOUND, false);
		}
	}

	private class OptionsMenuHandler implements OptionsMenuListener {

		@Override
		public void onBackButtonClicked() {
			optionsMenu.transitionOut();
			mainMenu.transitionIn();
			menuState = MenuState.MAINMENU;
		}

	}

	private class WorldsMenuHandler implements WorldMenuListener {

		@Override
		public void onWorldButtonClicked(HashMap<String, Object> parameters) {

			audioManager.playSound(BUTTON_CLICK_SOUND, false);

			// Create the level menu
			levelsMenu.create(parameters);
			menuStage.addActor(levelsMenu.getGroup());

			// Transition worlds to levels menu
			worldsMenu.transitionOut();
			levelsMenu.transitionIn();
			menuState = MenuState.LEVELSMENU;
		}

		@Override
		public void onBackButtonClicked() {
			audioManager.playSound(BUTTON_CLICK_SOUND, false);
			worldsMenu.transitionOut();
			mainMenu.transitionIn();
			menuState = MenuState.MAINMENU;
		}

	}

	private class LevelsMenuHandler implements LevelMenuListener {

		@Override
		public void onLevelButtonClicked(HashMap<String, Object> parameters) {

			audioManager.playSound(BUTTON_CLICK_SOUND, false);

			// LoadingScreen.create reads exactly these two keys to find the target screen and its
			// parameters.
			HashMap<String, Object> loadingScreenParams = new HashMap<String, Object>();
			loadingScreenParams.put(LoadingScreen.NEXT_SCREEN_NAME, "LEVEL_SCREEN");
			loadingScreenParams.put(LoadingScreen.NEXT_SCREEN_PARAMETERS, parameters);
			changeScreen(LoadingScreen.SCREEN_NAME, loadingScreenParams);

		}

		@Override
		public void onBackButtonClicked() {
			audioManager.playSound(BUTTON_CLICK_SOUND, false);
			levelsMenu.transitionOut();
			worldsMenu.transitionIn();
			// Tears the levels panel down after its out-transition is started. It is not handled
			// in destroy.
			levelsMenu.backDestroy();
			menuState = MenuState.WORLDSMENU;
		}

	}

	/**
	 * This class will handle the android back button
	 */
	private class AndroidBackButtonListener extends InputListener {

		@Override
		public boolean keyDown(InputEvent event, int keycode) {

			// Only BACK is handled, yet the method returns true for every key, so each key event
			// counts as handled.
			if (keycode == Keys.BACK) {

				// MAINMENU, and any other state, falls to default, so pressing back on the main
				// menu changes nothing here.
				switch (menuState) {

				case OPTIONSMENU:
					audioManager.playSound(BUTTON_CLICK_SOUND, false);
					optionsMenu.transitionOut();
					mainMenu.transitionIn();
					menuState = MenuState.MAINMENU;
					break;

				case WORLDSMENU:
					audioManager.playSound(BUTTON_CLICK_SOUND, false);
					worldsMenu.transitionOut();
					mainMenu.transitionIn();
					menuState = MenuState.MAINMENU;
					break;

				case LEVELSMENU:
					audioManager.playSound(BUTTON_CLICK_SOUND, false);
					levelsMenu.transitionOut();
					worldsMenu.transitionIn();
					levelsMenu.backDestroy();
					menuState = MenuState.WORLDSMENU;
					break;

				default: // Do nothing

				}

			}
			return true;
		}

	}

	public AndroidBackButtonListener getAndroidBackListener() {
		return androidBackListener;
	}

	@Override
	public String getBackgroundMusic() {
		return BACKGROUND_MUSIC;
	}

	@Override
	public void destroy() {

		// Listeners are removed before the stage is disposed. After that the resource cache is
		// emptied and then the base cleanup runs.
		stage.removeListener(androidBackListener);
		menuStage.removeListener(worldsMenu.getPanListener());

		menuBackground.destroy();
		mainMenu.destroy();
		optionsMenu.destroy();
		worldsMenu.destroy();
		menuStage.dispose();

		resourcesManager.emptyCache();
		super.destroy();
	}

}
