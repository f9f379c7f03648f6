package com.cylelio.gnomies.screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Base screen for gameplay, with a game stage and a HUD stage drawn over the background stage.
 */
public abstract class GameScreen extends BaseScreen {
  /**
   * BOX_TO_WORLD and WORLD_TO_BOX must stay reciprocal (50 × 0.02 = 1). For example, 100 world
   * units convert to 2 Box2D units and back to 100.
   */
  public static final float BOX_TO_WORLD = 50;

  protected static final String HUD_ASSETS = "data/hud/";

  public static final String HUD_TEXTURE_ATLAS = HUD_ASSETS + "hudAtlas.atlas";

  public static final float WORLD_TO_BOX = 0.02f;

  protected OrthographicGameCamera gameCamera;

  protected Stage game;

  protected OrthographicCamera hudCamera;

  protected Stage hud;

  protected Group hudGroup;

  protected Group mainGroup;

  private boolean gamePaused = false;

  @Override
  public void create() {
    super.create();

    initHudCamera();
    initGameCamera();

    // The game and hud stages always use the virtual size, unlike the background stage, which
    // follows the window.
    game = new Stage(new ExtendViewport(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT, gameCamera));
    gameCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);

    hud = new Stage(new ExtendViewport(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT, hudCamera));
    hudCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);

    mainGroup = new Group();
    mainGroup.setSize(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    hudGroup = new Group();
    hudGroup.setSize(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    hud.addActor(hudGroup);

    game.addActor(mainGroup);

    // Index 0 lets the hud receive input before the background stage.
    inputMultiplexer.addProcessor(0, hud);
  }

  private void initHudCamera() {
    hudCamera =
        new OrthographicCamera(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    hudCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
  }

  private void initGameCamera() {
    gameCamera =
        new OrthographicGameCamera(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    gameCamera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
  }

  /**
   * Return the camera used to display the game view.
   * @return
   */
  public OrthographicGameCamera getGameCamera() {
    return gameCamera;
  }

  @Override
  public void destroy() {
    // The background stage is disposed first, then the hud and game stages.
    super.destroy();
    hud.dispose();
    game.dispose();
  }

  @Override
  public void render(float delta) {
    // super.render() clears the screen, so drawing happens afterwards: background, then game, then
    // hud on top.
    super.render(delta);
    hudCamera.update();

    // While paused, only the game camera and game stage freeze. The background and hud keep
    // acting.
    if (!gamePaused) {
      gameCamera.update();
      game.act(delta);
    }
    // stage is null after destroy().
    if (stage != null)
      stage.act(delta);
    hud.act(delta);
    if (stage != null)
      stage.draw();
    game.draw();
    hud.draw();
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);

    //Keep the game camera where it was before the viewport change
    Vector3 previousPosition = gameCamera.position.cpy();

    game.getViewport().update(width, height, true);
    hud.getViewport().update(width, height, true);

    Vector3 newPosition = previousPosition.cpy().sub(gameCamera.position);

    gameCamera.translate(newPosition.x, newPosition.y);
  }

  /**
   * @return the game
   */
  public Stage getGameStage() {
    return game;
  }

  /**
   * Convert a value from world units to Box2D units
   * @return
   */
  public static float convertToBox(float x) {
    return x * WORLD_TO_BOX;
  }

  /**
   * Convert a vector from world units to Box2D units
   * @return
   */
  public static Vector2 convertToBox(Vector2 vect) {
    return new Vector2(convertToBox(vect.x), convertToBox(vect.y));
  }

  /**
   * Convert a value from Box2D units to world units
   * @return
   */
  public static float convertToWorld(float x) {
    return x * BOX_TO_WORLD;
  }

  /**
   * Convert a vector from Box2D units to world units
   * @return
   */
  public static Vector2 convertToWorld(Vector2 vect) {
    return new Vector2(convertToWorld(vect.x), convertToWorld(vect.y));
  }

  /**
   * Getters
   */
  public static float getWorldToBox() {
    return WORLD_TO_BOX;
  }

  /**
   * Getters
   */
  public static float getBoxToWorld() {
    return BOX_TO_WORLD;
  }

  /**
   * Pause Game
   */
  public void pauseGame() {
    gamePaused = true;
  }

  /**
   * Resume Game
   */
  public void resumeGame() {
    gamePaused = false;
  }
}
