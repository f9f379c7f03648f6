package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.manager.ResourcesManager;

import java.util.HashMap;

/**
 * Lifecycle: the constructor builds the camera and stage, create() wires input and loads assets,
 * and destroy() disposes the stage. A later create() or load() rebuilds the stage.
 */
public abstract class BaseScreen implements Screen {
  public static final int VIRTUAL_SCREEN_HEIGHT = 720;

  public static final int VIRTUAL_SCREEN_WIDTH = 1200;
  protected Group backgroundGroup;
  private OrthographicCamera camera;
  private boolean fadeNotify = false;
  private Rectangle glViewport;
  protected InputMultiplexer inputMultiplexer;
  private boolean mustChangeScreen;
  private HashMap<String, Object> nextScreenParameters;
  private String nextScreenName;

  private HashMap<String, Object> parameters;

  protected AudioManager audioManager;
  protected ResourcesManager resourcesManager;
  protected Stage stage;

  public BaseScreen() {
    initCamera();

    // The stage works in the 1200x720 virtual space and shares the screen camera.
    stage = new Stage(new ScreenViewport(camera));
    camera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);

    audioManager = GameController.getAudioManager();
    resourcesManager = GameController.getResourcesManager();
  }

  public void load() {
    recreateStage();
  }

  /**
   * destroy() sets stage to null, so a screen reused after destroy() gets a fresh Stage here.
   * Otherwise it keeps the existing one.
   */
  private void recreateStage() {
    if (stage == null) {
      stage = new Stage(new ScreenViewport(camera));
      camera.setToOrtho(false, VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
      System.out.println("##RECREATED STAGE");
    }
  }

  /**
   * Scale that fits the virtual area inside the window. For 1920x1080 the window is wider than
   * 1200x720, so the scale is 1080/720 = 1.5. For 1024x768 it is narrower, so the scale is
   * 1024/1200 ≈ 0.853.
   */
  public static float getScreenScale() {
    float screenWidth = Gdx.graphics.getWidth();
    float screenHeight = Gdx.graphics.getHeight();
    float virtualWidth = VIRTUAL_SCREEN_WIDTH;
    float virtualHeight = VIRTUAL_SCREEN_HEIGHT;

    float screenRatio = screenWidth / screenHeight;
    float virtualRatio = virtualWidth / virtualHeight;

    return screenRatio > virtualRatio ? screenHeight / virtualHeight : screenWidth / virtualWidth;
  }

  /**
   * Order matters: the stage must exist before the multiplexer wraps it, and backgroundGroup must
   * exist before load() so subclasses can use it. This replaces the global input processor.
   */
  public void create() {
    recreateStage();
    inputMultiplexer = new InputMultiplexer(stage);
    Gdx.input.setInputProcessor(inputMultiplexer);

    glViewport = new Rectangle(0, 0, Gdx.graphics.getWidth(),
        Gdx.graphics.getHeight());

    backgroundGroup = new Group();
    backgroundGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    stage.addActor(backgroundGroup);

    // Subclasses queue assets here. finishLoading() below blocks until they are ready, so code
    // after create() can build actors from them.
    load();

    resourcesManager.finishLoading();

    stage.addListener(GameController.getDebugManager());
  }

  private void initCamera() {
    camera = new OrthographicCamera(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
    // Centring the camera on (600, 360) puts world (0, 0) at the bottom-left corner.
    camera.position.set(camera.viewportWidth * .5f, camera.viewportHeight * .5f, 0f);
  }

  public void render(float delta) {
    // The flag is cleared before fadeDone() runs. Each notify then gives exactly one call, and a
    // notify made inside fadeDone() fires on the next frame.
    if (fadeNotify) {
      fadeNotify = false;
      fadeDone();
    }
    camera.update();

    Gdx.gl.glViewport((int) glViewport.x, (int) glViewport.y, (int) glViewport.width,
        (int) glViewport.height);
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // This clears the screen, so subclasses must draw after calling super.render().
    resourcesManager.update();
  }

  /**
   * Get the camera being used to display the world.
   * @return
   */
  public OrthographicCamera getCamera() {
    return camera;
  }

  /**
   * The GL viewport follows the window size. The stage viewport and backgroundGroup use the
   * current Gdx.graphics size.
   */
  public void resize(int width, int height) {
    glViewport.set(0, 0, width, height);
    stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    backgroundGroup.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
  }

  public void show() {
    String backgroundMusic = getBackgroundMusic();
    if (backgroundMusic != null) {
      GameController.getAudioManager().playMusic(backgroundMusic, true, .7f);
    }
  }

  /**
   * Subclasses should return the file path to the audio used on the screen.
   * @return
   */
  public String getBackgroundMusic() {
    return null;
  }

  public void hide() {
  }

  public void pause() {
  }

  public void resume() {
    resourcesManager.reloadFonts();
  }

  /**
   * After this, getStage() returns null until create() or load() runs again. Pending screen-change
   * data is cleared, but the received parameters are kept.
   */
  public void destroy() {
    stage.removeListener(GameController.getDebugManager());
    stage.dispose();
    stage = null;
    mustChangeScreen = false;
    nextScreenName = null;
    nextScreenParameters = null;
  }

  /**
   * Go to another screen with the given parameters.
   * @param screenName
   */
  protected void changeScreen(String screenName, HashMap<String, Object> parameters) {
    nextScreenName = screenName;
    nextScreenParameters = parameters;
    mustChangeScreen = true;
    // Drops any pending fade notification, so fadeDone() does not fire once a change has been
    // requested.
    fadeNotify = false;
  }

  /**
   * Returns true if a screen has requested to change the current screen.
   * @return
   */
  public boolean isMustChangeScreen() {
    return mustChangeScreen;
  }

  /**
   * Returns the name of the next screen. Check isMustChangeScreen() function first.
   * @return
   */
  public String getNextScreenName() {
    return nextScreenName;
  }

  /**
   * Returns the passed parameters to the next screen.
   * @return
   */
  public HashMap<String, Object> getNextScreenParameters() {
    return nextScreenParameters;
  }

  /**
   * Returns the parameter received from last screen.
   * @return
   */
  public HashMap<String, Object> getParameters() {
    return parameters;
  }

  /**
   * Set the parameters received from last screen.
   * @param parameters
   */
  public void setParameters(HashMap<String, Object> parameters) {
    this.parameters = parameters;
  }

  /**
   * Get the stage of this screen.
   * @return
   */
  public Stage getStage() {
    return stage;
  }

  /**
   * Notify that a fade out completed; fadeDone() is then called once on the next render().
   */
  public void notifyFadeCompletion() {
    fadeNotify = true;
  }

  /**
   * Override this method for actions to be performed after a fade out completion.
   */
  protected void fadeDone() {

  }

  /**
   * Returns a fade completion status;
   */
  public boolean isFadeDone() {
    // True only between notifyFadeCompletion() and the next render(), which resets it.
    return fadeNotify;
  }
}
