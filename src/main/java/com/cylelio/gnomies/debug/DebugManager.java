/*
 * Draws a column of debug readouts and, when asked, overlays Box2D debug shapes. Numpad keys 1 to
 * 9, delivered through this scene2d InputListener, each flip one option in a map. render() reads
 * that map every frame, but draws nothing until setDebugEnable(true) has been called. Stage, world
 * and camera values are only gathered when the controller's current screen is a GameScreen. On any
 * other screen the readouts fall back to "not available" or a count of zero, and no shapes are
 * drawn.
 */
package com.cylelio.gnomies.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.WorldManager;
import com.cylelio.gnomies.screen.GameScreen;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;

public class DebugManager extends InputListener {

	/**
	 * A LinkedHashMap keeps the constructor's insertion order, so rows stack in that order rather
	 * than in enum order. Every Options constant must be put here, because render, keyDown and
	 * isOptionEnabled unbox the stored value and would throw NullPointerException for a missing
	 * key.
	 */
	private LinkedHashMap<Options, Boolean> debugMap = new LinkedHashMap<Options, Boolean>();
	private boolean debugEnable = false;
	private DebugTextRenderer debugTextRenderer = new DebugTextRenderer();
	private Box2DDebugRenderer debugRenderer = new Box2DDebugRenderer();
	private final DecimalFormat decimalFormat;

	public DebugManager() {

		debugMap.put(Options.FPS, false);
		debugMap.put(Options.SCREEN_MOUSE_POS, false);
		debugMap.put(Options.GAME_STAGE_MOUSE_POS, false);
		debugMap.put(Options.GAME_WORLD_MOUSE_POS, false);
		debugMap.put(Options.ENTITIES_COUNT, false);
		debugMap.put(Options.BODY_COUNT, false);
		debugMap.put(Options.JOINT_COUNT, false);
		debugMap.put(Options.DRAW_POLYGONS, false);
		debugMap.put(Options.UNLOCK_ALL, false);

		decimalFormat = new DecimalFormat("##.##");

		// Velocity lines are drawn on top of the shapes whenever DRAW_POLYGONS is on.
		debugRenderer.setDrawVelocities(true);

	}

	public void render() {

		if (debugEnable) {

			// Text is right-aligned on x 1270, and each later enabled row sits 25 px lower. For
			// example, three enabled options draw at y 650, 625 and 600.
			int xPos = 1270;
			int yPos = 650;
			boolean first = true;

			Vector2 mousePos = new Vector2(Gdx.input.getX(), Gdx.input.getY());

			Vector2 stagePos = null;
			Vector2 worldPos = null;
			OrthographicCamera camera = null;
			World world = null;

			Screen currentScreen = GameController.getInstance().getScreen();
			if (currentScreen instanceof GameScreen) {
				GameScreen gameScreen = (GameScreen) currentScreen;
				Stage gameStage = gameScreen.getGameStage();
				// A copy is passed because screenToStageCoordinates overwrites its argument, and
				// mousePos must stay in screen space for the screen readout.
				stagePos = gameStage.screenToStageCoordinates(new Vector2(mousePos));
				worldPos = GameScreen.convertToBox(stagePos);
				camera = gameScreen.getGameCamera();
				world = WorldManager.getWorld();
			}

			for (Options debugOption : debugMap.keySet()) {
				boolean enable = debugMap.get(debugOption);
				String text = "";
				// Disabled options draw nothing and take no row, so the rows below move up.
				if (enable) {

					if (Options.FPS.equals(debugOption)) {
						text = "FPS: " + Gdx.graphics.getFramesPerSecond();
					} else if (Options.SCREEN_MOUSE_POS.equals(debugOption)) {
						text = "Mouse Screen x: " + Math.round(mousePos.x) + " y: " + Math.round(mousePos.y);
					} else if (Options.GAME_STAGE_MOUSE_POS.equals(debugOption)) {
						if (stagePos != null) {
							text = "Mouse stage x: " + Math.round(stagePos.x) + " y: " + Math.round(stagePos.y);
						} else {
							text = "Mouse stage: not available";
						}
					} else if (Options.GAME_WORLD_MOUSE_POS.equals(debugOption)) {
						if (worldPos != null) {
							text = "Mouse world x: " + decimalFormat.format(worldPos.x) + " y: " + decimalFormat.format(worldPos.y);
						} else {
							text = "Mouse world: not available";
						}
					} else if (Options.ENTITIES_COUNT.equals(debugOption)) {
						text = "Entity count: " + EntityManager.getEntityCount();
					} else if (Options.BODY_COUNT.equals(debugOption)) {
						int bodyCount = 0;
						if (world != null) {
							bodyCount = world.getBodyCount();
						}
						text = "Body count: " + bodyCount;
					} else if (Options.JOINT_COUNT.equals(debugOption)) {
						int jointCount = 0;
						if (world != null) {
							jointCount = world.getJointCount();
						}
						text = "Joint count: " + jointCount;
					} else if (Options.DRAW_POLYGONS.equals(debugOption)) {
						if (world != null && camera != null) {
							// The combined matrix is copied so that scaling it does not change the
							// camera. Only x and y are scaled by BOX_TO_WORLD, so the renderer's
							// Box2D coordinates land in the camera's units.
							Matrix4 debugMatrix = camera.combined.cpy();
							debugMatrix.scale(GameScreen.BOX_TO_WORLD, GameScreen.BOX_TO_WORLD, 1);
							debugRenderer.render(WorldManager.getWorld(), debugMatrix);
						}
						// The label is shown even when no world is available, in which case
						// nothing is drawn.
						text = "Drawing Polygons";
					} else if (Options.UNLOCK_ALL.equals(debugOption)) {
						text = "Unlock all";
					}

					// The first drawn row stays at 650, and each later row lowers yPos before it
					// is drawn.
					if (first) {
						first = false;
					} else {
						yPos -= 25;
					}
					// The width is measured in the same font used for drawing. Subtracting it
					// moves the start left, so a 120 px string begins at x 1150 and ends at 1270.
					float strWidth = new GlyphLayout(debugTextRenderer.getDebugFont(), text).width;
					debugTextRenderer.render(text, xPos - strWidth, yPos);

				}
			}
		}

	}

	public void setDebugEnable(boolean debugEnable) {
		this.debugEnable = debugEnable;
	}

	public boolean isOptionEnabled(Options option) {
		return debugMap.get(option);
	}

	/**
	 * Returns true for every key, so the event is marked handled even when no option matches.
	 */
	@Override
	public boolean keyDown(InputEvent event, int keycode) {

		if (keycode == Input.Keys.NUMPAD_1) {
			debugMap.put(Options.FPS, !debugMap.get(Options.FPS));

		} else if (keycode == Input.Keys.NUMPAD_2) {
			debugMap.put(Options.SCREEN_MOUSE_POS, !debugMap.get(Options.SCREEN_MOUSE_POS));
		} else if (keycode == Input.Keys.NUMPAD_3) {
			debugMap.put(Options.GAME_STAGE_MOUSE_POS, !debugMap.get(Options.GAME_STAGE_MOUSE_POS));
		} else if (keycode == Input.Keys.NUMPAD_4) {
			debugMap.put(Options.GAME_WORLD_MOUSE_POS, !debugMap.get(Options.GAME_WORLD_MOUSE_POS));
		} else if (keycode == Input.Keys.NUMPAD_5) {
			debugMap.put(Options.ENTITIES_COUNT, !debugMap.get(Options.ENTITIES_COUNT));
		} else if (keycode == Input.Keys.NUMPAD_6) {
			debugMap.put(Options.BODY_COUNT, !debugMap.get(Options.BODY_COUNT));
		} else if (keycode == Input.Keys.NUMPAD_7) {
			debugMap.put(Options.JOINT_COUNT, !debugMap.get(Options.JOINT_COUNT));
		} else if (keycode == Input.Keys.NUMPAD_8) {
			debugMap.put(Options.DRAW_POLYGONS, !debugMap.get(Options.DRAW_POLYGONS));
		} else if (keycode == Input.Keys.NUMPAD_9) {
			debugMap.put(Options.UNLOCK_ALL, !debugMap.get(Options.UNLOCK_ALL));
		}

		return true;
	}

	/**
	 * Declaration order has no effect on display; the constructor's put order decides it.
	 */
	public static enum Options {
		FPS, SCREEN_MOUSE_POS, GAME_STAGE_MOUSE_POS, GAME_WORLD_MOUSE_POS, ENTITIES_COUNT, DRAW_POLYGONS, BODY_COUNT, JOINT_COUNT, UNLOCK_ALL;
	}

	private class DebugTextRenderer {
		/**
		 * This is read when DebugManager is constructed, so GameController's resources manager
		 * must already be available at that point.
		 */
		private BitmapFont debugFont = GameController.getResourcesManager().getFont(20);
		private SpriteBatch batch = new SpriteBatch(1);

		private void render(String text, float x, float y) {
			// Each line gets its own begin/end pair with the batch's default projection,
			// independent of the game camera.
			batch.begin();
			debugFont.draw(batch, text, x, y);
			batch.end();
		}

		private BitmapFont getDebugFont() {
			return debugFont;
		}

	}

}
