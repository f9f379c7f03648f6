/*
 * Entity for animated visual effects built from an AnimatedEffectDefinition; it ignores collisions
 * and sensor triggers, so it only displays.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.render.entity.Entity;

public class AnimatedEffect extends Entity {

	public AnimatedEffect(AnimatedEffectDefinition definition) {
		super(definition);
	}

	@Override
	public void collidesWith(Entity other) {
	}

	@Override
	public void sensorTrigger(Entity other) {
	}

}
