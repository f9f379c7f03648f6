/*
 * Shows the pause overlay. The constructor builds a header and four buttons (resume, sound, home
 * and menu) at once and wires each button to its own click listener, which forwards the click to
 * every registered PauseMenuListener. The sound button's checked state is read from the audio
 * manager's music flag at construction and again after every toggle, so it follows that flag
 * rather than its own click history. destroy() empties the listener list and detaches the four
 * click listeners, after which the buttons forward nothing.
 */
package com.cylelio.gnomies.screen.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The pause menu. It allows the functionality of resuming, sound toggling,
 * leaving to the home page, and leaving to the menu.
 * 
 */
public class PauseMenu extends Group {
	public static final String PAUSE_MENU_HEADER_TEXTURE = "pause_header";
	public static final String RESUME_BUTTON_TEXTURE = "play_button_large";
	public static final String RESUME_BUTTON_CLICKED_TEXTURE = "play_button_large_clicked";
	public static final String SOUND_BUTTON_ENABLE_TEXTURE = "sound_button_clicked";
	public static final String SOUND_BUTTON_DISABLE_TEXTURE = "sound_button";
 	public static final String MENU_BUTTON_CLICKED_TEXTURE = "menu_button_clicked";
	public static final String MENU_BUTTON_TEXTURE = "menu_button";
	public static final String HOME_BUTTON_CLICKED_TEXTURE = "home_button_clicked";
	public static final String HOME_BUTTON_TEXTURE = "home_button";
	public static final String RESET_BUTTON_CLICKED_TEXTURE = "reset_button_clicked";
	public static final String RESET_BUTTON_TEXTURE = "reset_button";

	/** A list of listeners that listen to the pause menu. */
	private Collection<PauseMenuListener> listeners = new ArrayList<PauseMenuListener>();
	/**
	 * The click listeners are kept in final fields so destroy() can remove these exact instances
	 * from their buttons.
	 */
	private final ResumeListener resumeListener = new ResumeListener();
	private final SoundListener soundListener = new SoundListener();
	private final HomeListener homeListener = new HomeListener();
	private final MenuListener menuListener = new MenuListener();
	private final AudioManager audioManager;

 	private final Button resumeBtn;
	private final Button soundBtn;
	private final Button homeBtn;
	private final Button menuBtn;
	
	
	/**
	 * Unlike the result popups, everything is built eagerly here, and GameController's audio
	 * manager must already be available when this runs.
	 */
	public PauseMenu() {
		audioManager = GameController.getAudioManager();
		
		Image header = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", PAUSE_MENU_HEADER_TEXTURE,false);
		header.setPosition(100, 500);
		header.setSize(471,114);
		this.addActor(header);
		
		
		resumeBtn = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", RESUME_BUTTON_TEXTURE,RESUME_BUTTON_CLICKED_TEXTURE);
		resumeBtn.setSize(275, 275);
		resumeBtn.setPosition(187, 210);
		resumeBtn.addListener(resumeListener);
		this.addActor(resumeBtn);
		
		soundBtn = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", SOUND_BUTTON_DISABLE_TEXTURE, SOUND_BUTTON_ENABLE_TEXTURE, SOUND_BUTTON_ENABLE_TEXTURE);
		soundBtn.setSize(150, 150);
		soundBtn.setPosition(425, 100);
		soundBtn.addListener(soundListener);
		// The checked state starts equal to whether music is enabled, so the button opens showing
		// the current setting.
		soundBtn.setChecked(audioManager.isMusicEnable());
		this.addActor(soundBtn);
		
		homeBtn = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", HOME_BUTTON_TEXTURE, HOME_BUTTON_CLICKED_TEXTURE);
		homeBtn.setSize(150, 150);
		homeBtn.setPosition(75, 100);
		homeBtn.addListener(homeListener);
		this.addActor(homeBtn);
		
		menuBtn = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", MENU_BUTTON_TEXTURE, MENU_BUTTON_CLICKED_TEXTURE);
		menuBtn.setSize(150,150);
		menuBtn.setPosition(250, 40);
		menuBtn.addListener(menuListener);
		this.addActor(menuBtn);
	}
	
	/**
	 * Stops the buttons from reaching any listener and forgets the registered listeners. The
	 * actors stay in the group and its visibility is unchanged.
	 */
	public void destroy() {
		listeners.clear();
		resumeBtn.removeListener(resumeListener);
		soundBtn.removeListener(soundListener);
		homeBtn.removeListener(homeListener);
		menuBtn.removeListener(menuListener);
	}

	/**
	 * Adds a listener that will listen to the pause menu.
	 * 
	 * @param listener
	 */
	public void addListener(PauseMenuListener listener) {
		listeners.add(listener);
	}


	private class ResumeListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Listeners are notified before the base click handling runs. Because the collection
			// is iterated, a callback must not add listeners during dispatch, or the ArrayList
			// throws ConcurrentModificationException.
			for (PauseMenuListener listener : listeners) {
				listener.onResume();
			}
			super.clicked(event, x, y);
		}
	}

	private class SoundListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			for (PauseMenuListener listener : listeners) {
				listener.onMusicToggle();
			}
			// This runs after the listeners, so it reads the music flag they have just toggled. It
			// overwrites whatever checked state the button's own click handling set, so the button
			// stays in step with the audio manager even if no listener changed the flag.
			soundBtn.setChecked(audioManager.isMusicEnable());
			super.clicked(event, x, y);
		}

	}

	private class HomeListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// Only forwards the event; unlike the resume and sound handlers, it does not call the
			// base clicked method.
			for (PauseMenuListener listener : listeners) {
				listener.onHome();
			}
		}
	}

	private class MenuListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			for (PauseMenuListener listener : listeners) {
				listener.onMenu();
			}
		}
	}
}
