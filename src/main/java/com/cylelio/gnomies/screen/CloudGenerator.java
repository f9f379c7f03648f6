/*
 * Six cloud images, each drawn from one of three regions of a cloud atlas picked at random, are
 * added to a shared background group and drift leftward in endless loops. load() must run before
 * create(): it records the asset location, queues the atlas and its regions with the resources
 * manager, and captures the screen size that create() uses for start positions and move targets.
 * create() places each cloud at its own start, moves it to a point past the left edge, snaps it
 * back to the right, then repeats a slower move and the same snap forever. destroy() takes the six
 * images out of their parent group, and while disabled, load, create and destroy all return at
 * once.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.creators.ImageCreator;

import java.util.ArrayList;
import java.util.Random;

/**
 * Floating clouds with random cloud graphics that drift across the background in repeating loops.
 */
public class CloudGenerator {
  private static final String CLOUDS_ATLAS = "clouds.atlas";
  private static final String CLOUD_1 = "cloud1";
  private static final String CLOUD_2 = "cloud2";
  private static final String CLOUD_3 = "cloud3";
  /**
   * Joined with getRandomNumber() this yields "cloud1", "cloud2" or "cloud3", the same names as
   * the three regions queued in load().
   */
  private static final String RANDOM_CLOUD = "cloud";

  private String assetsLocation;
  private Image cloud1;
  private Image cloud2;
  private Image cloud3;
  private Image cloud4;
  private Image cloud5;
  private Image cloud6;

  private ArrayList<Image> clouds = new ArrayList<Image>();

  /**
   * Set it before load(); load, create and destroy each read it, so a change between create() and
   * destroy() alters what destroy() removes.
   */
  private boolean disabled = false; //To conditionally disable cloud generator
  /**
   * Screen size in pixels captured by load(); stays zero if load() returned early or never ran.
   */
  private float sceneHeight;

  private float sceneWidth;

  private Group backgroundGroup;
  private Random random;

  public CloudGenerator(Group backgroundGroup) {
    this.backgroundGroup = backgroundGroup;
    random = new Random();
  }

  /**
   * Load the cloud atlas and its regions.
   */
  public void load(String assetsLocation) {
    // Stored before the disabled check, so the location is kept even when clouds are off.
    this.assetsLocation = assetsLocation;

    if (disabled)
      return;

    // The location is prefixed directly to the atlas file name, so it must end with its own path
    // separator.
    GameController.getResourcesManager().loadTextureAtlas(assetsLocation + CLOUDS_ATLAS);
    GameController.getResourcesManager().loadTextureRegions(assetsLocation + CLOUDS_ATLAS, CLOUD_1,
        CLOUD_2, CLOUD_3);

    // Measured once here; later screen resizes do not move the clouds' paths.
    sceneWidth = Gdx.graphics.getWidth();
    sceneHeight = Gdx.graphics.getHeight();
  }

  public void create() {

    if (disabled)
      return;

    // Each cloud picks its region independently, so several clouds can share one graphic.
    cloud1 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);
    cloud2 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);
    cloud3 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);

    cloud4 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);
    cloud5 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);
    cloud6 =
        ImageCreator.createFromAtlas(assetsLocation + CLOUDS_ATLAS, RANDOM_CLOUD
            + getRandomNumber(), true);

    // The list is never cleared, so each create() call appends six more images.
    clouds.add(cloud1);
    clouds.add(cloud2);
    clouds.add(cloud3);
    clouds.add(cloud4);
    clouds.add(cloud5);
    clouds.add(cloud6);

    for (Image cloud : clouds) {
      backgroundGroup.addActor(cloud);
    }

    //STARTING POSITION
    Vector2 startPosCloud1 = new Vector2(sceneWidth / 100, sceneHeight / 3);
    Vector2 startPosCloud2 = new Vector2(-sceneWidth / 25, sceneHeight / 85);
    Vector2 startPosCloud3 = new Vector2(sceneWidth / 150, sceneHeight / 5);
    // A negative x starts the cloud off the left side; with a 1200 by 720 screen cloud4 starts at
    // (-600, 72).
    Vector2 startPosCloud4 = new Vector2(-sceneWidth / 2, sceneHeight / 10);
    Vector2 startPosCloud5 = new Vector2(sceneWidth / 2, sceneHeight / 7);
    Vector2 startPosCloud6 = new Vector2(sceneWidth / 1.77f, sceneHeight / 2.4f);

    //SET STARTING POSITIONS
    cloud1.setPosition(startPosCloud1.x, startPosCloud1.y);
    cloud2.setPosition(startPosCloud2.x, startPosCloud2.y);
    cloud3.setPosition(startPosCloud3.x, startPosCloud3.y);
    cloud4.setPosition(startPosCloud4.x, startPosCloud4.y);
    cloud5.setPosition(startPosCloud5.x, startPosCloud5.y);
    cloud6.setPosition(startPosCloud6.x, startPosCloud6.y);

    //MOVE TO THE LEFT, THEN RESET TO THE RIGHT
    Action cloud1Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud1.y, 30);
    Action cloud1Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud1.y, 30 + 36);
    // moveTo without a duration moves the cloud instantly, so the jump back to the right is not
    // animated.
    Action cloud1ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud1.y);

    Action cloud2Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud2.y, 32);
    Action cloud2Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud2.y, 52);
    Action cloud2ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud2.y);

    Action cloud3Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud3.y, 42);
    Action cloud3Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud3.y, 72);
    Action cloud3ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud3.y);

    Action cloud4Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud4.y, 36);
    Action cloud4Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud4.y, 68);
    Action cloud4ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud4.y);

    Action cloud5Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud5.y, 58);
    Action cloud5Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud5.y, 67);
    Action cloud5ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud5.y);

    Action cloud6Move1 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud6.y, 72);
    Action cloud6Move2 = Actions.moveTo(-sceneWidth / 1.78f, startPosCloud6.y, 76);
    Action cloud6ResetPos = Actions.moveTo(sceneWidth / 1.75f, startPosCloud6.y);

    //CLOUDS ACTIONS
    cloud1.addAction(Actions.sequence(cloud1Move1, cloud1ResetPos,
        Actions.forever(Actions.sequence(cloud1Move2, cloud1ResetPos))));
    cloud2.addAction(Actions.sequence(cloud2Move1, cloud2ResetPos,
        Actions.forever(Actions.sequence(cloud2Move2, cloud2ResetPos))));
    cloud3.addAction(Actions.sequence(cloud3Move1, cloud3ResetPos,
        Actions.forever(Actions.sequence(cloud3Move2, cloud3ResetPos))));

    cloud4.addAction(Actions.sequence(cloud4Move1, cloud4ResetPos,
        Actions.forever(Actions.sequence(cloud4Move2, cloud4ResetPos))));
    cloud5.addAction(Actions.sequence(cloud5Move1, cloud5ResetPos,
        Actions.forever(Actions.sequence(cloud5Move2, cloud5ResetPos))));
    cloud6.addAction(Actions.sequence(cloud6Move1, cloud6ResetPos,
        Actions.forever(Actions.sequence(cloud6Move2, cloud6ResetPos))));
  }

  /**
   * Helper method for cloud sprites
   * @return
   *
   */
  private int getRandomNumber() {
    // nextInt(3) returns 0 to 2, so the result is 1 to 3.
    return random.nextInt(3) + 1;
  }

  /**
   * Remove the clouds from the background.
   */
  public void destroy() {
    // Images are detached from the group but stay in the clouds list.
    if (disabled)
      return;

    cloud1.remove();
    cloud2.remove();
    cloud3.remove();
    cloud4.remove();
    cloud5.remove();
    cloud6.remove();
  }

  /**
   * Returns if the class' actions will be included
   * @return the disabled
   */
  public boolean isDisabled() {
    return disabled;
  }

  /**
   * Sets whether this class' actions will be included
   */
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  /**
   * Returns the clouds.
   * @return
   */
  public ArrayList<Image> getClouds() {
    // Returns the internal list itself, so callers see later additions.
    return clouds;
  }
}
