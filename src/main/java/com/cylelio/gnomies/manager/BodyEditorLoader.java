/*
 * Parses a body-editor JSON file once into named models of polygons and circles, then builds
 * fixtures from a model on demand. The constructor fills the name-to-model map. attachFixture and
 * getOrigin look a model up by name, throw for an unknown one, and scale its normalised points by
 * the caller's width. The two shape objects and the origin vector are shared by all calls, so one
 * loader should not be used from several threads at once.
 */
package com.cylelio.gnomies.manager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the JSON written by Physics Body Editor and attaches its shapes to Box2D bodies. Every
 * coordinate in the file is normalised so that the image width is 1, so a shape is sized by
 * multiplying it with the wanted width.
 */
public class BodyEditorLoader {

	/**
	 * Keyed by each body's name; a later body with the same name replaces the earlier one.
	 */
	private final HashMap<String, RigidBodyModel> rigidBodies = new HashMap<String, RigidBodyModel>();

	// One shape of each kind, reused: Box2D copies the shape into every fixture it creates.
	private final PolygonShape polygonShape = new PolygonShape();
	private final CircleShape circleShape = new CircleShape();

	// Returned by getOrigin; callers copy it.
	private final Vector2 origin = new Vector2();

	public BodyEditorLoader(FileHandle file) {
		JsonValue root = new JsonReader().parse(file);

		// Each body entry needs name, origin, polygons and circles keys; for a missing list, get
		// returns null and the loop throws.
		for (JsonValue body = root.get("rigidBodies").child; body != null; body = body.next) {
			RigidBodyModel model = new RigidBodyModel();
			JsonValue bodyOrigin = body.get("origin");
			model.origin.set(bodyOrigin.getFloat("x"), bodyOrigin.getFloat("y"));

			for (JsonValue polygon = body.get("polygons").child; polygon != null; polygon = polygon.next) {
				ArrayList<Vector2> vertices = new ArrayList<Vector2>();
				for (JsonValue vertex = polygon.child; vertex != null; vertex = vertex.next)
					vertices.add(new Vector2(vertex.getFloat("x"), vertex.getFloat("y")));
				// Vertices are stored unscaled and normalised, and scaling happens on each call,
				// so one model serves any size.
				model.polygons.add(vertices.toArray(new Vector2[0]));
			}

			for (JsonValue circle = body.get("circles").child; circle != null; circle = circle.next)
				model.circles.add(new float[] { circle.getFloat("cx"), circle.getFloat("cy"), circle.getFloat("r") });

			rigidBodies.put(body.getString("name"), model);
		}
	}

	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		attachFixture(body, name, fd, scale, Vector2.Zero);
	}

	/**
	 * Creates one fixture on the body for every shape of the named model. Polygons are scaled and
	 * moved by minus the scaled origin; the offset is added after scaling.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale, Vector2 offset) {
		RigidBodyModel model = getModel(name);
		Vector2 scaledOrigin = model.origin.cpy().scl(scale);

		for (Vector2[] polygon : model.polygons) {
			Vector2[] vertices = new Vector2[polygon.length];
			// Example: box vertex (1, 0.5) at scale 2 with origin (0.5, 0) becomes (2, 1) minus
			// (1, 0), that is (1, 1), before the offset is added.
			for (int i = 0; i < polygon.length; i++)
				vertices[i] = polygon[i].cpy().scl(scale).sub(scaledOrigin).add(offset);
			polygonShape.set(vertices);
			// After the call, the caller's definition is left pointing at the shared shape.
			fd.shape = polygonShape;
			body.createFixture(fd);
		}

		for (float[] circle : model.circles) {
			// Unlike polygons, circle centres are not moved by the origin: centre (0.5, 0.5) at
			// scale 4 with offset (10, 20) lands at (12, 22).
			circleShape.setPosition(new Vector2(circle[0], circle[1]).scl(scale).add(offset));
			circleShape.setRadius(circle[2] * scale);
			fd.shape = circleShape;
			body.createFixture(fd);
		}
	}

	/**
	 * @return the model origin times the scale; the same vector is reused by every call
	 */
	public Vector2 getOrigin(String name, float scale) {
		return origin.set(getModel(name).origin).scl(scale);
	}

	private RigidBodyModel getModel(String name) {
		RigidBodyModel model = rigidBodies.get(name);
		if (model == null)
			throw new RuntimeException("Name '" + name + "' was not found.");
		return model;
	}

	private static class RigidBodyModel {
		private final Vector2 origin = new Vector2();
		private final ArrayList<Vector2[]> polygons = new ArrayList<Vector2[]>();
		private final ArrayList<float[]> circles = new ArrayList<float[]>();
	}

}
