/*
 * Body entity definition for the fan. readResolve fills in its name, size and physics constants,
 * and it runs both from the constructor and again after XStream deserialization. Only the wind
 * length can vary per instance, read from a WindLength element.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Fan")
public class FanDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "fan";
	
	private static final int WIDTH = 90;
	private static final int HEIGHT = 19;
	private static final float FRICTION = 5f;
	private static final float DENSITY = 6f;
	private static final float RESTITUTION = 0f;

	/**
	 * Wind length, 180 unless a WindLength element sets it.
	 */
	@XStreamAlias("WindLength")
	private int windLength = 180;
	
	public FanDefinition() {
		readResolve();
	}
	
	private Object readResolve() {
		setName(ENTITY_NAME);
		
		setWidth(WIDTH);
		setHeight(HEIGHT);

		setDensity(DENSITY);
		setFriction(FRICTION);

		setRestitution(RESTITUTION);
		
		setWindLength(windLength);
		
		return this;
	}

	public int getWindLength() {
		return windLength;
	}

	/**
	 * Private, so no outside code can change the wind length through this class.
	 */
	private void setWindLength(int windLength) {
		this.windLength = windLength;
	}
	
	/**
	 * @return renderer class tied to this type of entity
	 */
	@Override
	public Class<? extends EntityRenderer> getRendererClass() {
		// The fan is drawn as a texture rather than an animation.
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
