/*
 * Thin wrappers over libGDX's shared random generator; the argument types choose the float or the
 * int range.
 */
package com.cylelio.gnomies.utilities;

import com.badlogic.gdx.math.MathUtils;

public class NumberUtils {

	/**
	 * @return a random float from min (inclusive) to max (exclusive)
	 */
	public static float getRandom(float min, float max) {
		return MathUtils.random(min, max);
	}

	/**
	 * @return a random int from min to max, both inclusive
	 */
	public static int getRandom(int min, int max) {
		return MathUtils.random(min, max);
	}

}
