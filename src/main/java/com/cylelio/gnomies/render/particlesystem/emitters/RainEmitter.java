/*
 * Simulates rain as a pool of tall streaks that fall straight down across an area at least as
 * large as the screen. The constructor sizes that area from the camera, derives the particle count
 * from it and fills the pool. Each act() call moves every streak one step and recycles any streak
 * that has fallen fully below y = 0 to a spot just above the top.
 */
package com.cylelio.gnomies.render.particlesystem.emitters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.cylelio.gnomies.render.particlesystem.particles.Particle;
import com.cylelio.gnomies.render.particlesystem.particles.ParticleType;
import com.cylelio.gnomies.screen.OrthographicGameCamera;
import com.cylelio.gnomies.utilities.NumberUtils;

public class RainEmitter extends ParticleEmitter {
	private final int PARTICLES = 200;
	
	public RainEmitter(ParticleType particleType, OrthographicGameCamera gameCamera){
		super(particleType, gameCamera);
		// Width and height must be set before calculateParticleAmount and populate, because both
		// read them.
		setCorrectEmitterWidth(gameCamera.getMapWidth());
		setCorrectEmitterHeight(gameCamera.getMapHeight());
		setParticleAmount(calculateParticleAmount());
		setSize(getEmitterWidth(), getEmitterHeight());
		populate();
	}
	
	@Override
	protected void populate() {
		for (int i = 0; i < getParticleAmount(); i++) {
			getParticlesPool().add(new Particle(getRandomStartPosition(), getRandomVelocity(), getRandomSize()));
		}			
	}
			
	@Override
	public void act(float delta) {
		super.act(delta);
		for (Particle particle: getParticlesPool()) {
			particle.update();
			if (isParticleDead(particle)) {
				resetParticle(particle);
			}
		}
	}
	
	private Vector2 getRandomResetPosition() {
		// The respawn y lies in [height, height + 30), truncated to an int, just above the top
		// edge. The x can start up to 100 units left of the origin.
		return new Vector2(NumberUtils.getRandom(-100.0f, getEmitterWidth()), (int)(Math.random()*30 + getEmitterHeight()));
	}
	
	private Vector2 getRandomStartPosition() {
		return new Vector2(NumberUtils.getRandom(-100.0f, getEmitterWidth()), (int)(Math.random()*(getEmitterHeight())));
	}

	private Vector2 getRandomVelocity() {
		// The speed applies per act() call and is not scaled by delta: 10 to 18 units downward
		// each frame.
		return new Vector2(0, -NumberUtils.getRandom(10.0f, 18.0f));
	}	
	
	private Vector2 getRandomSize() {
		float size = NumberUtils.getRandom(159, 169);
		return new Vector2(size, size);
	}	
	
	private void setCorrectEmitterWidth(float width) {
		// Example: max zoom 2 and map width 1000 give 2000, which is wider than a 1280 screen, so
		// 2000 is used. Otherwise the screen width acts as the floor.
		if((getMaxZoomAmount()*width) > Gdx.graphics.getWidth()) {
			setEmitterWidth(getMaxZoomAmount()*width);
		} else {
			setEmitterWidth(Gdx.graphics.getWidth());
		}
	}
	
	private void setCorrectEmitterHeight(float height) {
		if((getMaxZoomAmount()*height) > Gdx.graphics.getHeight()) {
			setEmitterHeight(getMaxZoomAmount()*height);
		} else {
			setEmitterHeight(Gdx.graphics.getHeight());
		}
	}	
		
	private boolean isParticleDead(Particle particle) {
		// A streak counts as dead only once its top edge, y plus height, is below zero, meaning it
		// has fully left the bottom.
		return ((particle.getPosition().y + particle.getSize().y) < 0);
	}
	
	private void resetParticle(Particle particle) {
		particle.resetParticle(getRandomResetPosition(), getRandomVelocity(), getRandomSize());
	}
	
	private int calculateParticleAmount(){
		// Example: a 1280 by 720 area gives round(0.009 * 2000) = 18 particles. Any sum of 5612 or
		// more rounds above 50 and is capped at 50.
		int particleDensity = Math.round(0.009f * (getEmitterHeight() + getEmitterWidth()));
		if(particleDensity > 50){
			particleDensity=50;
		}
		return particleDensity;
	}
}
