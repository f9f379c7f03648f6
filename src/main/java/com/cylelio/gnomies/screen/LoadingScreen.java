/*
 * Shows a loading view over the last viewed world's background while the next screen's assets
 * load, then switches to that screen. create reads the target screen name and its parameter map
 * from this screen's own parameters, fetches that screen from GameController and passes the
 * parameters on. When BaseScreen calls fadeDone, the target's load is started and a wall-clock
 * timer begins. render then polls resourcesManager progress and calls changeScreen once, when
 * loading is complete and more than two seconds have passed, while the subtitle switches to a new
 * random phrase at random intervals.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.screen.menus.CinematicState;

import java.util.HashMap;

/**
 * Handles loading of the new screen and managing the transition
 */
public class LoadingScreen extends BaseScreen {

	public static final String SCREEN_NAME = "LOADING_SCREEN";
	public static final String NEXT_SCREEN_NAME = "NEXT_SCREEN_NAME";
	public static final String NEXT_SCREEN_PARAMETERS = "NEXT_SCREEN_PARAMETERS";

	private static final String LOADING_TITLE = "Loading";
	/**
	 * Offsets from the screen centre, applied to the LoadingText position in both create and
	 * resize.
	 */
	private int textOffsetX = -220;
	private int textOffsetY = -10;

	private BaseScreen nextScreen;
	private String nextScreenName;
	private HashMap<String, Object> nextScreenParameters;

	/**
	 * Wall-clock milliseconds taken when the next screen's load began, used to enforce the minimum
	 * display time.
	 */
	private long startWait = 0;
	/**
	 * Seconds of render delta added up since waiting began; this drives the schedule for changing
	 * the subtitle phrase.
	 */
	private float waitTime = 0;
	private boolean changingScreen = false;
	private boolean startWaiting = false;

	private LoadingText loadingText;
	private String randomLoadingText;

	private GameBackground loadingBackground;
	private CinematicState cinematicState = null;

	/**
	 * Not reset in create, so on the first load it is 0 and the phrase changes on the first
	 * waiting frame with waitTime above 0.
	 */
	private float nextRandomTimeToWait;
	private float lastRandomLoadingTextChange;

	@Override
	public void load() {

		GameProgression gameProgression = GameController.getPlayerDataManager().getGameProgression();
		loadingBackground = new GameBackground(LevelManager.getWorld(gameProgression.getLastViewedWorld()),
				backgroundGroup);
		loadingBackground.load();
	}

	@Override
	public void create() {

		super.create();

		loadingBackground.create();
		loadingBackground.addParticleEffect();
		stage.addActor(loadingBackground.getGroup());

		randomLoadingText = generateRandomLoadingText();
		loadingText = new LoadingText();
		loadingText.setPosition(Gdx.graphics.getWidth() / 2 + textOffsetX, Gdx.graphics.getHeight() / 2 + textOffsetY);
		stage.addActor(loadingText);

		// Get the next screen data from the parameters
		nextScreenName = (String) getParameters().get(LoadingScreen.NEXT_SCREEN_NAME);
		// This map must be non-null, because the cinematic lookup below reads from it.
		nextScreenParameters = (HashMap<String, Object>) getParameters().get(LoadingScreen.NEXT_SCREEN_PARAMETERS);

		nextScreen = GameController.getInstance().getScreen(nextScreenName);
		nextScreen.setParameters(nextScreenParameters);
		// Optional entry: when it is absent, the next screen is loaded as an ordinary screen.
		cinematicState = (CinematicState) nextScreenParameters.get("CINEMATIC_SCREEN");

		// Reset
		startWait = 0;
		waitTime = 0f;
		startWaiting = false;
		changingScreen = false;

		lastRandomLoadingTextChange = 0f;

	}

	@Override
	protected void fadeDone() {
		super.fadeDone();

		// This guard keeps the next screen's load and the timer start to a single run, even if
		// fadeDone is called again.
		if (!startWaiting) {
			// If a cinematic state was given, the next screen must be a CinematicScreen, and it
			// gets the state before load so that loading can use it.
			if (cinematicState != null) {
				((CinematicScreen) nextScreen).setCinematicState(cinematicState);
			}
			nextScreen.load();
			startWait = System.currentTimeMillis();
			startWaiting = true;
		}
	}

	@Override
	public void destroy() {
		loadingBackground.destroy();
		super.destroy();
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		if (startWaiting) {

			if (!changingScreen) {

				waitTime += delta;
				float progress = resourcesManager.getProgress();

				// Example: with the last change at 1.0 s and a wait of 0.3 s, the phrase changes
				// on the first frame where waitTime exceeds 1.3. Each new wait is drawn from
				// [0.15, 0.8) seconds.
				if (waitTime > lastRandomLoadingTextChange + nextRandomTimeToWait) {
					randomLoadingText = generateRandomLoadingText();
					lastRandomLoadingTextChange = waitTime;
					nextRandomTimeToWait = (float) (0.15 + Math.random() * 0.65);
				}

				// Both conditions must hold. If loading finishes at 0.5 s, the screen still stays
				// up until more than 2000 ms have passed since startWait.
				if (progress >= 1 && System.currentTimeMillis() - startWait > 2000L) {
					// This is set before changeScreen, so later frames skip the whole block and
					// the switch is requested only once.
					changingScreen = true;
					changeScreen(nextScreenName, nextScreenParameters);
				}
			}
		}
		stage.draw();
		stage.act(delta);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Recentres the text for the new size, using the same offsets as create.
		loadingText.setPosition(width / 2 + textOffsetX, height / 2 + textOffsetY);
		loadingBackground.resize(width, height);
	}

	private static final String[] RANDOM_TASK = { "Analyzing", "Compressing", "Monitoring", "Downloading",
			"Processing", "Optimizing", "Tuning", "Adjusting", "Generating", "Building", "Drawing", "Placing",
			"Decompressing", "Absorbing", "Activating", "Adding", "Compiling", "Configuring", "Empowering", "Boosting",
			"Buffing" };

	private static final String[] RANDOM_SUBJECT = { "mushrooms", "planks", "holes", "traps", "grass", "gnomes",
			"caribous", "polar bears", "boxes", "headaches", "puzzles", "levels", "maps", "boulders", "bombs", "stars",
			"clouds", "rabbits", "beards", "stupidity", "bananas", "bugs", "ideas" };

	public String generateRandomLoadingText() {

		// Math.random is in [0,1), so the index runs from 0 to length-1, for example 0..20 for the
		// 21 tasks.
		int randomTask = (int) (Math.random() * RANDOM_TASK.length);
		int randomSubject = (int) (Math.random() * RANDOM_SUBJECT.length);

		return RANDOM_TASK[randomTask] + " " + RANDOM_SUBJECT[randomSubject] + "...";
	}

	private class LoadingText extends Actor {

		/**
		 * Each line is drawn twice: first black, then white slightly to the right, which gives a
		 * drop shadow. The title offset is 5 px and the subtitle offset is 2 px.
		 */
		private BitmapFont backTitleFont = resourcesManager.getFont(83);
		private BitmapFont titleFont = resourcesManager.getFont(80);
		private BitmapFont backRandomFont = resourcesManager.getFont(30);
		private BitmapFont randomFont = resourcesManager.getFont(30);
		private Color whiteColor = new Color(Color.WHITE);
		private Color blackColor = new Color(Color.BLACK);

		@Override
		public void draw(Batch batch, float parentAlpha) {
			// Big title
			backTitleFont.setColor(blackColor);
			// The title sits 100 units above the actor's y, and the random phrase is drawn at y
			// itself.
			backTitleFont.draw(batch, LOADING_TITLE, getX(), getY() + 100f);
			titleFont.setColor(whiteColor);
			titleFont.draw(batch, LOADING_TITLE, getX() + 5f, getY() + 100f);

			// Beneath
			backRandomFont.setColor(blackColor);
			backRandomFont.draw(batch, randomLoadingText, getX() + 8f, getY());
			randomFont.setColor(whiteColor);
			randomFont.draw(batch, randomLoadingText, getX() + 10f, getY());
		}
	}

	@Override
	public void dispose() {

	}

}
