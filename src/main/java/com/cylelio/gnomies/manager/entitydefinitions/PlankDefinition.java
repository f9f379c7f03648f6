package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Plank")
public class PlankDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "plank";

	private static final int WIDTH = 193;
	private static final int HEIGHT = 15;
	private static final float RESTITUTION = 0.0f;
	/**
	 * Against a crate's friction of 1, the mixed friction is sqrt(2.9 × 1), about 1.70.
	 */
	private static final float FRICTION = 2.9f;
	private static final float DENSITY = 3f;
	

	public PlankDefinition() {
		readResolve();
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
	
	/**
	 * @return renderer class tied to this type of entity
	 */
	@Override
	public Class<? extends EntityRenderer> getRendererClass() {
		return TextureEntityRenderer.class;
	}
	
	/**
	 * @return <code>true</code> if a physics file exists for the entity
	 *         represented by this <code>EntityDefinition</code>
	 */
	@Override
	public boolean hasPhysicsFile() {
		return true;
	}
	
}
