/*
 * Effect subclass built from an EffectDefinition, adding no behaviour of its own.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.EffectDefinition;

public class Teleportation extends Effect {

	public Teleportation(EffectDefinition definition) {
		super(definition);
	}

}
