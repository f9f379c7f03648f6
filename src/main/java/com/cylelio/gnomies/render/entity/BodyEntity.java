/*
 * Ties a scene actor to a Box2D body. init creates the body in WorldManager's world at the actor's
 * position, and act copies the body's position and angle back onto the actor. Coordinates cross
 * between the two spaces through GameScreen.convertToBox and convertToWorld. Fixtures come only
 * from a per-entity JSON model loaded with BodyEditorLoader. Moves requested through
 * transformNextStep are applied at the next act, before that sync.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylelio.gnomies.manager.BodyEditorLoader;
import com.cylelio.gnomies.manager.WorldManager;
import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;
import com.cylelio.gnomies.render.creators.BodyDefCreator;
import com.cylelio.gnomies.render.creators.FixtureDefCreator;
import com.cylelio.gnomies.screen.GameScreen;

public class BodyEntity extends Entity {

	public final static String DATA_ENTITIES_FOLDER = "data/entities/";

	public final static String PHYSICS_ENTITIES_FOLDER = DATA_ENTITIES_FOLDER + "physics/";

	public final static String JSON_EXTENSION = ".json";

	// Entities Attributes
	private Body body;
	private float density;
	private float friction;
	private float restitution;
	/**
	 * Only dispose raises this flag. This class never destroys the body itself.
	 */
	private boolean mustBeDeleted;

	/**
	 * setTransform receives x and y unchanged, so they are in body units, and rotation is in
	 * radians.
	 */
	private boolean transformNextStep = false;
	private float transformX;
	private float transformY;
	private float transformRotation;

	public BodyEntity(final BodyEntityDefinition definition) {

		super(definition);

		setDensity(definition.getDensity());
		setFriction(definition.getFriction());
		setRestitution(definition.getRestitution());
	}

	@Override
	public void collidesWith(Entity entity) {
	}

	@Override
	public void sensorTrigger(Entity entity) {
	}

	@Override
	public void init() {

		super.init();

		BodyEntityDefinition definition = (BodyEntityDefinition) getDefinition();

		BodyDef bodyDef;

		if (!definition.isStaticBody()) {
			bodyDef = BodyDefCreator.createDynamic(GameScreen.convertToBox(getX()),
					GameScreen.convertToBox(getY()));
		} else {
			bodyDef = BodyDefCreator.createStatic(GameScreen.convertToBox(getX()),
					GameScreen.convertToBox(getY()));
		}

		body = WorldManager.getWorld().createBody(bodyDef);
		body.setSleepingAllowed(true);

		// Without a physics file, no fixtures are attached here. The loader reads
		// data/entities/physics/<name>.json and scales both the fixture and the origin by the
		// width in body units.
		if (definition.hasPhysicsFile()) {
			BodyEditorLoader loader = new BodyEditorLoader(Gdx.files.internal(PHYSICS_ENTITIES_FOLDER
					+ getName() + JSON_EXTENSION));

			// density, friction and restitution are read only here. Setters called after init
			// therefore leave existing fixtures unchanged.
			FixtureDef fixtureDef = FixtureDefCreator.create(density, friction, restitution);
			loader.attachFixture(body, getName(), fixtureDef, GameScreen.convertToBox(getWidth()));

			Vector2 modelOrigin = loader.getOrigin(getName(), GameScreen.convertToBox(getWidth())).cpy();
			// The model origin is converted back to world units so the actor rotates about the
			// model's origin.
			setOrigin(GameScreen.convertToWorld(modelOrigin.x), GameScreen.convertToWorld(modelOrigin.y));
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		mustBeDeleted = true;
	}

	/**
	 * Aplica la transformación pendiente y sincroniza la posición y rotación de la entidad con las del cuerpo físico.
	 */
	@Override
	public void act(float delta) {

		// super.act runs first, so a queued action that calls transformNextStep takes effect in
		// this same frame.
		super.act(delta);

		if (transformNextStep) {
			// Only the last request is applied, because each transformNextStep call overwrites the
			// stored values.
			getBody().setTransform(transformX, transformY, transformRotation);
			transformNextStep = false;
		}

		setPosition(GameScreen.convertToWorld(body.getPosition().x),
				GameScreen.convertToWorld(body.getPosition().y));

		// Box2D angles are in radians, while the actor's rotation is in degrees.
		setRotation((float) Math.toDegrees(body.getAngle()));
	}

	public Body getBody() {
		return body;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getFriction() {
		return friction;
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public float getRestitution() {
		return restitution;
	}

	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	public boolean isMustBeDeleted() {
		return mustBeDeleted;
	}

	public void setMustBeDeleted(boolean mustBeDeleted) {
		this.mustBeDeleted = mustBeDeleted;
	}

	public void transformNextStep(float x, float y, float rotation) {

		transformX = x;
		transformY = y;
		transformRotation = rotation;
		transformNextStep = true;
	}
}
