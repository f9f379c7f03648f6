/*
 * Simulates snow as a pool of small flakes that drift slowly down while swaying sideways, across
 * an area at least as large as the screen. The constructor picks a random flake count, sizes the
 * area from the camera's map size and max zoom, then fills the pool. Each act() call moves every
 * flake and applies the sway in fall(). It respawns any flake whose y drops below zero just above
 * the top.
 */
package com.cylelio.gnomies.render.particlesystem.emitters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.cylelio.gnomies.render.particlesystem.particles.Particle;
import com.cylelio.gnomies.render.particlesystem.particles.ParticleType;
import com.cylelio.gnomies.screen.OrthographicGameCamera;
import com.cylelio.gnomies.utilities.NumberUtils;

public class SnowEmitter extends ParticleEmitter {
	private final int MIN_PARTICLES = 240;
	private final int MAX_PARTICLES = 550;
	
	public SnowEmitter(ParticleType particleType, OrthographicGameCamera gameCamera){
		super(particleType, gameCamera);
		// The count is random between MIN_PARTICLES and MAX_PARTICLES and, unlike rain, does not
		// depend on the emitter size.
		setParticleAmount(NumberUtils.getRandom(MIN_PARTICLES, MAX_PARTICLES));
		setCorrectEmitterWidth(gameCamera.getMapWidth());
		setCorrectEmitterHeight(gameCamera.getMapHeight());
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
			fall(particle);
			if (isParticleDead(particle)) {
				resetParticle(particle);
			}
		}
	}
	
	private void fall(Particle particle) {
		// offset.x works as a sway timer. A nonzero value means the flake flipped recently; it
		// grows by |vx| each frame until it passes 25 and then returns to zero. At zero, a roll of
		// 0..5 out of 0..99 (6%) flips vx and restarts the timer. Example: with |vx| = 0.15, the
		// new direction holds for about 166 frames before another flip can happen.
		if (particle.getOffset().x != 0) {
			particle.getOffset().x += Math.abs(particle.getVelocity().x); 
			if (particle.getOffset().x > 25) {
				particle.getOffset().x = 0;
			}
		} else {
			int chance = (int) (Math.random() *100);
			if (chance <= 5) {
				particle.setVelocity(new Vector2(-particle.getVelocity().x, particle.getVelocity().y));
				particle.getOffset().x = Math.abs(particle.getVelocity().x);
			}
		}	
	}	
		
	private Vector2 getRandomResetPosition() {
		// The respawn x spans [0, width) with no left margin, and the respawn y sits in [height,
		// height + 30), above the top edge.
		return new Vector2( (int)(Math.random()*getEmitterWidth()), (int)(Math.random()*30 + getEmitterHeight()));
	}
	
	private Vector2 getRandomStartPosition() {
		return new Vector2( (int)(Math.random()*getEmitterWidth()), (int)(Math.random()*(getEmitterHeight())));
	}

	private Vector2 getRandomVelocity() {
		// vx is always positive here, so a new or respawned flake drifts right until fall() flips
		// it.
		return new Vector2(NumberUtils.getRandom(0.1f, 0.2f), -NumberUtils.getRandom(0.5f, 1.5f));
	}	
	
	private Vector2 getRandomSize() {
		float size = NumberUtils.getRandom(2, 5);
		return new Vector2(size, size);
	}
	
	private void setCorrectEmitterWidth(float width) {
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
		// Only the bottom edge is tested, so a flake is recycled as soon as its y goes below zero.
		return (particle.getPosition().y < 0);
	}
	
	private void resetParticle(Particle particle) {
		particle.resetParticle(getRandomResetPosition(), getRandomVelocity(), getRandomSize());
	}	
}
