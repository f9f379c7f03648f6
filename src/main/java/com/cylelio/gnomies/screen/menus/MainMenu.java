/*
 * Builds the main menu as a scene2d Group from one texture atlas: a logo, three stacked menu
 * buttons and a row of three social-media buttons. It also slides the menu on and off screen.
 * create must run first, because it builds the group, the buttons and their click listeners, and
 * removeListeners and destroy use those buttons. Play, options and rate-us clicks go to every
 * registered MainMenuListener, but only while the group has no running actions, so a click made
 * during a slide is dropped. Both transitions share one visibility-toggle action, so transitionIn
 * and transitionOut must alternate, starting with transitionIn.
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
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.screen.BaseScreen;

import java.util.ArrayList;

public class MainMenu {

	public static final String GNOMIES_LOGO = "gnomieslogo";
	public static final String PLAY_BUTTON = "play1";
	public static final String PLAY_CLICKED_BUTTON = "play2";
	public static final String OPTIONS_BUTTON = "options1";
	public static final String OPTIONS_CLICKED_BUTTON = "options2";
	public static final String RATEUS_BUTTON = "rateus1";
	public static final String RATEUS_CLICKED_BUTTON = "rateus2";
	public static final String GOOGLEPLUS_BUTTON = "googleplus1";
	public static final String GOOGLEPLUS_CLICKED_BUTTON = "googleplus2";
	public static final String FACEBOOK_BUTTON = "facebook1";
	public static final String FACEBOOK_CLICKED_BUTTON = "facebook2";
	public static final String TWITTER_BUTTON = "twitter1";
	public static final String TWITTER_CLICKED_BUTTON = "twitter2";
	
	private Image gnomiesLogo;
	private Group mainMenuGroup;
	/**
	 * One instance is reused by both transitions, and each run flips visibility, so the group is
	 * shown at the start of transitionIn and hidden at the end of transitionOut.
	 */
	private ToggleGroupVisibilityAction toggleGroupVisibilityAction;
	
	/**
	 * Only sets the logo's y: with integer division 222/2 is 111, so the logo sits at
	 * VIRTUAL_SCREEN_HEIGHT - 121.
	 */
	private int logoHeight = 222;
	
	private int menuBtnsWidth = 450;
	private int menuBtnsHeight = 123;
	
	/**
	 * Vertical offsets from a centre of y 360. Half the button height is 61 by integer division,
	 * so the buttons land at y 359, 239 and 119, 120 apart.
	 */
	private int playBtnOffsetY = 60; 
	private int optionsBtnOffsetY = -60; 
	private int rateusBtnOffsetY = -180;
	
	private int mediaBtnsWidth = 98;
	private int mediaBtnsHeight = 107;
	
	/**
	 * The social buttons share y 360 - 53 - 300 = 7 and sit at x 386, 551 and 716, which is 600 -
	 * 49 plus each x offset.
	 */
	private int mediaBtnOffsetY = -300; 
	private int googleplusBtnOffsetX = -165; 
	private int facebookBtnOffsetX = 0; 
	private int twitterBtnOffsetX = 165; 
	
	private Button playBtn;
	private PlayButtonInputListener playListener;
	
	private Button optionsBtn;
	private OptionsButtonInputListener optionsListener;
	
	private Button rateusBtn;
	private RateUsButtonInputListener rateusListener;
	
	private Button googleplusBtn;
	private GoogleplusButtonInputListener googleplusListener;
	
	private Button facebookBtn;
	private FacebookButtonInputListener facebookListener;
	
	private Button twitterBtn;
	private TwitterButtonInputListener twitterListener;
	
	/**
	 * Receives play, options and rate-us clicks; the same listener added twice is called twice per
	 * click.
	 */
	private ArrayList<MainMenuListener> mainMenuListeners = new ArrayList<MainMenuListener>();
	
	public void addListener(MainMenuListener listener) {
		mainMenuListeners.add(listener);		
	}
	
	/**
	 * Clears the registered listeners and detaches the click listeners from the buttons, so the
	 * menu stops reacting; create must have run or the button fields are null.
	 */
	public void removeListeners() {
		mainMenuListeners.clear();
		
		playBtn.removeListener(playListener);
		optionsBtn.removeListener(optionsListener);
		rateusBtn.removeListener(rateusListener);
		googleplusBtn.removeListener(googleplusListener);
		facebookBtn.removeListener(facebookListener);
		twitterBtn.removeListener(twitterListener);
	}
	
	public void create(){
		mainMenuGroup = new Group();
		// Starts hidden so that the first toggle, in transitionIn, makes it visible.
		getGroup().setVisible(false);
		toggleGroupVisibilityAction = new ToggleGroupVisibilityAction(mainMenuGroup);
		
		//create logo
		gnomiesLogo = ImageCreator.createFromAtlas("data/main_menu/menuAtlas.pack", GNOMIES_LOGO, true);
		gnomiesLogo.setPosition(600.0f, BaseScreen.VIRTUAL_SCREEN_HEIGHT - logoHeight/2 - 10);
		mainMenuGroup.addActor(gnomiesLogo);
		
		//create PlayButton
		playListener = new PlayButtonInputListener();
		playBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", PLAY_BUTTON, PLAY_CLICKED_BUTTON);
		playBtn.setSize(menuBtnsWidth, menuBtnsHeight);
		playBtn.setPosition(600 - menuBtnsWidth/2, 360 - menuBtnsHeight/2 + playBtnOffsetY);
		playBtn.addListener(playListener);
		mainMenuGroup.addActor(playBtn);
		
		//create OptionsButton
		optionsListener = new OptionsButtonInputListener();
		optionsBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", OPTIONS_BUTTON, OPTIONS_CLICKED_BUTTON);
		optionsBtn.setSize(menuBtnsWidth, menuBtnsHeight);
		optionsBtn.setPosition(600 - menuBtnsWidth/2, 360 - menuBtnsHeight/2 + optionsBtnOffsetY);
		optionsBtn.addListener(optionsListener);
		mainMenuGroup.addActor(optionsBtn);
		
		//create RateUsButton
		rateusListener = new RateUsButtonInputListener();
		rateusBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", RATEUS_BUTTON, RATEUS_CLICKED_BUTTON);
		rateusBtn.setSize(menuBtnsWidth, menuBtnsHeight);
		rateusBtn.setPosition(600 - menuBtnsWidth/2, 360 - menuBtnsHeight/2 + rateusBtnOffsetY);
		rateusBtn.addListener(rateusListener);
		mainMenuGroup.addActor(rateusBtn);
		
		//create GooglePlus Button
		googleplusListener = new GoogleplusButtonInputListener();
		googleplusBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", GOOGLEPLUS_BUTTON, GOOGLEPLUS_CLICKED_BUTTON);
		googleplusBtn.setSize(mediaBtnsWidth, mediaBtnsHeight);
		googleplusBtn.setPosition(600 - mediaBtnsWidth/2 + googleplusBtnOffsetX, 360 - mediaBtnsHeight/2 + mediaBtnOffsetY);
		googleplusBtn.addListener(googleplusListener);
		mainMenuGroup.addActor(googleplusBtn);
		
		//create Facebook Button
		facebookListener = new FacebookButtonInputListener();
		facebookBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", FACEBOOK_BUTTON, FACEBOOK_CLICKED_BUTTON);
		facebookBtn.setSize(mediaBtnsWidth, mediaBtnsHeight);
		facebookBtn.setPosition(600 - mediaBtnsWidth/2 + facebookBtnOffsetX, 360 - mediaBtnsHeight/2 + mediaBtnOffsetY);
		facebookBtn.addListener(facebookListener);
		mainMenuGroup.addActor(facebookBtn);
		
		//create Twitter Button
		twitterListener = new TwitterButtonInputListener();
		twitterBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", TWITTER_BUTTON, TWITTER_CLICKED_BUTTON);
		twitterBtn.setSize(mediaBtnsWidth, mediaBtnsHeight);
		twitterBtn.setPosition(600 - mediaBtnsWidth/2 + twitterBtnOffsetX, 360 - mediaBtnsHeight/2 + mediaBtnOffsetY);
		twitterBtn.addListener(twitterListener);
		mainMenuGroup.addActor(twitterBtn);
		
		// A new group's x is 0, so x stays 0, and a y of three screen heights parks the menu far
		// above the view until transitionIn slides it down.
		mainMenuGroup.setPosition(mainMenuGroup.getX() / 2, Gdx.graphics.getHeight() * 3);
	}
	
	public void load() {}
	
	public void destroy() {
		removeListeners();
	}
	
	public void transitionIn(){
		// Resets to the start position above the view before each slide in, since transitionOut
		// leaves the group at a different height.
		mainMenuGroup.setPosition(mainMenuGroup.getX() / 2, Gdx.graphics.getHeight() * 3);
		// Shows the group, waits 0.2 s, then slides it down to y 0 over 0.8 s with swing easing;
		// the target x is read when the action is built.
		mainMenuGroup.addAction(Actions.sequence(
									toggleGroupVisibilityAction,
									Actions.delay(0.2f),
									Actions.moveTo(mainMenuGroup.getX() / 2, 0, 0.8f, Interpolation.swing)
						));
	}
	
	public void transitionOut(){
		// Slides up to screen height plus virtual height over 0.75 s, then hides the group with
		// the shared toggle; clicks on the guarded buttons stay ignored until the sequence ends.
		mainMenuGroup.addAction(Actions.sequence(
									Actions.moveTo(mainMenuGroup.getX() / 2, Gdx.graphics.getHeight() + BaseScreen.VIRTUAL_SCREEN_HEIGHT, 0.75f, Interpolation.swing),
									toggleGroupVisibilityAction
								));
	}
	
	public Group getGroup() {
		return mainMenuGroup;
	}
	
	/**
	 * Plays the click sound and then calls onPlayButtonClicked on every listener; the
	 * empty-actions check drops clicks made while a transition runs.
	 */
	private class PlayButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(mainMenuGroup.getActions().size == 0) {
				GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
				
				for(MainMenuListener listener: mainMenuListeners) {
					listener.onPlayButtonClicked();
				}
			}
		}
	}
	
	private class OptionsButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(mainMenuGroup.getActions().size == 0) {
				GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
				
				for(MainMenuListener listener: mainMenuListeners) {
					listener.onOptionsButtonClicked();
				}
			}
		}
	}
	
	/**
	 * Under the same transition guard, opens the store page through the platform and then notifies
	 * listeners through onAboutButtonClicked.
	 */
	private class RateUsButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(mainMenuGroup.getActions().size == 0) {
				GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
				
				Gdx.net.openURI("http://store.example/apps/details?id=com.example.gameapp");
				
				for(MainMenuListener listener: mainMenuListeners) {
					listener.onAboutButtonClicked();
				}
			}
		}
	}
	
	/**
	 * The three social-media handlers play the click sound and open a web page, with no transition
	 * check and no MainMenuListener call.
	 */
	private class FacebookButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
			
			Gdx.net.openURI("https://facebook.example/samplestudio");
		}
	}
	
	private class TwitterButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
			
			Gdx.net.openURI("https://twitter.example/samplestudio");
		}
	}
	
	private class GoogleplusButtonInputListener extends ClickListener {
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
			
			Gdx.net.openURI("https://plus.example/samplestudio");
		}
	}
}
