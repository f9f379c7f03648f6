/*
 * Box2D sensor region: init adds to the body a rectangular sensor fixture the size of the entity,
 * and each sensor trigger is passed on to the subclass through entityInZone.
 */
package com.cylelio.gnomies.render.entity.zone;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.render.entity.BodyEntity;
import com.cylelio.gnomies.render.entity.Entity;
import com.cylelio.gnomies.screen.GameScreen;

public abstract class Zone extends BodyEntity {

	public Zone(BodyEntityDefinition definition) {
		super(definition);
	}

	@Override
	public void init() {
		super.init();
		// Half width and height become the box half-extents in Box2D units; pos uses the same
		// halves, so width 64 and height 32 give half-extents and offset 32 by 16 before
		// conversion.
		Vector2 size = new Vector2(GameScreen.convertToBox(this.getWidth()/2),
				GameScreen.convertToBox(this.getHeight()/2));
		Vector2 pos = new Vector2(GameScreen.convertToBox(this.getWidth()/2),
				GameScreen.convertToBox(this.getHeight()/2));
		FixtureDef fixtureDef = ShapeFixtureDefCreator.rectangleSensorCreator(
				size, pos);
		// Relies on super.init having created the body.
		this.getBody().createFixture(fixtureDef);
	}

	@Override
	public void sensorTrigger(Entity other) {
		// Base sensor handling runs before the subclass hook.
		super.sensorTrigger(other);
		this.entityInZone(other);
	}

	protected abstract void entityInZone(Entity entity);

}
