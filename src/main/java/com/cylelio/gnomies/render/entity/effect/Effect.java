/*
 * Plain effect entity built from any EntityDefinition; its collision and sensor callbacks are
 * empty, so touching it changes nothing.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.entity.Entity;

public class Effect extends Entity {

	public Effect(EntityDefinition definition) {
		super(definition);
	}

	@Override
	public void collidesWith(Entity other) {
	}

	@Override
	public void sensorTrigger(Entity other) {
	}

}
