/*
 * Runs the libGDX game loop. create sets up logging, the managers, level data and player data,
 * registers five screens by name and opens the splash screen. Each frame, render draws the active
 * screen, the debug overlay and the fade layer, then asks every registered screen whether it wants
 * a change. A change fades out the current stage; when the fade-out ends, a nested action destroys
 * the old screen, configures and creates the new one, makes it active and fades it in, then tells
 * it once the fade-in is done. The inScreenTransition flag, shared by these steps, stops polling
 * while a fade-out is pending.
 */
package com.cylelio.gnomies;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylelio.gnomies.debug.DebugManager;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.manager.ResourcesManager;
import com.cylelio.gnomies.render.FadeRenderer;
import com.cylelio.gnomies.screen.BaseScreen;
import com.cylelio.gnomies.screen.CinematicScreen;
import com.cylelio.gnomies.screen.LevelGameScreen;
import com.cylelio.gnomies.screen.LoadingScreen;
import com.cylelio.gnomies.screen.MenuScreen;
import com.cylelio.gnomies.screen.SplashScreen;

import java.util.HashMap;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class MainGame extends Game {

	private final Logger LOGGER = Logger.getLogger(MainGame.class);

	/**
	 * Screens keyed by the names used in changeScreen and returned by each screen's
	 * getNextScreenName; a requested name must be one of the keys put in create.
	 */
	private HashMap<String, BaseScreen> screenMap = new HashMap<>();

	private ResourcesManager resourcesManager;
	private PlayerDataManager playerDataManager = new PlayerDataManager();
	private AudioManager audioManager;
	private DebugManager debugManager;

	private FadeRenderer fadeRenderer;

	/**
	 * Set at the start of changeScreen and cleared by ChangeScreenAction, so render does not act
	 * on change requests again while a fade-out is still running.
	 */
	private boolean inScreenTransition = false;

	@Override
	public void create()
	{

		Logger rootLogger = Logger.getRootLogger();
		rootLogger.addAppender(new ConsoleAppender(new PatternLayout("%r [%t] %p %c %x - %m%n")));

		rootLogger.setLevel(Level.INFO);

		resourcesManager = new ResourcesManager();

		audioManager = new AudioManager();

		debugManager = new DebugManager();
		debugManager.setDebugEnable(false);

		fadeRenderer = new FadeRenderer();

		// Any exception from these steps is logged and swallowed, so create returns normally even
		// if no screen was ever set.
		try
		{

			// respond to _back_ and _menu_ key
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchMenuKey(true);

			LOGGER.info("Initializing worlds and levels...");
			LevelManager.init();

			LOGGER.info("Retreiving player data information...");
			playerDataManager.init();

			LOGGER.info("Initializing audio...");
			audioManager.init();

			LOGGER.info("Initializing screens...");

			// initialize all game screens
			screenMap.put("SPLASH_SCREEN", new SplashScreen());
			screenMap.put("LOADING_SCREEN", new LoadingScreen());
			screenMap.put("MENU_SCREEN", new MenuScreen());
			screenMap.put("LEVEL_SCREEN", new LevelGameScreen());
			screenMap.put("CINEMATIC_SCREEN", new CinematicScreen());

			LOGGER.info("Showing Splash screen V2.");
			// No screen is active yet, so changeScreen performs this change at once without a
			// fade-out.
			changeScreen("SPLASH_SCREEN", new HashMap<String, Object>());
		}
		catch (Exception e)
		{

			LOGGER.error("There was a problem initializing game.", e);
		}

	}

	@Override
	public void render()
	{

		// Game.render draws the active screen first, so the debug overlay and the fade layer are
		// drawn on top of it.
		super.render();

		debugManager.render();
		fadeRenderer.render();

		if (!inScreenTransition)
		{

			for (BaseScreen baseScreen : screenMap.values())
			{

				boolean mustChangeScreen = baseScreen.isMustChangeScreen();

				if (mustChangeScreen)
				{
					String nextScreenName = baseScreen.getNextScreenName();
					HashMap<String, Object> nextScreenParameters = baseScreen.getNextScreenParameters();

					changeScreen(nextScreenName, nextScreenParameters);
				}
			}
		}
	}

	@Override
	public void setScreen(Screen screen)
	{

		super.setScreen(screen);
	}

	public BaseScreen getScreen(String screen)
	{

		return screenMap.get(screen);
	}

	private void changeScreen(String screenName, HashMap<String, Object> parameters)
	{

		this.inScreenTransition = true;

		// Null only on the first change, before any screen has been set.
		BaseScreen currentScreen = (BaseScreen) getScreen();
		BaseScreen nextScreen = screenMap.get(screenName);

		ChangeScreenAction action = new ChangeScreenAction(currentScreen, nextScreen, parameters, screenName);

		if (currentScreen != null)
		{

			fadeRenderer.setCurrentStage(currentScreen.getStage());
			// The action runs only when the fade-out finishes, so the old screen stays on display
			// until then.
			fadeRenderer.fadeOut(action);
		}
		else
		{

			// With nothing to fade out, the switch happens immediately; the delta value is not
			// used by the action.
			action.act(0f);
		}

	}

	public ResourcesManager getResourcesManager()
	{

		return resourcesManager;
	}

	public PlayerDataManager getPlayerDataManager()
	{

		return playerDataManager;
	}

	public AudioManager getAudioManager()
	{

		return audioManager;
	}

	public DebugManager getDebugManager()
	{

		return debugManager;
	}

	/**
	 * Performs the switch itself; returning true marks the action as finished after a single run.
	 */
	private class ChangeScreenAction extends Action
	{

		private BaseScreen currentScreen;
		private BaseScreen nextScreen;
		private HashMap<String, Object> nextScreenParameters;
		private String nextScreenName;

		private ChangeScreenAction(BaseScreen currentScreen, BaseScreen nextScreen, HashMap<String, Object> parameters, String nextScreenName)
		{

			this.currentScreen = currentScreen;
			this.nextScreen = nextScreen;
			this.nextScreenParameters = parameters;
			this.nextScreenName = nextScreenName;
		}

		@Override
		public boolean act(float delta)
		{

			if (currentScreen != null)
			{
				LOGGER.info("Destroying current screen.");
				currentScreen.destroy();
			}

			// Parameters are handed over before create so the new screen can use them while it
			// builds.
			nextScreen.setParameters(nextScreenParameters);
			nextScreen.create();

			LOGGER.info("Changing screen to " + nextScreenName + ".");
			setScreen(nextScreen);

			fadeRenderer.setCurrentStage(nextScreen.getStage());
			fadeRenderer.fadeIn(new FadeDoneNotifyAction(nextScreen));

			// Cleared when the fade-in starts, not when it ends, so render resumes polling screens
			// during the fade-in.
			inScreenTransition = false;

			return true;
		}
	}

	/**
	 * Runs when the fade-in finishes and tells the screen that was faded in.
	 */
	private class FadeDoneNotifyAction extends Action
	{

		private BaseScreen screenToNotify;

		private FadeDoneNotifyAction(BaseScreen screenToWarn)
		{

			this.screenToNotify = screenToWarn;
		}

		@Override
		public boolean act(float delta)
		{

			this.screenToNotify.notifyFadeCompletion();
			return true;
		}
	}
}
