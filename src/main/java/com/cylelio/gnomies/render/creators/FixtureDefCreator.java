/*
 * Static factories that return new Box2D FixtureDefs with density, friction and restitution set
 * from the arguments given. Any field not passed keeps FixtureDef's default, such as density 0 and
 * friction 0.2.
 */
package com.cylelio.gnomies.render.creators;

import com.badlogic.gdx.physics.box2d.FixtureDef;

public class FixtureDefCreator {

	/**
	 * Returns a FixtureDef with every field left at its default.
	 */
	public static FixtureDef creator() {

		FixtureDef fixtureDef = new FixtureDef();

		return fixtureDef;
	}

	public static FixtureDef create(float density) {

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;

		return fixtureDef;
	}

	public static FixtureDef create(float density, float friction) {

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.friction = friction;

		return fixtureDef;
	}

	public static FixtureDef create(float density, float friction, float restitution) {

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;

		return fixtureDef;
	}
}
