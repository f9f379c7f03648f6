package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Bomb")
public class BombDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "bomb";

	private static final int WIDTH = 40;
	private static final int HEIGHT = 49;
	private static final float FRICTION = 1f;
	private static final float DENSITY = 4f;
	private static final float RESTITUTION = 0f;

	/**
	 * Calling readResolve here gives instances built with new the same fixed values as
	 * deserialized ones.
	 */
	public BombDefinition() {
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
	 * XStream calls this after reading a Bomb element, so these values always replace any from the
	 * XML.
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
