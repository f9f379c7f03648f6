package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;

/**
 * Rendered with the animated renderer. It sets no name or physics values of its own.
 */
public class AnimatedEffectDefinition extends EntityDefinition {

	/**
	 * @return renderer class tied to this type of entity
	 */
	@Override
	public Class<? extends EntityRenderer> getRendererClass() {
		return AnimatedEntityRenderer.class;
	}
	
}
