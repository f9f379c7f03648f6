/*
 * Animated effect that plays its "animation" once, not looping, at one and a half times normal
 * speed, configured after the base init has set up the renderer.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;

public class Explosion extends AnimatedEffect {

	public Explosion(AnimatedEffectDefinition definition) {
		super(definition);
	}

	@Override
	public void init() {
		super.init();
		// The cast throws ClassCastException unless the renderer is an AnimatedEntityRenderer.
		AnimatedEntityRenderer renderer =
				(AnimatedEntityRenderer) this.getRenderer();
		renderer.setTimeScale(1.5f);
		renderer.setAnimation("animation", false);
	}

}
