/*
 * Lets the Universal Tween Engine animate an OrthographicGameCamera's zoom or its x/y position.
 * getValues copies the current values into the array and returns how many it wrote, and setValues
 * writes the tweened values back.
 */
package com.cylelio.gnomies.screen;

import aurelienribon.tweenengine.TweenAccessor;

public class OrhtographicGameCameraAccessor implements TweenAccessor<OrthographicGameCamera> {

	/**
	 * Tween type ids: the same id must be used when building the tween and in both switches.
	 */
	public static final int ZOOM = 2;
	public static final int POSITION_XY = 3;

	@Override
	public int getValues(OrthographicGameCamera target, int tweenType, float[] returnValues) {
		
		// The count is 1 for ZOOM and 2 for POSITION_XY. When assertions are disabled, an unknown
		// type yields -1.
		int returnValue = 1;
		
		switch (tweenType) {
		case ZOOM:
			returnValues[0] = target.zoom;
			break;
		case POSITION_XY:
			returnValues[0] = target.position.x;
			returnValues[1] = target.position.y;
			returnValue = 2;
			break;
		default:
			assert (false);
			returnValue = -1;
			break;
		}
		return returnValue;
	}

	@Override
	public void setValues(OrthographicGameCamera target, int tweenType, float[] newValues) {
		
		switch (tweenType) {
		case ZOOM:
			target.zoom = newValues[0];
			break;
		case POSITION_XY:
			target.position.x = newValues[0];
			target.position.y = newValues[1];
			break;
		default:
			assert (false);
			break;
		}
	}
}
