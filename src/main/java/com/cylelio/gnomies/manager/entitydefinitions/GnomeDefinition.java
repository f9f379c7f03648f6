package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Gnome")
public class GnomeDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "gnome";
	
	/**
	 * Only returned by getScale. readResolve does not apply it.
	 */
	private static final float SCALE = 0.94f;
	
	private static final int WIDTH = 55;
	private static final int HEIGHT = 89;
	
	/**
	 * Box2D mixes friction as the square root of the product, so zero here gives zero friction on
	 * every surface, for example sqrt(0 × 1) = 0.
	 */
	private static final float FRICTION = 0f;
	private static final float DENSITY = 1f;
	private static final float RESTITUTION = 0.1f;

	public GnomeDefinition() {
		readResolve();
	}
	
	/**
	 * @return scale for the Gnome
	 */
	public float getScale() {
		return SCALE;
	}
	
	/**
	 * @return renderer class tied to this type of entity
	 */
	@Override
	public Class<? extends EntityRenderer> getRendererClass() {
		return AnimatedEntityRenderer.class;
	}
	
	/**
	 * @return <code>true</code> if a physics file exists for the entity
	 *         represented by this <code>EntityDefinition</code>
	 */
	@Override
	public boolean hasPhysicsFile() {
		return true;
	}

	/**
	 * Runs after XStream deserialization and from the constructor, so these values always replace
	 * any from the XML.
	 */
	private Object readResolve() {
		setName(ENTITY_NAME);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);
		
		setRestitution(RESTITUTION);
		setFriction(FRICTION);
		setDensity(DENSITY);
		
		return this;
	}

}
