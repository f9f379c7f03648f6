/*
 * Builds and shows a level-success overlay on demand. popup(starsCount) creates a faint star-burst
 * effect, a header, a stars image chosen by the count and three buttons for menu, retry and
 * continue, then makes the group visible and plays a success sound. A click on any button is
 * passed to every registered SuccessPopupListener as exit(), retryCurrentLevel() or
 * goToNextLevel(). The poppedUp flag makes popup() and hide() each act once per showing, and
 * hide() removes all children so the next popup() rebuilds them, possibly with a different star
 * count.
 */
package com.cylelio.gnomies.screen.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.effect.StarBurstEffect;

import java.util.ArrayList;

public class SuccessPopup extends Group {
	
	public static final String MENU_BUTTON_CLICKED_TEXTURE = "menu_button_clicked";
	public static final String MENU_BUTTON_TEXTURE = "menu_button";
	public static final String PLAY_BUTTON_CLICKED_SMALL_TEXTURE = "play_button_large_clicked";
	public static final String PLAY_BUTTON_SMALL_TEXTURE = "play_button_large";
	public static final String RETRY_BUTTON_TEXTURE = "reset_button";
	public static final String RETRY_BUTTON_CLICKED_TEXTURE = "reset_button_clicked";
	public static final String SUCCESS_0_STARS_TEXTURE = "success_0_stars";
	public static final String SUCCESS_1_STARS_TEXTURE = "success_1_stars";
	public static final String SUCCESS_2_STARS_TEXTURE = "success_2_stars";
	public static final String SUCCESS_3_STARS_TEXTURE = "success_3_stars";
	public static final String SUCCESS_HEADER = "success_header";
	public static final String SUCCESS_SOUND = "data/sounds/success.mp3";
	
	/**
	 * Separate from the group's scene2d event listeners: addListener below is an overload taking a
	 * SuccessPopupListener, not an EventListener.
	 */
	private ArrayList<SuccessPopupListener> listeners = new ArrayList<SuccessPopupListener>();
	private Button continueButton;
	private Button retryButton;
	private Button menuButton;
	private boolean poppedUp = false;
	
	/**
	 * The star count is read only by the first call of a showing. A call while shown, even with a
	 * different count, changes nothing until hide() runs.
	 */
	public void popup(int starsCount) {
		if (!poppedUp) {
			poppedUp = true;
			
			String starsFileTexture = "";
			// Counts 0 to 3 each select their own stars texture; any other value matches no case
			// and leaves the name as initialised.
			switch (starsCount) {
			case 0:
				starsFileTexture = SUCCESS_0_STARS_TEXTURE;
				break;
			case 1:
				starsFileTexture = SUCCESS_1_STARS_TEXTURE;
				break;
			case 2:
				starsFileTexture = SUCCESS_2_STARS_TEXTURE;
				break;
			case 3:
				starsFileTexture = SUCCESS_3_STARS_TEXTURE;
				break;
			}
			
			// The effect is configured in code: a 624 by 277 area starting at (10, 135) in the
			// group's local coordinates.
			AnimatedEffectDefinition definition = new AnimatedEffectDefinition();
			definition.setName("starburst");
			definition.setWidth(624);
			definition.setHeight(277);
			definition.setStartX(10);
			definition.setStartY(135);
			StarBurstEffect effect = new StarBurstEffect(definition);
			effect.init();	
			// Children draw in the order they are added, so this effect, drawn at a tenth of full
			// opacity, sits behind the header and stars added after it.
			effect.getColor().a = 0.1f;
			this.addActor(effect);
			
			
			Image successHeader = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", SUCCESS_HEADER,false);
			successHeader.setSize(570, 135);
			successHeader.setPosition(40,260);
			this.addActor(successHeader);
			
			Image stars = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", starsFileTexture,false);
			stars.setSize(350,150);
			stars.setPosition(150, 70);
			this.addActor(stars);
			
			menuButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas",
					MENU_BUTTON_TEXTURE, MENU_BUTTON_CLICKED_TEXTURE);
			menuButton.setSize(100, 100);
			menuButton.setPosition(130, -60);
			menuButton.addListener(new MenuButtonListener());
			this.addActor(menuButton);

			retryButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas",
					RETRY_BUTTON_TEXTURE, RETRY_BUTTON_CLICKED_TEXTURE);
			retryButton.setSize(100, 100);
			// With width 100, the three buttons span x 130 to 230, 272 to 372 and 417 to 517, all
			// hanging 60 units below the group's origin.
			retryButton.setPosition(272, -60);
			retryButton.addListener(new RetryButtonListener());
			this.addActor(retryButton);
			
			continueButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas",
					PLAY_BUTTON_SMALL_TEXTURE, PLAY_BUTTON_CLICKED_SMALL_TEXTURE);
			continueButton.setSize(100, 100);
			continueButton.setPosition(417, -60);
			continueButton.addListener(new ContinueButtonListener());
			this.addActor(continueButton);

			this.setVisible(true);
			
			GameController.getAudioManager().playSound(SUCCESS_SOUND, false);
		}
	}

	private class RetryButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// Each handler calls the base click handling first, then notifies the listeners.
			// Iterating the list means a callback must not call addListener or removeListener, or
			// the ArrayList throws ConcurrentModificationException.
			for (SuccessPopupListener listener : listeners) {
				listener.retryCurrentLevel();
			}
		}
	}

	private class ContinueButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			for (SuccessPopupListener listener : listeners) {
				listener.goToNextLevel();
			}
		}
	}

	private class MenuButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			for (SuccessPopupListener listener : listeners) {
				listener.exit();
			}
		}
	}

	public void hide() {
		if (poppedUp) {
			menuButton.clearListeners();
			retryButton.clearListeners();
			continueButton.clearListeners();
			// Removes every child, including the effect and images, which is why popup() recreates
			// them all.
			this.clear();
			this.setVisible(false);
			poppedUp = false;
		}
	}
	
	/**
	 * Empties the listener list and, if shown, strips the three buttons' click handling. The
	 * actors and visibility are left as they are, so removing them is hide()'s job.
	 */
	public void destroy() {
		listeners.clear();
		if (poppedUp) {
			menuButton.clearListeners();
			retryButton.clearListeners();
			continueButton.clearListeners();
		}
	}

	public void addListener(SuccessPopupListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SuccessPopupListener listener) {
		listeners.remove(listener);
	}
	
}
