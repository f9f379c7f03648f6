/*
 * Builds and shows a level-failure overlay on demand. popup() creates a header image, a picture, a
 * menu button and a retry button inside this group, makes the group visible and plays a failure
 * sound. A click on either button is passed to every registered FailurePopupListener as exit() or
 * retryCurrentLevel(). The poppedUp flag makes popup() and hide() each act once per showing, and
 * hide() removes the children so the next popup() rebuilds them from the atlas.
 */
package com.cylelio.gnomies.screen.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;

import java.util.ArrayList;

public class FailurePopup extends Group {

	public static final String MENU_BUTTON_CLICKED_TEXTURE = "menu_button_clicked";
	public static final String MENU_BUTTON_TEXTURE = "menu_button";
	public static final String RETRY_BUTTON_CLICKED_TEXTURE = "reset_button_clicked";
	public static final String RETRY_BUTTON_TEXTURE = "reset_button";
	public static final String BUNNY = "tryagain_bunny";
	public static final String HEADER = "tryagain_header";
	public static final String FAILURE_SOUND= "data/sounds/fail.wav";

	/**
	 * Kept apart from the group's scene2d event listeners: addListener below is an overload taking
	 * a FailurePopupListener, not an EventListener, so these never receive input events directly.
	 */
	private ArrayList<FailurePopupListener> listeners = new ArrayList<FailurePopupListener>();
	private Button retryButton;
	private Button menuButton;

	private Image tryAgainBunny;
	private Image tryAgainText;
	private boolean poppedUp = false;

	/**
	 * A call while already shown does nothing, so the actors are created and the sound played once
	 * per showing. Positions are local to the group, and the buttons at y -60 sit below its
	 * origin.
	 */
	public void popup() {
		if (!poppedUp) {
			poppedUp = true;
			
			tryAgainText = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", HEADER,false);
			tryAgainText.setSize(600, 150);
			tryAgainText.setPosition(0,320);
			this.addActor(tryAgainText);
			
			
			tryAgainBunny = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", BUNNY,false);
			tryAgainBunny.setSize(275, 350);
			tryAgainBunny.setPosition(145, 0);
			this.addActor(tryAgainBunny);

			menuButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas",
					MENU_BUTTON_TEXTURE, MENU_BUTTON_CLICKED_TEXTURE);
			menuButton.setSize(100, 100);
			menuButton.setPosition(130, -60);
			menuButton.addListener(new MenuButtonListener());
			this.addActor(menuButton);

			retryButton = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas",
					RETRY_BUTTON_TEXTURE, RETRY_BUTTON_CLICKED_TEXTURE);
			retryButton.setSize(100, 100);
			retryButton.setPosition(400, -60);
			retryButton.addListener(new RetryButtonListener());
			this.addActor(retryButton);

			this.setVisible(true);
			
			GameController.getAudioManager().playSound(FAILURE_SOUND, false);
		}
	}

	private class RetryButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The list is walked with an iterator, so a callback that calls addListener or
			// removeListener during dispatch makes the ArrayList throw
			// ConcurrentModificationException.
			for (FailurePopupListener listener : listeners) {
				listener.retryCurrentLevel();
			}
		}
	}

	private class MenuButtonListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			for (FailurePopupListener listener : listeners) {
				listener.exit();
			}
		}
	}

	public void hide() {
		if (poppedUp) {
			menuButton.clearListeners();
			retryButton.clearListeners();
			// Group.clear removes every child, which is why popup() recreates all actors rather
			// than reusing them.
			this.clear();
			this.setVisible(false);
			poppedUp = false;
		}
	}
	
	/**
	 * Empties the listener list and, if shown, strips the buttons' click handling. It does not
	 * remove the actors or change visibility; hide() does that.
	 */
	public void destroy() { 
		listeners.clear();
		if (poppedUp) {
			menuButton.clearListeners();
			retryButton.clearListeners();
		}
	}

	public void addListener(FailurePopupListener listener) {
		listeners.add(listener);
	}

	public void removeListener(FailurePopupListener listener) {
		listeners.remove(listener);
	}

}
