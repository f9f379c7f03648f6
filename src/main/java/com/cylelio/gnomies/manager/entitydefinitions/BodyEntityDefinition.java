/*
 * Adds the fixture values (density, friction, restitution) and the static-or-dynamic choice that
 * subclasses use to build a Box2D body. Absent XML elements read as 0 or false. Each subclass
 * decides through hasPhysicsFile whether its shape comes from a physics file.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Physics values of an entity backed by a Box2D body.
 */
public abstract class BodyEntityDefinition extends EntityDefinition {

	@XStreamAlias("Density")
	private float density;

	@XStreamAlias("Friction")
	private float friction;

	@XStreamAlias("Restitution")
	private float restitution;

	/**
	 * The level test shows this flag kept from the XML, while the other body values come from
	 * readResolve.
	 */
	@XStreamAlias("StaticBody")
	private boolean staticBody;

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getFriction() {
		return friction;
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public float getRestitution() {
		return restitution;
	}

	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	public boolean isStaticBody() {
		return staticBody;
	}

	public void setStaticBody(boolean staticBody) {
		this.staticBody = staticBody;
	}

	/**
	 * @return <code>true</code> if a physics file exists for the entity
	 *         represented by this <code>EntityDefinition</code>
	 */
	public abstract boolean hasPhysicsFile();

}
