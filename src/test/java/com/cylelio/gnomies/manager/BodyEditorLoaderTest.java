/*
 * Exercises BodyEditorLoader against testdata/bodies.json on a real Box2D world: scaling and
 * origin shift for a polygon, scaling and offset for a circle, and the error for an unknown name.
 * Each test gets its own world and loader from the constructor.
 */
package com.cylelio.gnomies.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.cylelio.gnomies.HeadlessGame;

import org.junit.jupiter.api.Test;

class BodyEditorLoaderTest {

	private final World world;
	private final BodyEditorLoader loader;

	BodyEditorLoaderTest() {
		HeadlessGame.startBackend();
		world = new World(new Vector2(0, -10), true);
		loader = new BodyEditorLoader(Gdx.files.internal("testdata/bodies.json"));
	}

	@Test
	void attachesScaledPolygonMovedByTheOrigin() {
		// A default body sits unrotated at (0, 0), so testPoint's world coordinates equal the
		// shape's local ones.
		Body body = world.createBody(new BodyDef());
		loader.attachFixture(body, "box", new FixtureDef(), 2f);

		// (0..1, 0..0.5) times 2, less the origin (1, 0): (-1..1, 0..1).
		Fixture fixture = body.getFixtureList().first();
		assertTrue(fixture.testPoint(-0.9f, 0.9f));
		assertFalse(fixture.testPoint(1.1f, 0.5f));
		assertFalse(fixture.testPoint(0f, 1.1f));
		// The stored origin (0.5, 0) times 2; equals compares the values held in the shared
		// vector.
		assertEquals(new Vector2(1f, 0f), loader.getOrigin("box", 2f));
	}

	@Test
	void attachesScaledCircleWithOffset() {
		Body body = world.createBody(new BodyDef());
		loader.attachFixture(body, "ball", new FixtureDef(), 4f, new Vector2(10, 20));

		CircleShape shape = (CircleShape) body.getFixtureList().first().getShape();
		// The stored radius 0.5 times 4.
		assertEquals(2f, shape.getRadius(), 1e-4f);
		assertEquals(new Vector2(12, 22), shape.getPosition());
	}

	@Test
	void unknownNameIsRefused() {
		Body body = world.createBody(new BodyDef());
		// The unknown name fails before any fixture is made.
		assertThrows(RuntimeException.class, () -> loader.attachFixture(body, "none", new FixtureDef(), 1f));
	}
}
