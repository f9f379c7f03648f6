package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Crate")
public class CrateDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "crate";

	private static final int WIDTH = 45;
	private static final int HEIGHT = 45;
	private static final float FRICTION = 1f;
	/**
	 * Density 0.2, against 4 for bombs and boulders, makes a crate of equal area 20 times lighter.
	 */
	private static final float DENSITY = 0.2f;
	private static final float RESTITUTION = 0f;

	public CrateDefinition() {
		readResolve();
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

	/**
	 * Runs after XStream deserialization and from the constructor, so these values are always
	 * fixed.
	 */
	private Object readResolve() {
		setName(ENTITY_NAME);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);

		setDensity(DENSITY);
		setFriction(FRICTION);

		setRestitution(RESTITUTION);
		
		return this;
	}

}
