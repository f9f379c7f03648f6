/*
 * Loads a test Tiled map into a fresh Box2D world with Box2DMapObjectParser and checks the result.
 * Every map object must end up as a non-sensor fixture on one static body. Positions are scaled by
 * the 0.02 world units per map pixel passed to the parser, with y pointing up.
 */
package com.cylelio.gnomies.render.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.cylelio.gnomies.HeadlessGame;

import org.junit.jupiter.api.Test;

class Box2DMapObjectParserTest {

	@Test
	void objectShapesBecomeStaticSolidGroundAtTheUnitScale() {
		// The headless backend is started before the World and the map loader are created.
		HeadlessGame.startBackend();
		World world = new World(new Vector2(0, -10), true);
		TiledMap map = new TmxMapLoader().load("testdata/map.tmx");

		new Box2DMapObjectParser(0.02f).load(world, map);

		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		// All three shapes are expected on a single body, not one body per object.
		assertEquals(1, bodies.size);
		Body ground = bodies.first();
		assertEquals(BodyType.StaticBody, ground.getType());
		Array<Fixture> fixtures = ground.getFixtureList();
		// The index checks below assume the fixtures come in map order: the rectangle first, then
		// the polygon.
		assertEquals(3, fixtures.size, "rectangle, polygon and polyline");
		for (Fixture fixture : fixtures)
			assertFalse(fixture.isSensor());
		// The rectangle covers map pixels (0..64, 0..32), y up: 0.02 per pixel.
		Fixture rectangle = fixtures.get(0);
		// At 0.02 per pixel the rectangle spans 1.28 by 0.64 units, so (1.2, 0.6) is inside, while
		// x 1.4 lies past the right edge and y 0.7 past the top.
		assertTrue(rectangle.testPoint(1.2f, 0.6f));
		assertFalse(rectangle.testPoint(1.4f, 0.6f));
		assertFalse(rectangle.testPoint(1.2f, 0.7f));
		// The triangle's corner (128, 32) is inside, its other corner's mirror (96, 32) is not.
		assertTrue(fixtures.get(1).testPoint(2.55f, 0.62f));
		assertFalse(fixtures.get(1).testPoint(1.95f, 0.62f));
	}
}
