/*
 * Builds fresh Box2D body definitions that differ only in body type and start position. Each call
 * returns a new object, so callers may change it freely.
 */
package com.cylelio.gnomies.render.creators;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

public class BodyDefCreator {

	/**
	 * Position in box units; every other field keeps its BodyDef default.
	 */
	public static BodyDef createDynamic(float x, float y) {

		return create(BodyType.DynamicBody, x, y);
	}

	public static BodyDef createStatic(float x, float y) {

		return create(BodyType.StaticBody, x, y);
	}

	private static BodyDef create(BodyType type, float x, float y) {

		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		bodyDef.position.set(x, y);

		return bodyDef;
	}
}
