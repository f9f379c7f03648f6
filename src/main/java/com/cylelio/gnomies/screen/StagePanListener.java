/*
 * Turns mouse scrolls, one-finger drags and two-finger pinches into camera zoom and pan calls, and
 * stops camera following when the user drags. It serves both as a scene2d listener, through
 * scrolled, and as a gesture listener. touchDown records the zoom that pinch scaling starts from,
 * and pause blocks scroll, pan and pinch.
 */
package com.cylelio.gnomies.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;

public class StagePanListener extends InputListener implements GestureDetector.GestureListener {

	private float xOrg = 0;	
	private float yOrg = 0;
	private float initialScale;
	private final OrthographicGameCamera gameCamera;

	private boolean pause;
	private ArrayList<TargetListener> targetListeners = new ArrayList<TargetListener>();

	public StagePanListener(OrthographicGameCamera gameCamera) {
		this.gameCamera = gameCamera;
	}

	@Override
	public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
		if (!pause) {
			// Each scroll step changes the zoom by a tenth; at zoom 1, one step with amountY 1
			// asks for 1.1, which zoomTranslate then clamps.
			float ratio = amountY * 0.1f;
			gameCamera.zoomTranslate(gameCamera.zoom + ratio);
		}

		return super.scrolled(event, x, y, amountX, amountY);
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		initialScale = gameCamera.zoom;

		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// Only drag the map if only one finger is touching the screen
		if (pause || !Gdx.app.getInput().isTouched(0) || Gdx.app.getInput().isTouched(1))
			return false;

		gameCamera.getTweenManager().killTarget(gameCamera, OrhtographicGameCameraAccessor.ZOOM);
		
		// Dragging breaks follow: listeners hear targeting(false) before following is turned off,
		// which also kills the position tween.
		if (gameCamera.isFollowing()) {
			for (TargetListener targetListener : targetListeners) {
				targetListener.targeting(false);
			}

			gameCamera.setFollowing(false);
		}

		// bottom to top
		gameCamera.translate(-deltaX, deltaY, 0);

		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		if (!pause) {
			// Spreading the fingers makes distance grow and the ratio shrink, which zooms in; 200
			// over 400 from a start of 1.2 asks for 0.6, which zoomTranslate raises to 0.8.
			float ratio = initialDistance / distance;
			gameCamera.zoomTranslate(initialScale * ratio);
			return true;
		}

		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	public void addTargetListener(TargetListener targetListener) {
		targetListeners.add(targetListener);
	}

	public void clearTargetListeners() {
		targetListeners.clear();
	}

	public void pause() {
		pause = true;
	}

	public void unpause() {
		pause = false;
	}

}
