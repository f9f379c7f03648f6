package com.cylelio.gnomies.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.WorldDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.particlesystem.emitters.ParticleEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.RainEmitter;
import com.cylelio.gnomies.render.particlesystem.emitters.SnowEmitter;
import com.cylelio.gnomies.render.particlesystem.particles.ParticleType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Creates the background of a world: sky, clouds from the @link{CloudGenerator}, foreground and
 * world-specific particle effects.
 */
public class GameBackground {
  /**
   * Rebuilt by switchBackground() for each new world.
   */
  private CloudGenerator cloudGenerator;

  private Image foreground;

  private String foregroundTexture;

  private Group backgroundGroup;

  private ParticleEmitter particleEmitter;

  private Image sky;

  private String skyTexture;

  private int worldId;

  private String assetsLocation;

  /**
   * Instantiate the content of the background screen, including the background image, the 
   * foreground image and the cloud background generator.
   * @param worldDefinition
   * @param backgroundGroup The group in which the backgrounds will be placed.
   */
  public GameBackground(WorldDefinition worldDefinition, Group backgroundGroup) {
    this.worldId = worldDefinition.getId();
    this.backgroundGroup = backgroundGroup;
    assetsLocation = worldDefinition.getAssetsLocation();

    skyTexture = assetsLocation + "/sky.png";
    foregroundTexture = assetsLocation + "/foreground.png";

    cloudGenerator = new CloudGenerator(backgroundGroup);

    // Worlds with id 2 or 5 get no clouds. switchBackground() repeats this rule and must stay in
    // step.
    if (worldDefinition.getId() == 2 || worldDefinition.getId() == 5)
      cloudGenerator.setDisabled(true);
  }

  /**
   * Load the cloudGenerator and its subsequent components, sky and foreground
   */
  public void load() {
    GameController.getResourcesManager().loadTextures(skyTexture, foregroundTexture);
    cloudGenerator.load(assetsLocation);

    // Blocks until the sky, foreground and cloud assets are loaded, so create() can build images
    // immediately.
    GameController.getResourcesManager().finishLoading();
  }

  /**
   * Create the cloudGenerator and its subsequent components, sky and foreground
   */
  public void create() {
    // Add order sets draw order: sky at the back, clouds in the middle, foreground in front.
    sky = ImageCreator.createFillScaled(skyTexture, true);
    backgroundGroup.addActor(sky);

    cloudGenerator.create();

    foreground = ImageCreator.createFillYScaled(foregroundTexture, true);
    backgroundGroup.addActor(foreground);
  }

  /**
   * Destroy the cloudGenerator.
   */
  public void destroy() {
    // Only the clouds are removed. The sky, foreground and any particle emitter stay in the group.
    cloudGenerator.destroy();
  }

  /**
   * @return the backgroundGroup
   */
  public Group getGroup() {
    return backgroundGroup;
  }

  /**
   * Resize the background group and reposition the foreground.
   * @param width
   * @param height
   */
  public void resize(int width, int height) {
    backgroundGroup.setSize(width, height);
    foreground.setPosition(width - backgroundGroup.getWidth(), 0);
  }

  /**
   * Add a rain or snow particle effect to the background, depending on the world.
   */
  public void addParticleEffect() {
    // The camera bounds come from the current group size, so call this after the group has been
    // sized.
    OrthographicGameCamera orthographicGameCamera =
        new OrthographicGameCamera(BaseScreen.VIRTUAL_SCREEN_WIDTH,
            BaseScreen.VIRTUAL_SCREEN_HEIGHT);
    orthographicGameCamera.setMapWidth(backgroundGroup.getWidth());
    orthographicGameCamera.setMapHeight(backgroundGroup.getHeight());

    // Only ids 2 (rain) and 4 (snow) add an emitter. For any other id, particleEmitter keeps its
    // previous value.
    switch (worldId) {
      case 2:
        particleEmitter =
            new RainEmitter(ParticleType.RAINSTREAKS, orthographicGameCamera);
        particleEmitter.setPosition(0f, 0f);
        backgroundGroup.addActor(particleEmitter);
        break;
      case 4:
        particleEmitter =
            new SnowEmitter(ParticleType.SNOWFLAKES, orthographicGameCamera);
        particleEmitter.setPosition(0f, 0f);
        backgroundGroup.addActor(particleEmitter);
        break;
    }
  }

  /**
   * @param worldDefinition
   */
  public void switchBackground(WorldDefinition worldDefinition) {

    // Switching to the current world id does nothing.
    if (worldId != worldDefinition.getId()) {
      worldId = worldDefinition.getId();

      assetsLocation = worldDefinition.getAssetsLocation();

      skyTexture = assetsLocation + "sky.png";
      foregroundTexture = assetsLocation + "foreground.png";

      cloudGenerator = new CloudGenerator(backgroundGroup);

      if (worldDefinition.getId() == 2 || worldDefinition.getId() == 5)
        cloudGenerator.setDisabled(true);

      load();
      createBackground();

    }
  }

  /**
   * Create a new background over the current one and fade out the old children.
   */
  public void createBackground() {

    // A snapshot is taken before new actors are added, so only the old background is faded and
    // removed.
    ArrayList<Actor> childrenCpy = new ArrayList<Actor>();
    Iterator<Actor> iterator = backgroundGroup.getChildren().iterator();
    while (iterator.hasNext()) {
      Actor actor = iterator.next();
      childrenCpy.add(actor);
    }

    Image skyNew = ImageCreator.createFillScaled(skyTexture, true);
    backgroundGroup.addActor(skyNew);

    cloudGenerator.create();

    Image foregroundNew = ImageCreator.createFillYScaled(foregroundTexture, true);
    backgroundGroup.addActor(foregroundNew);

    addParticleEffect();

    //Move each old child just below the top child, fade it out and then remove it.
    iterator = childrenCpy.iterator();
    while (iterator.hasNext()) {
      Actor actor = iterator.next();
      backgroundGroup.addActorAt(backgroundGroup.getChildren().size - 1, actor);
      // Each old actor fades over 1 second and is then removed from the group.
      actor.addAction(Actions.sequence(Actions.fadeOut(1f), new RemoveActorAction(actor)));
    }
  }

  /**
   * act() always returns false, so the surrounding sequence never reports completion. The flag
   * limits removeActor() to a single call.
   */
  private class RemoveActorAction extends Action {
    private boolean removed = false;
    private Actor oldActor;

    private RemoveActorAction(Actor oldActor) {
      this.oldActor = oldActor;
    }

    @Override
    public boolean act(float delta) {
      if (!removed) {
        backgroundGroup.removeActor(oldActor);
        removed = true;
      }
      return false;
    }
  }
}
