/*
 * Builds collision for a map. load creates one static body at the world origin, asks createShape
 * for a Box2D shape per map object, and adds each shape as a fixture with fixed density, friction
 * and no bounce. Because the body sits at (0, 0), map coordinates times unitScale serve directly
 * as both body and world positions. Objects that yield no shape are skipped.
 */
package com.cylelio.gnomies.render.tile;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.CircleMapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.cylelio.gnomies.render.creators.BodyDefCreator;
import com.cylelio.gnomies.render.creators.FixtureDefCreator;

/**
 * Turns every shape of a Tiled map's object layers into static ground: one fixture each on a
 * single static body, with map pixels multiplied by the unit scale.
 */
public class Box2DMapObjectParser {

	private static final float DENSITY = 1.0f;
	private static final float FRICTION = 1.0f;
	private static final float RESTITUTION = 0;

	/**
	 * Box units per map pixel; for example, 1/32 makes a 32-pixel tile one unit wide.
	 */
	private final float unitScale;

	public Box2DMapObjectParser(float unitScale) {
		this.unitScale = unitScale;
	}

	/**
	 * Tile objects and ellipses that are not circles make no fixture.
	 */
	public World load(World world, TiledMap map) {
		Body body = world.createBody(BodyDefCreator.createStatic(0, 0));
		// Box2D copies the definition into each fixture, so one serves every shape.
		FixtureDef fixtureDef = FixtureDefCreator.create(DENSITY, FRICTION, RESTITUTION);

		for (MapLayer layer : map.getLayers()) {
			for (MapObject object : layer.getObjects()) {
				Shape shape = createShape(object);
				if (shape == null)
					continue;
				fixtureDef.shape = shape;
				body.createFixture(fixtureDef);
				// Freed at once because createFixture has already copied the shape's data into the
				// fixture.
				shape.dispose();
			}
		}
		// The same world that came in, now holding the ground body.
		return world;
	}

	private Shape createShape(MapObject object) {
		if (object instanceof RectangleMapObject) {
			Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
			PolygonShape shape = new PolygonShape();
			// setAsBox takes half sizes and a centre: a 64 by 32 rectangle at (0, 0) with
			// unitScale 1/32 gives half sizes 1 and 0.5, centred at (1, 0.5).
			shape.setAsBox(rectangle.width / 2 * unitScale, rectangle.height / 2 * unitScale,
					rectangle.getCenter(new Vector2()).scl(unitScale), 0);
			return shape;
		}
		if (object instanceof PolygonMapObject) {
			Polygon polygon = ((PolygonMapObject) object).getPolygon();
			PolygonShape shape = new PolygonShape();
			// Transformed vertices already include the object's position, so no offset is added
			// here.
			shape.set(scaled(polygon.getTransformedVertices()));
			return shape;
		}
		if (object instanceof PolylineMapObject) {
			ChainShape shape = new ChainShape();
			// createChain leaves the chain open, matching a polyline with distinct ends.
			shape.createChain(scaled(((PolylineMapObject) object).getPolyline().getTransformedVertices()));
			return shape;
		}
		if (object instanceof CircleMapObject) {
			Circle circle = ((CircleMapObject) object).getCircle();
			return createCircle(circle.x, circle.y, circle.radius);
		}
		if (object instanceof EllipseMapObject) {
			// Tiled gives the ellipse's bounding box; only circles become fixtures.
			Ellipse ellipse = ((EllipseMapObject) object).getEllipse();
			// Ellipse x and y are the corner: one at (10, 20) sized 8 by 8 becomes a circle
			// centred at (14, 24) with radius 4.
			if (ellipse.width == ellipse.height)
				return createCircle(ellipse.x + ellipse.width / 2, ellipse.y + ellipse.height / 2, ellipse.width / 2);
		}
		return null;
	}

	private Shape createCircle(float x, float y, float radius) {
		CircleShape shape = new CircleShape();
		shape.setPosition(new Vector2(x, y).scl(unitScale));
		shape.setRadius(radius * unitScale);
		return shape;
	}

	private float[] scaled(float[] vertices) {
		float[] result = new float[vertices.length];
		// Scales x and y alike, since the array interleaves them.
		for (int i = 0; i < vertices.length; i++)
			result[i] = vertices[i] * unitScale;
		return result;
	}

}
