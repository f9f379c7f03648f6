package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Boulder")
public class BoulderDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "boulder";
	
	private static final int WIDTH = 101;
	private static final int HEIGHT = 93;
	
	private static final float FRICTION = 1f;
	private static final float DENSITY = 4f;
	/**
	 * Box2D uses the larger restitution of two touching fixtures, so a boulder bounces with at
	 * least 0.19 against anything.
	 */
	private static final float RESTITUTION = 0.19f;

	/**
	 * Calling readResolve here gives instances built with new the same values as deserialized
	 * ones.
	 */
	public BoulderDefinition() {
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
	 * Runs after XStream deserialization, so the XML can never change these values.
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
