/*
 * Looping animated portal in one of two colours whose definition is built inside the class from a
 * position and size, so callers pass no definition object. The colour chooses the definition's
 * name, and the definition fixes the renderer class to AnimatedEntityRenderer, so the cast in init
 * holds.
 */
package com.cylelio.gnomies.render.entity.effect;

import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;

public class Portal extends AnimatedEffect {

	public static final String WARP_SOUND = 
			"data/entities/sounds/portal.mp3";

	/**
	 * Portal constructor
	 * @param type - BLUE or GREEN
	 * @param startX
	 * @param startY
	 * @param width 
	 * @param height
	 * @param scaleY - Scaling of entity
	 */
	public Portal(Type type, float startX, float startY, float width, float height, float scaleY) {
		super(new PortalDefinition(type, startX, startY, width, height));
		// Scale is set after the super constructor runs, since the definition built here carries
		// no scale.
		this.setScaleY(scaleY);
	}

	@Override
	public void init() {
		super.init();
		AnimatedEntityRenderer renderer =
				(AnimatedEntityRenderer) this.getRenderer();
		// The animation loops, so the portal keeps animating until something stops it.
		renderer.setAnimation("animation", true);
	}

	private static class PortalDefinition extends AnimatedEffectDefinition {

		private PortalDefinition(Type type, float startX, float startY, float width, float height) {
			// A null type makes equals throw NullPointerException; the enum has only BLUE and
			// GREEN, so any non-null type sets a name.
			if (type.equals(Type.BLUE)) {
				this.setName("portal_blue");
			} else if (type.equals(Type.GREEN)) {
				this.setName("portal_green");
			}
			this.setStartX(startX);
			this.setStartY(startY);
			this.setWidth(width);
			this.setHeight(height);
		}

		@Override
		public Class<? extends EntityRenderer> getRendererClass() {
			return AnimatedEntityRenderer.class;
		}
	}

	public static enum Type {
		BLUE, GREEN
	}


}
