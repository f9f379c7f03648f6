/*
 * Keeps the camera inside a map's bounds while it is dragged, zoomed or made to follow an entity.
 * The map width and height from the constructor or the setters are the limits for every position
 * clamp; until they are set they are zero, so both size checks report the map as fitting the
 * screen. update glides toward the followed body through transitionTo, which replaces the running
 * position tween on each call. translate clamps relative moves, and zoomTranslate clamps the zoom
 * and then re-clamps the position. Tweens only advance while the shared TweenManager is updated.
 */
package com.cylelio.gnomies.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.cylelio.gnomies.render.entity.BodyEntity;
import com.cylelio.gnomies.render.entity.Map;

import org.apache.log4j.Logger;

public class OrthographicGameCamera extends OrthographicCamera {

	private BodyEntity followedEntity;
	private boolean following;
	private Logger logger = Logger.getLogger(OrthographicGameCamera.class);
	private boolean temporaryDisableFollowing = false;
	private boolean pause;
	private TweenManager manager = new TweenManager();

	private float mapWidth, mapHeight;

	public OrthographicGameCamera() {
		super();
	}

	public OrthographicGameCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
		Tween.registerAccessor(OrthographicGameCamera.class,
				new OrhtographicGameCameraAccessor());
	}

	public OrthographicGameCamera(float viewportWidth, float viewportHeight,
			Map map) {
		super(viewportWidth, viewportHeight);
		Tween.registerAccessor(OrthographicGameCamera.class,
				new OrhtographicGameCameraAccessor());
		this.mapWidth = map.getWidth();
		this.mapHeight = map.getHeight();
	}

	/**
	 * Compares the map's width in screen pixels (world width times screen scale, divided by zoom)
	 * with the screen width; width 100, scale 10 and zoom 1 give 1000, which is wider than an
	 * 800-pixel screen.
	 */
	public boolean mapWiderThanScreen() {
		return Math.floor(mapWidth * BaseScreen.getScreenScale()
				/ this.zoom) >= Gdx.graphics.getWidth();
	}

	public boolean mapHigherThanScreen() {
		return Math.floor(mapHeight * BaseScreen.getScreenScale()
				/ this.zoom) >= Gdx.graphics.getHeight();
	}

	public BodyEntity getFollowedEntity() {
		return followedEntity;
	}

	public void setFollowedEntity(BodyEntity entity) {
		followedEntity = entity;
		this.setFollowing(true);
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean setTracking) {
		following = setTracking;

		// Turning follow off also kills the position tween in flight, so the camera stops where it
		// is instead of finishing the glide.
		if (!following) {
			manager.killTarget(this, OrhtographicGameCameraAccessor.POSITION_XY);
		}
	}

	public boolean isTemporaryDisableFollowing() {
		return temporaryDisableFollowing;
	}

	public void setTemporaryDisableFollowing(boolean temporaryDisableFollowing) {
		this.temporaryDisableFollowing = temporaryDisableFollowing;
	}

	public void setMapSize(Map map) {
		this.mapWidth = map.getWidth();
		this.mapHeight = map.getHeight();
	}

	public void setMapWidth(float mapWidth) {
		this.mapWidth = mapWidth;
	}

	public void setMapHeight(float mapHeight) {
		this.mapHeight = mapHeight;
	}

	@Override
	public void update() {
		super.update();

		if (followedEntity != null && following && !temporaryDisableFollowing) {
			Vector2 objectPos = GameScreen.convertToWorld(followedEntity
					.getBody().getPosition().cpy());

			float deltaX = objectPos.x - position.x;
			float deltaY = objectPos.y - position.y;

			// While the body keeps moving, a new short tween replaces the previous one on every
			// update.
			if (deltaX != 0 || deltaY != 0) {
				transitionTo(objectPos.x, objectPos.y);
			}
		}
	}

	public TweenManager getTweenManager() {
		return this.manager;
	}

	public Vector3 centeredPosition() {
		// position is the view's center; adding half the visible size (viewport times zoom) gives
		// the top-right corner, while normalizedPosition subtracts it to give the bottom-left
		// corner.
		Vector3 centeredPositionVector = this.position.cpy();
		centeredPositionVector.add(viewportWidth * zoom / 2, viewportHeight
				* zoom / 2, 0);
		return centeredPositionVector;
	}

	public Vector3 normalizedPosition() {
		Vector3 normalizedPositionVector = this.position.cpy();
		normalizedPositionVector.sub(viewportWidth * zoom / 2, viewportHeight
				* zoom / 2, 0);
		return normalizedPositionVector;
	}

	public float centerPositionX(float x) {
		// Center that puts the left edge at x; normalizePositionX gives the center that puts the
		// right edge at x. With viewport 800 and zoom 1, centerPositionX(0) is 400.
		return viewportWidth * zoom / 2 + x;
	}

	public float centerPositionY(float y) {
		return viewportHeight * zoom / 2 + y;
	}

	public float normalizePositionX(float x) {
		return x - viewportWidth * zoom / 2;
	}

	public float normalizePositionY(float y) {
		return y - viewportHeight * zoom / 2;
	}

	@Override
	public void translate(Vector2 vec) {
		translate(vec.x, vec.y);
	}

	@Override
	public void translate(float x, float y, float z) {
		float xPos = x;
		float yPos = y;
		float zPos = z;

		if (mapWiderThanScreen()) {
			// Stops the move at the edge: with half-width 400 and position.x 450, a move of -100
			// would put the left edge at -50, so the move becomes 400 - 450 = -50, leaving the
			// center at 400.
			if (normalizedPosition().x + xPos < 0) {
				xPos = centerPositionX(0) - position.x;
			} else if (position.x + xPos > normalizePositionX(mapWidth)) {
				xPos = normalizePositionX(mapWidth) - position.x;
			}
		} else {
			// The map fits horizontally, so it can't be dragged on the X axis
			xPos = 0;
		}

		if (mapHigherThanScreen()) {
			if (normalizedPosition().y + yPos < 0) {
				yPos = centerPositionY(0) - position.y;
			} else if (position.y + yPos > normalizePositionY(mapHeight)) {
				yPos = normalizePositionY(mapHeight) - position.y;
			}
		} else {
			// Center the Y axis when it's a little map
			if (normalizedPosition().y < 0) {
				// A small map only moves when the view has slipped past it; the center then snaps
				// so the bottom edge sits at 0.
				yPos = centerPositionY(0) - position.y;
			} else if (position.y > normalizePositionY(mapHeight)) {
				yPos = centerPositionY(0) - position.y;
			} else {
				yPos = 0;
			}
		}

		super.translate(xPos, yPos, zPos);
	}
	
	/**
	 * 
	 * @param x
	 *            The new x center position
	 * @param y
	 *            The new y center position
	 */
	public void transitionTo(float x, float y) {
		manager.killTarget(this, OrhtographicGameCameraAccessor.POSITION_XY);
		// Unlike translate, xPos and yPos end as absolute center targets; the deltas only test the
		// bounds, then each axis takes a clamped edge position or the requested coordinate.
		float xPos = x - position.x;
		float yPos = y - position.y;
		float z = position.z;

		if (mapWiderThanScreen()) {
			if (normalizedPosition().x + xPos < 0) {
				xPos = centerPositionX(0);
			} else if (position.x + xPos > normalizePositionX(mapWidth)) {
				xPos = normalizePositionX(mapWidth);
			} else {
				xPos = x;
			}
		} else {
			// The map fits horizontally, so the X position stays at the left edge
			xPos = centerPositionX(0);
		}

		if (mapHigherThanScreen()) {
			if (normalizedPosition().y + yPos < 0) {
				yPos = centerPositionY(0);
			} else if (position.y + yPos > normalizePositionY(mapHeight)) {
				yPos = normalizePositionY(mapHeight);
			} else {
				yPos = y;
			}
		} else {
			// Center the Y axis when it's a little map
			if (normalizedPosition().y < 0) {
				yPos = centerPositionY(0);
			} else if (position.y > normalizePositionY(mapHeight)) {
				yPos = centerPositionY(0);
			} else {
				yPos = centerPositionY(0);
			}
		}

		Tween.to(this, OrhtographicGameCameraAccessor.POSITION_XY, 0.07f).target(xPos, yPos).start(manager);
	}

	public void zoomTo(float zoom) {
		manager.killTarget(this, OrhtographicGameCameraAccessor.ZOOM);

		// Three-second tween toward the given zoom, requested with a two-second delay.
		Tween.to(this, OrhtographicGameCameraAccessor.ZOOM, 3).target(zoom).start(manager).delay(2f);
	}

	public float getMaxZoom() {
		// Zoom at which the map width just fills the screen, capped at 2.3; width 100, scale 10
		// and an 800-pixel screen give 1.25.
		float currentMaxZoom = (mapWidth * GameScreen.getScreenScale()) / Gdx.graphics.getWidth(); 
		if(currentMaxZoom > 2.3f) {
			currentMaxZoom = 2.3f;
		}
		return currentMaxZoom;
	}
	
	public void zoomTranslate(float zoom) {
		manager.killTarget(this, OrhtographicGameCameraAccessor.ZOOM);
		float zoomBoundX = getMaxZoom();
		
		// The negated test also turns NaN into 1, so the upper bound is never below 1; with a max
		// of 1.25, asking for 2 gives 1.25 and asking for 0.5 gives 0.8.
		if(!(zoomBoundX > 1f)) {
			zoomBoundX = 1f;
		}
		
		this.zoom = MathUtils.clamp(zoom, 0.8f, zoomBoundX);
		
		// A zero move still runs the clamps, refitting the position to the new visible size.
		translate(0, 0, 0);
	}
	
	public float getMapWidth() {
		return mapWidth;
	}

	public float getMapHeight() {
		return mapHeight;
	}

	public void pause() {
		pause = true;
		// Pausing the manager freezes both position and zoom tweens.
		manager.pause();
	}

	public void unpause() {
		pause = false;
		manager.resume();
	}
}
