/*
 * Builds the options menu as a hidden scene2d Group holding a logo, music and sound-effect toggle
 * buttons and a back button. It slides that group between far below the view and y 0. Each
 * toggle's checked state mirrors the matching AudioManager enabled flag, read in create and
 * rewritten on each click. Back clicks go to every registered OptionsMenuListener. The constructor
 * builds the click listeners, but the group and buttons exist only after create, so create must
 * run before transitions, removeListeners or destroy.
 */
package com.cylelio.gnomies.screen.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.screen.BaseScreen;

import java.util.ArrayList;

public class OptionsMenu {
	
	public static final String OPTIONS_LOGO = "optionslogo";
	public static final String MUSIC_DISABLE_BUTTON = "sound1";
	public static final String MUSIC_ENABLE_BUTTON = "sound2";
	public static final String SOUND_FX_DISABLE_BUTTON = "fx1";
	public static final String SOUND_FX_ENABLE_BUTTON = "fx2";
	public static final String BACK_BUTTON = "back1";
	public static final String BACK_BUTTON_CLICKED = "back2";
	
	private static final int BACK_BUTTON_WIDTH = 151;
	private static final int BACK_BUTTON_HEIGHT = 83;
	
	/**
	 * Set in create and used by all three click listeners.
	 */
	private AudioManager audioManager;
	
	private Group optionsGroup;
	private ToggleGroupVisibilityAction toggleGroupVisibilityAction;
	
	private Image optionsLogo;
	
	private int logoHeight = 132;
	
	private int menuBtnsWidth = 450;
	private int menuBtnsHeight = 123;
	
	/**
	 * Both toggles sit at x 600 - 225 = 375; the music button lands at y 360 - 61 + 0 = 299 and
	 * sound effects at 179.
	 */
	private int musicBtnOffsetY = 0; 
	private int sfxBtnOffsetY = -120; 
	
	private Button backBtn;
	private Button musicBtn;
	private Button soundFxBtn;
		
	private BackButtonClickListener backListener;
	private MusicButtonClickListener musicListener;
	private SoundFxButtonClickListener soundFXListener;

	private ArrayList<OptionsMenuListener> optionsMenuListeners;
	
	public OptionsMenu() {
		optionsMenuListeners = new ArrayList<OptionsMenuListener>();
		
		backListener = new BackButtonClickListener();
		musicListener = new MusicButtonClickListener();
		soundFXListener = new SoundFxButtonClickListener();
	}
	
	public void create(){
		audioManager = GameController.getAudioManager();
		
		optionsGroup = new Group();
		optionsGroup.setVisible(false);
		toggleGroupVisibilityAction = new ToggleGroupVisibilityAction(optionsGroup);
		
		//create logo
		optionsLogo = ImageCreator.createFromAtlas("data/main_menu/menuAtlas.pack", OPTIONS_LOGO, true);
		optionsLogo.setPosition(600.0f, BaseScreen.VIRTUAL_SCREEN_HEIGHT - logoHeight/2 - 10);
		optionsGroup.addActor(optionsLogo);
		
		//create Music Button
		musicBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", MUSIC_DISABLE_BUTTON, MUSIC_ENABLE_BUTTON, MUSIC_ENABLE_BUTTON);
		musicBtn.setSize(menuBtnsWidth, menuBtnsHeight);
		musicBtn.setPosition(600 - menuBtnsWidth/2, 360 - menuBtnsHeight/2 + musicBtnOffsetY);
		musicBtn.addListener(musicListener);
		// Checked means music is enabled, matching the flag at creation time.
		musicBtn.setChecked(audioManager.isMusicEnable());
		optionsGroup.addActor(musicBtn);
		
		//create Sound FX Button
		soundFxBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", SOUND_FX_DISABLE_BUTTON, SOUND_FX_ENABLE_BUTTON, SOUND_FX_ENABLE_BUTTON);
		soundFxBtn.setSize(menuBtnsWidth, menuBtnsHeight);
		soundFxBtn.setPosition(600 - menuBtnsWidth/2, 360 - menuBtnsHeight/2 + sfxBtnOffsetY);
		soundFxBtn.addListener(soundFXListener);
		soundFxBtn.setChecked(audioManager.isSoundFxEnable());
		optionsGroup.addActor(soundFxBtn);
		
		
		createReturnButton();
		
		// x stays 0 for a new group, and y at minus three screen heights parks the menu far below
		// the view.
		optionsGroup.setPosition(optionsGroup.getX() / 2, -Gdx.graphics.getHeight() * 3);
	}
	
	public void load() {
		
	}
	
	public void destroy() {
		removeListeners();
	}
	
	public void addListener(OptionsMenuListener listener) {
		optionsMenuListeners.add(listener);		
	}
	
	public void removeListeners() {
		optionsMenuListeners.clear();
		
		musicBtn.removeListener(musicListener);
		soundFxBtn.removeListener(soundFXListener);
		
		backBtn.removeListener(backListener);
	}
	
	public Group getGroup() {
		return optionsGroup;
	}
	
	private void createReturnButton() {
		backBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", BACK_BUTTON, BACK_BUTTON_CLICKED);
		backBtn.setSize(BACK_BUTTON_WIDTH, BACK_BUTTON_HEIGHT);
		// Bottom-right corner with a 5-unit margin: x is VIRTUAL_SCREEN_WIDTH - 151 - 5 and y is
		// 5.
		backBtn.setPosition(BaseScreen.VIRTUAL_SCREEN_WIDTH - backBtn.getWidth() - 5, 5);
		backBtn.addListener(backListener);
		optionsGroup.addActor(backBtn);
	}
	
	public void transitionIn(){
		// No position reset happens here, so it relies on create or the previous transitionOut
		// leaving the group below the view; it shows, waits 0.2 s, then slides up to y 0 over 0.75
		// s.
		optionsGroup.addAction(Actions.sequence(
								toggleGroupVisibilityAction,
								Actions.delay(0.2f),
								Actions.moveTo(optionsGroup.getX() / 2, 0, 0.75f, Interpolation.swing)
		));
	}
	
	/**
	 * Slides back to minus three screen heights, then hides the group with the shared toggle, so
	 * transitionIn and transitionOut must alternate.
	 */
	public void transitionOut(){
		optionsGroup.addAction(Actions.sequence(
									Actions.moveTo(optionsGroup.getX() / 2, -Gdx.graphics.getHeight() * 3, 0.75f, Interpolation.swing),
									toggleGroupVisibilityAction
									));
	}
	
	/**
	 * Notifies every listener on each click, with no check for a running transition.
	 */
	private class BackButtonClickListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			
			for(OptionsMenuListener optionsMenuListener: optionsMenuListeners) {
				optionsMenuListener.onBackButtonClicked();
			}
		}
	}
	
	private class MusicButtonClickListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			
			// Reads the stored flag, flips it, then forces the checked state to the new value, so
			// the button follows the AudioManager flag whatever the button's own click handling
			// did; for example, music on becomes off and the button unchecked.
			boolean enable = audioManager.isMusicEnable();
			audioManager.setMusicEnable(!enable);
			musicBtn.setChecked(!enable);
		}
	}
	
	private class SoundFxButtonClickListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			audioManager.playSound("data/sounds/button_click.mp3", false);
			
			// Same flip-and-sync as the music toggle, applied to the sound-effects flag.
			boolean enable = audioManager.isSoundFxEnable();
			audioManager.setSoundFxEnable(!enable);
			soundFxBtn.setChecked(!enable);
		}
	}
}
