/*
 * A body entity whose Box2D body is flagged as a bullet once it is created.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.BoulderDefinition;

public class Boulder extends BodyEntity {

	public Boulder(final BoulderDefinition definition) {
		super(definition);
	}

	@Override
	public void init() {

		super.init();

		// This call must follow super.init, which creates the body. Bullet mode gives it
		// continuous collision checks against fast tunnelling.
		getBody().setBullet(true);
	}

	@Override
	public void act(float delta) {

		super.act(delta);
	}

	@Override
	public void collidesWith(Entity entity) {

		super.collidesWith(entity);

		if (entity instanceof Gnome) {

		}

		if (entity instanceof Mushroom) {

		}
	}
}
