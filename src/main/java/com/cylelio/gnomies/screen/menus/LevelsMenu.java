package com.cylelio.gnomies.screen.menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.data.GameProgression;
import com.cylelio.gnomies.data.LevelProgression;
import com.cylelio.gnomies.data.WorldProgression;
import com.cylelio.gnomies.debug.DebugManager;
import com.cylelio.gnomies.manager.LevelDefinition;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.manager.WorldDefinition;
import com.cylelio.gnomies.render.creators.ButtonCreator;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.Text;
import com.cylelio.gnomies.screen.BaseScreen;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Level selection screen for one world. The group is built off screen and hidden, and slides in
 * through transitionIn.
 */
public class LevelsMenu {

	public static final String LEVEL_SELECTION_LOGO_TEXTURE = "levelselectlogo";
	public static final String LEVEL_BUTTON_BOX = "levelbutton";
	public static final String LEVEL_LOCKED = "locked";
	public static final String BOX_STARS = "star";
	// Star icon texture
	private static final String STAR_ICON_TEXTURE = "data/entities/textures/staricon.png";
	public static final String BACK_BUTTON = "back1";
	public static final String BACK_BUTTON_CLICKED = "back2";
	
	private static final int BUTTON_WIDTH = 120;
	private static final int BUTTON_HEIGHT = 120;
	private static final int BACK_BUTTON_WIDTH = 151;
	private static final int BACK_BUTTON_HEIGHT = 83;
	
	private static final int MAX_COLUMNS = 4;

	private static final int INITIAL_TOP_MARGIN = 262;
	// The horizontal/vertical space between 2 buttons
	private static final int BUTTON_SPACING = 50;
	private static final int LEVEL_INDEX_Y_OFFSET = 83;
	private static final int LEVEL_INDEX_X_OFFSET = 45;
	private static final int FONT_SIZE = 45;
	
	private Group levelsGroup;
	private ArrayList<Button> levelButtons;
	
	private PlayerDataManager playerDataManager;
	
	private Image levelSelectLogo;
	private int logoHeight = 107;

	private Button backBtn;

	// The current world we're at inside the levels menu
	private WorldDefinition currentWorld;

	// Holds all levels in currentWorld
	private ArrayList<LevelDefinition> levels;
	
	private BackButtonClickListener backListener = new BackButtonClickListener();
	private ArrayList<LevelMenuListener> levelMenuListeners = new ArrayList<LevelMenuListener>();
	
	private ToggleGroupVisibilityAction toggleGroupVisibilityAction;
	
	/**
	 * Must run before create, because createLevelStarCount reads this texture.
	 */
	public void load(){
		GameController.getResourcesManager().loadTexture(STAR_ICON_TEXTURE);
	}
	
	/**
	 * Creates the Level Selection Menu
	 */
	public void create(HashMap<String, Object> params) {
		levelsGroup = new Group();
		levelsGroup.setVisible(false);
		toggleGroupVisibilityAction = new ToggleGroupVisibilityAction(levelsGroup);
		
		// Level Selection logo
		levelSelectLogo = ImageCreator.createFromAtlas("data/main_menu/menuAtlas.pack", LEVEL_SELECTION_LOGO_TEXTURE, true);
		// Integer division: 720 - 107/2 - 10 = 720 - 53 - 10 = 657.
		levelSelectLogo.setPosition(600f, BaseScreen.VIRTUAL_SCREEN_HEIGHT - logoHeight/2 - 10);
		levelsGroup.addActor(levelSelectLogo);
		
		// Get the current world passed from world selection.
		currentWorld = (WorldDefinition) params.get("world");
		// Get all the levels in the current world.
		levels = currentWorld.getLevels();
		playerDataManager = GameController.getPlayerDataManager();
		
		// For every level in our current world
		// create a button for it
		createLevelButtons();
		
		createReturnButton();
		
		// Parks the group three screen widths to the right, plus the group width and 15 px.
		// transitionOut returns it to this same spot.
		levelsGroup.setPosition(Gdx.graphics.getWidth()*3 + levelsGroup.getWidth() + 15, 0);
		
		createLevelStarCount();
		
		// update last viewed world
		PlayerDataManager playerDataManager = GameController.getPlayerDataManager();
		GameProgression gameProgression = playerDataManager.getGameProgression();
		gameProgression.setLastViewedWorld(currentWorld.getId());
		playerDataManager.save();
	}
	
	/**
	 * Removes every actor. backDestroy leaves the actors and menu listeners in place.
	 */
	public void destroy() {
		levelsGroup.clear();
		unloadLevelAssets();
		removeListeners();
	}
	
	/**
	 * Needs create to have run, since backBtn is dereferenced.
	 */
	public void backDestroy() {
		unloadLevelAssets(); 
		levelSelectLogo = null;
		backBtn.removeListener(backListener);
	}
	
	public Group getGroup() {
		return levelsGroup;
	}
	
	public void addListener(LevelMenuListener levelMenuListener){
		levelMenuListeners.add(levelMenuListener);
	}
	
	public void removeListeners(){
		levelMenuListeners.clear();
		backBtn.removeListener(backListener);
	}
	
	private void unloadLevelAssets(){
		for(int i=0; i<levelButtons.size(); i++){
			// Clearing listeners stops old buttons from firing LevelSelectionListener.
			levelButtons.get(i).getListeners().clear();
		}
		levelButtons.clear();
	}
	
	/**
	 * Creates the level boxes
	 */
	private void createLevelButtons() {
		// Any exception is printed and stops the loop. Buttons already built stay, and
		// levelButtons is set first, so unloadLevelAssets still works.
		try {
			levelButtons = new ArrayList<Button>();
			// The row/column variables used to position our buttons
			int column = 0,row = 0;
			for(int i = 0; i < levels.size();i++) {
				// Level ID which is different from its index(number of button)
				int levelID = levels.get(i).getId();
				
				String levelBoxImg, levelStarCount;
				
				// Conditionally display the corresponding image depending
				// on whether the level is unlocked
				GameProgression progression = playerDataManager.getGameProgression();
				LevelProgression levelProgression = progression.getLevelProgression(currentWorld.getLevel(levelID));
				
				boolean isLevelUnlocked = levelProgression.isUnlocked();
				
				DebugManager debugManager = GameController.getDebugManager();
				// The debug option only unlocks; the star count still comes from the saved
				// progression.
				if(debugManager.isOptionEnabled(DebugManager.Options.UNLOCK_ALL)){
					isLevelUnlocked = true;
				}
				
				// Texture names are built from the world id. For world 2: "levelbutton2" or
				// "levelbutton2locked", and stars "3star" or "0star".
				if(isLevelUnlocked){
					int starCount = levelProgression.getStarsCount();
					// Get correct box image
					levelBoxImg = LEVEL_BUTTON_BOX + currentWorld.getId();
					// Get correct star count image
					levelStarCount = starCount + BOX_STARS;
				} else {
					// Get correct level lock image
					levelBoxImg = LEVEL_BUTTON_BOX + currentWorld.getId() + LEVEL_LOCKED;
					// Get correct null star count image
					levelStarCount = 0 + BOX_STARS;
				}
				
				Button levelBox = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", levelBoxImg);
				levelBox.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);
				
				Image starCountBox = ImageCreator.createFromAtlas("data/main_menu/menuAtlas.pack", levelStarCount, false);
				
				// set level button position
				float x = (1000f - levelBox.getWidth()*(MAX_COLUMNS + 1)) / 2
						  + column*(BUTTON_SPACING + levelBox.getWidth());
				// Rows go downwards from the top row
				float y = 458f - ((levelBox.getHeight() + BUTTON_SPACING)*row);
				levelBox.setPosition(x, y);
				
				// Add listener to button
				levelBox.addListener(new LevelSelectionListener(isLevelUnlocked, i));
				
				// Add button to our array
				levelButtons.add(levelBox);
				
				// append level button to our stage
				levelsGroup.addActor(levelBox);
				
				// 214 * 0.7009346 ≈ 150 px wide and 68 * 0.7009346 ≈ 47.7 px high. The scale is
				// uniform, so getScaleX works for the height too.
				starCountBox.setScale(0.7009346f);
				
				float starCountBoxW = 214f * starCountBox.getScaleX();
				float starCountBoxH = 68f * starCountBox.getScaleX();
				// The star strip sits 14 px left of the button and is centred vertically on its
				// bottom edge.
				starCountBox.setPosition(x - 14f, y-starCountBoxH/2);
				
				levelsGroup.addActor(starCountBox);
				
				// Display the level index if the level has been unlocked
				if(isLevelUnlocked){
					// X distance from the boundaries of the level button rectangle
					int levelIndexXOffset = LEVEL_INDEX_X_OFFSET;
					// Numbers above 9 move the label 15 px left to make room for two digits.
					if(i + 1 > 9)
						levelIndexXOffset -= 15;
					// Display the index on the level button
					// Doing (i+1) because i starts from 0
					Text lvlIndex = new Text("" + (i+1), FONT_SIZE, Color.WHITE);
					lvlIndex.setShadowEnabled(true);
					lvlIndex.setShadowOpacity(0.4f);
					lvlIndex.setPosition(x+levelIndexXOffset, y + LEVEL_INDEX_Y_OFFSET);
					
					levelsGroup.addActor(lvlIndex);
				}
				/*
				 * If we get to the 5th button,
				 * we need to reset our starting point so that it's placed on the next row
				 * and as far to the left as possible
				 */
				if(column == MAX_COLUMNS) {
					column = 0;
					row++;
				}
				
				else{
					column++;
				}
			}
		} catch(Exception ex){
			System.out.println(ex);
		}
	}


	private class LevelSelectionListener extends ClickListener {
		private final boolean levelUnlocked;
		private final int levelIndex;
		
		private LevelSelectionListener(final boolean levelUnlocked, final int levelIndex){
			this.levelUnlocked = levelUnlocked;
			this.levelIndex = levelIndex;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			if(levelUnlocked){
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("level", levels.get(levelIndex));
				for(LevelMenuListener levelMenuListener : levelMenuListeners){
					levelMenuListener.onLevelButtonClicked(params);
				}
			}
		}
	}
	
	private class BackButtonClickListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			for(LevelMenuListener levelMenuListener : levelMenuListeners){
				levelMenuListener.onBackButtonClicked();
			}
		}
	}
	
	private void createReturnButton(){
		backBtn = ButtonCreator.createFromAtlas("data/main_menu/menuAtlas.pack", BACK_BUTTON, BACK_BUTTON_CLICKED);
		backBtn.setSize(BACK_BUTTON_WIDTH, BACK_BUTTON_HEIGHT);
		backBtn.setPosition(1044f, 5);
		backBtn.addListener(backListener);
		levelsGroup.addActor(backBtn);
	}
	
	public void transitionIn(){
		// The group is made visible first, then after 0.2 s slides to (0,0) over 0.75 s.
		// transitionOut runs the reverse order, so the group hides only after it has slid away.
		levelsGroup.addAction(Actions.sequence(toggleGroupVisibilityAction, Actions.delay(0.2f),
				Actions.moveTo(0, 0, 0.75f, Interpolation.swing)));
	}
	
	public void transitionOut(){
		levelsGroup.addAction(Actions.sequence(
				Actions.moveTo(Gdx.graphics.getWidth()*3 + levelsGroup.getWidth() + 15, 0, 0.75f, Interpolation.swing),
				toggleGroupVisibilityAction));
	}
	
	private void createLevelStarCount(){
		Image starIcon = new Image(GameController.getResourcesManager().getTexture(STAR_ICON_TEXTURE));
		
		GameProgression progression = playerDataManager.getGameProgression();
		// Worlds progression is indexed by id - 1, so world ids must start at 1 and be contiguous.
		WorldProgression worldProgression = progression.getWorldsProgression().get(currentWorld.getId()-1);
		
		// get acquired stars count
		int acquiredStars = worldProgression.getWorldStarCount();
		// The total is fixed at 45 whatever the level count, e.g. "12/45".
		final String requiredStars = "/45";
		String starCountLabel = "" + acquiredStars + requiredStars;
		
		Text requiredStarCount = new Text(starCountLabel, 22, Color.WHITE);
		requiredStarCount.setShadowEnabled(true);
		requiredStarCount.setShadowOpacity(0.8f);
		// presetX covers the text width, the icon width and a 5 px gap. The label x is (1200 -
		// presetX)/2.
		float presetX = requiredStarCount.getTextBounds().width + starIcon.getImageWidth() + 5f;
		requiredStarCount.setPosition(
				(BaseScreen.VIRTUAL_SCREEN_WIDTH-presetX)/2, 
				10 + requiredStarCount.getTextBounds().height);
		
		levelsGroup.addActor(requiredStarCount);
		
		starIcon.setPosition(requiredStarCount.getX() + presetX, 
				requiredStarCount.getY() - starIcon.getImageHeight() - requiredStarCount.getTextBounds().height - 3f);
		
		levelsGroup.addActor(starIcon);
	}
	
}
