/*
 * Holds the mutable state of one particle: position, velocity, draw size, scale, rotation, and an
 * origin that emitters pass to Batch.draw as the pivot. update() advances position by velocity
 * once per call. resetParticle() swaps in new position, velocity and size objects, so an emitter
 * can recycle a particle instead of creating a new one.
 */
package com.cylelio.gnomies.render.particlesystem.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class Particle {
	private Vector2 position = new Vector2(0, 0);
	private Vector2 velocity = new Vector2(0, 0);
	private Vector2 offset = new Vector2(0, 0);
	private Vector2 origin = new Vector2(0, 0);
	private Vector2 size = new Vector2(1, 1);
	private Vector2 scale = new Vector2(1, 1);
	private float rotation = 0;
	
	private float lifeTime = -1; // no expiration
	private float currentLife = -1;
	
	/**
	 * Refers to the shared Color.WHITE object rather than a copy.
	 */
	private Color color = Color.WHITE;
	private float alpha = 1;
	
	private Vector2 damping = new Vector2(0,0);
	
    public Particle(Vector2 position, Vector2 velocity, Vector2 size) {
            this.position = position;
            // origin is the same Vector2 object as position, so in-place moves by update() also
            // move the origin. Once resetParticle assigns a new position object, the two separate.
            this.origin = position;
            this.velocity = velocity;
            this.size = size;
            this.currentLife = lifeTime;
    }
	
    public Particle(Vector2 position, Vector2 velocity, Vector2 size, float lifeTime) {
        this.position = position;
        this.origin = position;
        this.velocity = velocity;
        this.size = size;
        this.lifeTime = lifeTime;
        this.currentLife = lifeTime;
	}

	public void update() {
		// scl changes velocity itself, so with nonzero damping the stored speed shrinks again on
		// every call. Example: with damping 0.1, a speed of 10 becomes 9, then 8.1.
		position.add(velocity.scl(1f - damping.x, 1f - damping.y));
	}
	
	public boolean deadParticle() {
		// Always false while lifeTime is -1. currentLife is only ever assigned from lifeTime, in
		// the constructors and in resetLife.
		return ((lifeTime != -1) && (currentLife == 0));
	}
	
	public void resetParticle(Vector2 position, Vector2 velocity, Vector2 size) {
		this.position = position;
		this.velocity = velocity;
		this.size = size;
		this.resetLife();
	}
	
	public void resetParticle(Vector2 position, Vector2 velocity, Vector2 size, float lifeTime) {
		this.position = position;
		this.velocity = velocity;
		this.lifeTime = lifeTime;
		this.size = size;
		this.resetLife();
	}
	
	public void resetLife() {
		currentLife = lifeTime;
	}
	
	public Vector2 getPosition() {
		return position;
	}
	
	public void setPosition(Vector2 position) {
		this.position = position;
	}
	
	public Vector2 getVelocity() {
		return velocity;
	}
	
	public void setVelocity(Vector2 velocity) {
		this.velocity = velocity;
	}	
	
	public Color getColor() {
		return color;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}	

	public Vector2 getDamping() {
		return damping;
	}
	
	public void setDamping(Vector2 damping) {
		// Each axis is updated only when its value lies within [0, 1]; an out-of-range component
		// keeps its old value. The values are copied into this particle's own vector rather than
		// keeping the argument.
		if (damping.x >= 0 && damping.x <= 1) {
			this.damping.x = damping.x;
		}
		if (damping.y >= 0 && damping.y <= 1) {
			this.damping.y = damping.y;
		}		
	}

	public Vector2 getOffset() {
		return offset;
	}

	public void setOffset(Vector2 offset) {
		this.offset = offset;
	}
	
	public Vector2 getSize() {
		return size;
	}
	
	public void setSize(Vector2 size) {
		this.size = size;
	}
	
	public Vector2 getScale() {
		return scale;
	}
	
	public void setScale(Vector2 scale) {
		this.scale = scale;
	}	
		
	public float getLifeTime() {
		return lifeTime;
	}
	
	public void setLifeTime(float lifeTime) {
		this.lifeTime = lifeTime;
	}	
		
	public Vector2 getOrigin() {
		return origin;
	}

	public float getRotation() {
		return rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}	
}
