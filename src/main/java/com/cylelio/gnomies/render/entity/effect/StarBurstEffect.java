/*
 * Animated effect that loops its "animation" at 0.3 times normal speed, configured on the renderer
 * that the base init sets up.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;

public class StarBurstEffect extends AnimatedEffect {

	public StarBurstEffect(AnimatedEffectDefinition definition) {
		super(definition);
	}

	@Override
	public void init() {
		super.init();
		AnimatedEntityRenderer renderer =
				(AnimatedEntityRenderer) this.getRenderer();
		renderer.setTimeScale(0.3f);
		renderer.setAnimation("animation", true);
	}

}
