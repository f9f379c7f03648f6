/*
 * Shows the splash texture for 2.5 seconds, then picks the next screen from the saved game
 * progression. load queues the texture, and create builds the image and attaches a
 * delay-then-switch action. render drives that action by acting the stage after drawing it.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.screen.menus.CinematicState;

import java.util.HashMap;

public class SplashScreen extends BaseScreen {

	public static final String SCREEN_NAME = "SPLASH_SCREEN";

	public static final String SPLASH_TEXTURE = "data/splash.png";

	private Image splashImage;

	@Override
	public void load() {
		resourcesManager.loadTexture(SPLASH_TEXTURE);
	}

	@Override
	public void create() {
		super.create();

		splashImage = ImageCreator.createFillYScaled(SPLASH_TEXTURE, true);
		splashImage.addAction(Actions.sequence(Actions.delay(2.5f),
				new ChangeScreenAction()));

		stage.addActor(splashImage);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		stage.draw();
		stage.act();
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void dispose() {

	}

	private class ChangeScreenAction extends RunnableAction {

		@Override
		public boolean act(float delta) {

			// go to next Screen
			HashMap<String, Object> parameters = new HashMap<String, Object>();

			GameProgression gameProgression = GameController.getPlayerDataManager()
					.getGameProgression();

			// Check if we should play de beginning cinematic or not
			if (!gameProgression.isBeginningCinematicShown()) {
				// When the opening cinematic has not been shown, the parameters are nested three
				// deep: the loading screen is told to open CINEMATIC_SCREEN with STORYBEGIN, and
				// that screen is in turn told to open MENU_SCREEN with an empty parameter map.
				parameters.put("CINEMATIC_SCREEN", CinematicState.STORYBEGIN);
				
				// Here we put what will the cinematic screen load for us
				// cinematic => menu screen
				HashMap<String, Object> nextScreenParameters = new HashMap<String, Object>();
				nextScreenParameters.put("NEXT_SCREEN_NAME", "MENU_SCREEN");
				HashMap<String, Object> menuParameters = new HashMap<String, Object>();
				nextScreenParameters.put("NEXT_SCREEN_PARAMETERS", menuParameters);

				parameters.put("NEXT_SCREEN_PARAMETERS", nextScreenParameters);
				// end of cinematic => menu screen code

				// We load the cinematic screen with the loading screen
				HashMap<String, Object> loadingScreenParams = new HashMap<String, Object>();
				loadingScreenParams.put("NEXT_SCREEN_NAME", "CINEMATIC_SCREEN");
				loadingScreenParams.put("NEXT_SCREEN_PARAMETERS", parameters);
				
				changeScreen("LOADING_SCREEN", loadingScreenParams);
			} else {
				// Otherwise the menu opens directly, with the parameter map still empty.
				changeScreen("MENU_SCREEN", parameters);
			}

			// Returning true marks the action complete, so the sequence finishes and the screen
			// switch runs once.
			return true;
		}
	}
}
