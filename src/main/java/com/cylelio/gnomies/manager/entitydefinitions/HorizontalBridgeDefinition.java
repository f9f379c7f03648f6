/*
 * Body entity definition for the horizontal bridge. readResolve sets its fixed name, its 128 by 32
 * size and its physics constants, running from the constructor and again after XStream
 * deserialization.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("HorizontalBridge")
public class HorizontalBridgeDefinition extends BodyEntityDefinition {
	private static final String ENTITY_NAME = "horizontalBridge";
	
	private static final int WIDTH = 128;
	private static final int HEIGHT = 32;
	private static final float FRICTION = 1f;
	private static final float DENSITY = 1f;
	private static final float RESTITUTION = 0f;

	public HorizontalBridgeDefinition() {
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
		// A physics file is expected for the bridge, as it is for the fan.
		return true;
	}

	private Object readResolve() {
		setName(ENTITY_NAME);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);

		setDensity(DENSITY);
		setFriction(FRICTION);

		setRestitution(RESTITUTION);
		
		// Of the definitions here, only this one calls setStaticBody(true); its other values
		// follow the same pattern.
		setStaticBody(true);
		
		return this;
	}
	

}
