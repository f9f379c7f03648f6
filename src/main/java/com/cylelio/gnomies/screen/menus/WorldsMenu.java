/*
 * Builds a horizontally scrolling world-selection menu from scene2d actors: a logo, a back button,
 * and one button per world from LevelManager, each with a star-count label and a star icon. The
 * expected call order is load (queues the star texture), create (builds every actor from the
 * loaded texture and the player's progression), transitionIn/transitionOut (slide the groups),
 * then destroy. Clicks on unlocked world buttons pass the chosen WorldDefinition to every
 * WorldMenuListener and then to every GameBackgroundListener. Back clicks call
 * onBackButtonClicked. Both kinds of click are ignored while worldsGroup has running actions. The
 * listener returned by getPanListener scrolls worldsGroup between fixed bounds.
 */
package com.cylelio.gnomies.screen.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.WorldProgression;
import com.cylelio.gnomies.debug.DebugManager;
import com.cylelio.gnomies.manager.LevelManager;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.manager.WorldDefinition;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.Text;
import com.cylelio.gnomies.screen.BaseScreen;
import com.cylelio.gnomies.screen.GameBackgroundListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WorldsMenu {

	// Atlas region name parts
	public static final String WORLD = "world";
	public static final String SELECT_UNLOCKED = "selectunlocked";
	public static final String SELECT_LOCKED = "selectlocked";
	public static final String WORLD_SELECTION_LOGO = "worldselectlogo";

	public static final String BACK_BUTTON = "back1";
	public static final String BACK_BUTTON_CLICKED = "back2";

	// Actors and sprites
	private Image worldSelectionLogo;
	private Button backBtn;
	private ArrayList<Button> worldButtons;
  private ArrayList<Image> starImages;

	// Actor groups and stage
	private Group worldsGroup;
	private Group worldsMenuGroup;

	// Screen listener and animation actions
	private ToggleGroupVisibilityAction toggleGroupVisibilityAction;
	private StagePanListener panListener;
	private BackButtonClickListener backListener;

	// Worlds variables
	private ArrayList<WorldMenuListener> worldMenuListeners;
	private ArrayList<GameBackgroundListener> gameBackgroundListeners;	
	private ArrayList<WorldDefinition> worlds;

	// Values
	private PlayerDataManager playerDataManager;
  private ArrayList<Text> worldStarCounts;
	
	/**
	 * Gap between world buttons: the virtual width minus one and a half scaled buttons, split four
	 * ways. At scale 1 that is (width - 594) / 4. The static ADAPTED_BUTTON_WIDTH is initialised
	 * before this instance field, so the order of declaration does not matter.
	 */
	private final float BUTTON_SPACING = (BaseScreen.VIRTUAL_SCREEN_WIDTH - (ADAPTED_BUTTON_WIDTH * 1.5f)) / 4;
	private int logoHeight = 107;
	private static final int BUTTON_WIDTH = 396;
	private static final int BUTTON_HEIGHT = 372;
	/**
	 * The screen scale is capped at 1, so buttons shrink on small screens but never grow: scale
	 * 0.5 gives 198 wide, scale 1.4 keeps 396.
	 */
	private static final float ADAPTED_BUTTON_WIDTH = BUTTON_WIDTH * (BaseScreen.getScreenScale() < 1 ? BaseScreen.getScreenScale() : 1);
	private static final float ADAPTED_BUTTON_HEIGHT = BUTTON_HEIGHT * (BaseScreen.getScreenScale() < 1 ? BaseScreen.getScreenScale() : 1);
	private static final int BACK_BUTTON_WIDTH = 151;
	private static final int BACK_BUTTON_HEIGHT = 83;
	private static final String STAR_ICON_TEXTURE = "data/entities/textures/staricon.png";
	private static final String MENU_TEXTURE_ATLAS = "data/main_menu/menuAtlas.pack";

	// Constructor
	public WorldsMenu(){
		backListener = new BackButtonClickListener();
		worldMenuListeners = new ArrayList<WorldMenuListener>();
		gameBackgroundListeners = new ArrayList<GameBackgroundListener>();
	}

	public void load() {
    // Load Star Count texture
		GameController.getResourcesManager().loadTexture(STAR_ICON_TEXTURE);
	}

	public void create(){
		worldsGroup = new Group();
		worldsMenuGroup = new Group();
		worldsMenuGroup.addActor(worldsGroup);
		worldsMenuGroup.setVisible(false);
		toggleGroupVisibilityAction = new ToggleGroupVisibilityAction(worldsMenuGroup);

		// create banner
		worldSelectionLogo = ImageCreator.createFromAtlas(MENU_TEXTURE_ATLAS, WORLD_SELECTION_LOGO, true);
		worldSelectionLogo.setPosition(600f, BaseScreen.VIRTUAL_SCREEN_HEIGHT - logoHeight/2 - 10);
		worldsMenuGroup.addActor(worldSelectionLogo);
		playerDataManager = GameController.getPlayerDataManager();
		this.worlds = LevelManager.getWorlds();
		createWorldButtons();
		createReturnButton();
		panListener = new StagePanListener();
		// Starts both groups fully off screen to the left. The offset is the screen width plus
		// every button and gap; with 3 worlds that is width + 4 gaps + 3 buttons. transitionOut
		// reuses the same offset.
		worldsMenuGroup.setPosition(-Gdx.graphics.getWidth() - (BUTTON_SPACING * (worlds.size() + 1)) - (ADAPTED_BUTTON_WIDTH * worlds.size()), 0);
		worldsGroup.setPosition(-Gdx.graphics.getWidth() - (BUTTON_SPACING * (worlds.size() + 1)) - (ADAPTED_BUTTON_WIDTH * worlds.size()), 0);
	}

	public void destroy(){
		unloadWorldAssets();
    unloadWorldStarCountText();
		removeListeners();
		worldsGroup.clear();
	}


	public void transitionIn(){
		// Obtain worldsProgression
		GameProgression gameProgression = GameController.getPlayerDataManager().getGameProgression();
		// Selected world
		float worldButtonX = worldButtons.get(gameProgression.getLastViewedWorld() - 1).getX();
		// Shifts worldsGroup so the last viewed button lands at x = ADAPTED_BUTTON_WIDTH. At scale
		// 1 for world 2, buttonX is 2 gaps + 396, so positionX is minus 2 gaps.
		float positionX = ADAPTED_BUTTON_WIDTH - worldButtonX;

		// The visibility action runs first so the group is shown before it slides. Both groups
		// wait 0.2s and move for 0.8s, so they finish together.
		worldsMenuGroup.addAction(Actions.sequence(toggleGroupVisibilityAction, Actions.delay(0.2f),
				Actions.moveTo(0, 0, 0.8f, Interpolation.swing)));
		worldsGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveTo(positionX, 0, 0.8f, Interpolation.swing)));
	}

	public void transitionOut(){
		// The reverse of transitionIn: the visibility action runs only after the 0.75s slide, once
		// the group is off screen.
		worldsMenuGroup.addAction(Actions.sequence(Actions.moveTo(
				-Gdx.graphics.getWidth() - (BUTTON_SPACING * (worlds.size() + 1)) - (ADAPTED_BUTTON_WIDTH * worlds.size()), 0, 0.75f, Interpolation.swing),
				toggleGroupVisibilityAction));
		worldsGroup.addAction(Actions.sequence(Actions.moveTo(
				-Gdx.graphics.getWidth() - (BUTTON_SPACING * (worlds.size() + 1)) - (ADAPTED_BUTTON_WIDTH * worlds.size()), 0, 0.75f, Interpolation.swing)));
	}

	public Group getGroup(){
		return worldsMenuGroup;
	}

	public ActorGestureListener getPanListener(){
		return panListener;
	}

	/**
	 * clear() on each button drops its actions and listeners, and its children as a scene2d Group.
	 * The list is then emptied so create can rebuild it.
	 */
	private void unloadWorldAssets(){
		for (int i = 0; i < worldButtons.size(); i++) {
			worldButtons.get(i).getListeners().clear();
			worldButtons.get(i).clear();
		}
		worldButtons.clear();
	}

  private void unloadWorldStarCountText(){
		Iterator<Text> worldStarCountIterator = worldStarCounts.iterator();
		while(worldStarCountIterator.hasNext()) {
      Text starCountText = worldStarCountIterator.next();
      starCountText.clear();
		}
    worldStarCounts.clear();
    Iterator<Image> starImagesIterator = starImages.iterator();
		while(starImagesIterator.hasNext()) {
      Image starImage = starImagesIterator.next();
      starImage.clear();
		}
    starImages.clear();
	}

	/**
	 * worldId is 1-based and indexes the progression list at worldId - 1. The label and icon go
	 * into worldsGroup so they scroll with the buttons.
	 */
	private void createWorldStarCount (int worldId, float worldButtonX, float worldButtonY) {

		Image starIcon = new Image(GameController.getResourcesManager().getTexture(STAR_ICON_TEXTURE));
		// Obtain worldsProgression
		GameProgression gameProgression = playerDataManager.getGameProgression();
		boolean isUnlocked = gameProgression.isWorldUnlocked(worldId);
		WorldProgression worldsProgression = gameProgression.getWorldsProgression().get(worldId - 1);
		int worldStarCount = worldsProgression.getWorldStarCount();
		int starsToUnlock = gameProgression.getStarsUntilUnlock(worldId);
		int totalStarCount = gameProgression.getTotalGameStarCount();

		if(isUnlocked){

			// Shows, for example, "Collected: 12/45". The total of 45 is fixed here, not read from
			// the world.
			Text starCount = new Text("Collected: " + worldStarCount + "/45", 22, Color.WHITE);

			// Text width plus icon width plus a 5-unit gap gives one block, which is centred under
			// the button. The text sits one text-height below the button's bottom edge.
			float starTextWidth =  starCount.getTextBounds().width + starIcon.getImageWidth() + 5;
			starCount.setPosition(((ADAPTED_BUTTON_WIDTH - starTextWidth) / 2) + worldButtonX, worldButtonY - starCount.getTextBounds().height);
			starCount.setShadowEnabled(true);
			starCount.setShadowOpacity(.8f);
			worldStarCounts.add(starCount);
			worldsGroup.addActor(starCount);

			// Star Icon
			starIcon.setPosition(starCount.getX() + starTextWidth, starCount.getY() - starIcon.getImageHeight() - starCount.getTextBounds().height - 3f);
			starImages.add(starIcon);
			worldsGroup.addActor(starIcon);

		}
		else{
			// Locked worlds show the player's total stars against the stars needed, for example
			// "Unlock: 20/30".
			Text starCount = new Text("Unlock: " + totalStarCount + "/" + starsToUnlock, 22, Color.WHITE);
			float starTextWidth =  starCount.getTextBounds().width + starIcon.getImageWidth() + 5;
			starCount.setPosition(((ADAPTED_BUTTON_WIDTH - starTextWidth) / 2) + worldButtonX, worldButtonY - starCount.getTextBounds().height);
			starCount.setShadowEnabled(true);
			starCount.setShadowOpacity(.8f);
			worldStarCounts.add(starCount);
			worldsGroup.addActor(starCount);

			// Star Icon
			starIcon.setPosition(starCount.getX() + starTextWidth, starCount.getY() - starIcon.getImageHeight() - starCount.getTextBounds().height - 3f);
			starImages.add(starIcon);
			worldsGroup.addActor(starIcon);
		}
	}

	private void createReturnButton(){
		backBtn = ButtonCreator.createFromAtlas(MENU_TEXTURE_ATLAS, BACK_BUTTON, BACK_BUTTON_CLICKED);
		backBtn.setSize(BACK_BUTTON_WIDTH, BACK_BUTTON_HEIGHT);
		backBtn.setPosition(1044f, 5);
		backBtn.addListener(backListener);
		worldsMenuGroup.addActor(backBtn);	
	}

	private void createWorldButtons(){
		// The three lists are recreated on every create call, so a destroy followed by create
		// starts empty.
		worldButtons = new ArrayList<Button>();
		worldStarCounts = new ArrayList<Text>();
		starImages = new ArrayList<Image>();
		for (int i = 0; i < worlds.size(); i++){
			final int currentWorld = i;
			// Obtain worldsProgression
			GameProgression gameProgression = playerDataManager.getGameProgression();
			boolean worldLocked = false;
			// The lock state comes from progression by world id, not by list index. The debug
			// UNLOCK_ALL option below overrides it.
			if(!gameProgression.isWorldUnlocked(worlds.get(i).getId())){
				worldLocked = true;
			}

			// Unlock worlds by debugger
			if(GameController.getDebugManager().isOptionEnabled(DebugManager.Options.UNLOCK_ALL)){
				worldLocked = false;
			}

			// Builds region names such as "world2selectlocked" or "world2selectunlocked", so the
			// atlas needs both regions for every world id.
			Button worldBtn = ButtonCreator.createFromAtlas(
					MENU_TEXTURE_ATLAS, 
					(worldLocked ? WORLD + worlds.get(i).getId() + SELECT_LOCKED : WORLD + worlds.get(i).getId() + SELECT_UNLOCKED));

			worldBtn.setSize(ADAPTED_BUTTON_WIDTH, ADAPTED_BUTTON_HEIGHT);
			// Each button is preceded by one gap: button i sits at (i + 1) gaps + i widths, so i =
			// 2 is at 3 gaps + 2 widths. The y value centres it vertically.
			worldBtn.setPosition((BUTTON_SPACING * (i + 1) + (ADAPTED_BUTTON_WIDTH * i)),
					(BaseScreen.VIRTUAL_SCREEN_HEIGHT - ADAPTED_BUTTON_HEIGHT) / 2);
			// The listener captures the lock flag and the 0-based list index at creation. A later
			// unlock shows only after destroy and create.
			worldBtn.addListener(new WorldClickListener(worldLocked, currentWorld));
			createWorldStarCount(worlds.get(currentWorld).getId(), worldBtn.getX(), worldBtn.getY());
			worldsGroup.addActor(worldBtn);
			worldButtons.add(worldBtn);
		}
	}

	public void addListener(WorldMenuListener worldMenuListener){
		worldMenuListeners.add(worldMenuListener);
	}

	public void removeListeners(){
		worldMenuListeners.clear();
		// This must run before destroy clears the groups, because it reads backBtn and
		// worldsGroup.
		backBtn.removeListener(backListener);
		worldsGroup.removeListener(panListener);
	}

	private class BackButtonClickListener extends ClickListener{
		@Override
		public void clicked(InputEvent event, float x, float y) {

			// Running actions on worldsGroup mean a transition is in progress, so back clicks are
			// dropped until it ends.
			if(worldsGroup.getActions().size == 0){
				for(WorldMenuListener worldMenuListener : worldMenuListeners)
					worldMenuListener.onBackButtonClicked();
			}
		}
	}

	private class WorldClickListener extends ClickListener{

		private float xOrg;
		private final boolean worldLocked;
		private final int currentWorld;

		private WorldClickListener(boolean worldLocked, int currentWorld){
			this.worldLocked = worldLocked;
			this.currentWorld = currentWorld;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Stage x at press, kept so clicked can tell a tap from the end of a pan.
			xOrg = event.getStageX();
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {

			// Ignore clicks that are the end of a horizontal drag
			if(worldsGroup.getActions().size == 0 && !worldLocked && Math.abs(xOrg - event.getStageX()) < 14){
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				// Listeners read the WorldDefinition under the key "world" (the WORLD constant).
				parameters.put(WORLD, worlds.get(currentWorld));

				for(WorldMenuListener worldMenuListener : worldMenuListeners)
					worldMenuListener.onWorldButtonClicked(parameters);

				// Background listeners run after all world-menu listeners, with the same world.
				for(GameBackgroundListener gameBackgroundListener : gameBackgroundListeners)
					gameBackgroundListener.changeBackground(worlds.get(currentWorld));
			}
		}
	}

	private class StagePanListener extends ActorGestureListener{
		@Override
		public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

			// Together these conditions drop rightward deltas in (0, 1] and zero deltas. Every
			// leftward delta passes.
			if (Gdx.app.getInput().isTouched(0) && // first pointer must be touched
					Math.abs(deltaX) > 0 && // must not be 0
					(deltaX > 1 || deltaX < 0)) {

				// The left bound uses the scaled button width, as the buttons do: 396 - 151.5 = 244.5
				// at scale 1.
				float panLimitationLeft =  ADAPTED_BUTTON_WIDTH - BUTTON_SPACING;

				// How far the group may go left, as a positive amount. At scale 1 with 3 worlds it
				// is 3 gaps + 2*396 - 396 = 3 gaps + 396.
				float panLimitationRight = (BUTTON_SPACING * worlds.size()) + (ADAPTED_BUTTON_WIDTH * (worlds.size() -1)) - ADAPTED_BUTTON_WIDTH;

				// The move happens only if the new x stays within [-panLimitationRight,
				// panLimitationLeft]. Otherwise the whole delta is dropped instead of clamped, so
				// a fast pan can stop short of the bound.
				if(worldsGroup.getX() + deltaX <= panLimitationLeft){
					if(worldsGroup.getX() + deltaX >= -panLimitationRight){
						worldsGroup.moveBy(deltaX, 0);
					}
				}
			}
		}
	}

	/**
	 * Listeners are kept until clearGameBackgroundListeners. removeListeners does not touch this
	 * list.
	 */
	public void addGameBackgroundListener(GameBackgroundListener gameBackgroundListener){
		gameBackgroundListeners.add(gameBackgroundListener);
	}

	public void clearGameBackgroundListeners(){
		gameBackgroundListeners.clear();
	}
}
