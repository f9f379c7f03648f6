/*
 * Makes FixtureDefs that hold a circle or box shape, starting from a zero-density def from
 * FixtureDefCreator. The sensor variants reuse the solid ones and only set isSensor. Sensor
 * fixtures report overlaps but produce no collision response.
 */
package com.cylelio.gnomies.render.creators;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public class ShapeFixtureDefCreator {
	public static FixtureDef circleCreator(final float radius,
			final Vector2 pos) {
		FixtureDef fixDef = FixtureDefCreator.create(0);

		CircleShape circle = new CircleShape();
		circle.setRadius(radius);
		// pos is the circle centre relative to the body origin, in body units.
		circle.setPosition(pos);

		fixDef.shape = circle;

		return fixDef;
	}

	public static FixtureDef circleSensorCreator(final float radius,
			final Vector2 pos) {
		FixtureDef fixDef = circleCreator(radius, pos);

		fixDef.isSensor = true;

		return fixDef;
	}

	public static FixtureDef rectangleCreator(final Vector2 size, final Vector2 pos) {
		FixtureDef fixDef = FixtureDefCreator.create(0);

		PolygonShape recShape = new PolygonShape();
		// setAsBox takes half extents, so size (1, 0.5) gives a 2 by 1 box centred on pos with no
		// rotation.
		recShape.setAsBox(size.x, size.y, pos, 0);

		fixDef.shape = recShape;

		return fixDef;
	}

	public static FixtureDef rectangleSensorCreator(final Vector2 size, final Vector2 pos) {
		FixtureDef fixDef = rectangleCreator(size, pos);

		fixDef.isSensor = true;

		return fixDef;
	}
}
