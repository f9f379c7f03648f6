package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LaunchPad")
public class LaunchPadDefinition extends BodyEntityDefinition {
	
	private static final String ENTITY_NAME = "launchPad";

	private static final int WIDTH = 70;
	private static final int HEIGHT = 7;
	/**
	 * Friction mixes as sqrt(a × b), so 10 against a crate's 1 gives about 3.16.
	 */
	private static final float FRICTION = 10f;
	private static final float DENSITY = 40f;
	private static final float RESTITUTION = 0f;

	public LaunchPadDefinition() {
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
	 * Runs after XStream deserialization and from the constructor, so these values always replace
	 * any from the XML.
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
