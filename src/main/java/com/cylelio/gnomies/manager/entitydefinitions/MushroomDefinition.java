package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Mushroom")
public class MushroomDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "mushroom";

	private static final int WIDTH = 64;
	private static final int HEIGHT = 45;
	/**
	 * Box2D uses the larger restitution of two touching fixtures, so anything landing on a
	 * mushroom rebounds with at least 85% of its normal speed.
	 */
	private static final float RESTITUTION = 0.85f;
	private static final float FRICTION = 6f;
	private static final float DENSITY = 60f;
	

	public MushroomDefinition() {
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
