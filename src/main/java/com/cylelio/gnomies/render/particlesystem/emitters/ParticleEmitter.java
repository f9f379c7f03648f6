/*
 * Base scene2d actor for full-screen weather effects. It loads one texture for the given
 * ParticleType, holds a pool of Particle objects and draws every pooled particle with that texture
 * each frame. Subclasses size the emitter from the camera and fill the pool by calling populate()
 * from their own constructors. They also move the particles in act(); this class never moves or
 * removes particles itself.
 */
package com.cylelio.gnomies.render.particlesystem.emitters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.particlesystem.particles.Particle;
import com.cylelio.gnomies.render.particlesystem.particles.ParticleType;
import com.cylelio.gnomies.screen.OrthographicGameCamera;

import java.util.ArrayList;
import java.util.Collection;

public class ParticleEmitter extends Actor {
	/**
	 * Filled by subclasses through getParticlesPool(). draw() renders it in iteration order, so
	 * with an ArrayList later particles paint over earlier ones.
	 */
	private Collection<Particle> particlesPool = new ArrayList<Particle>();
	private Texture particleTexture;
	private int particleAmount;	
	private float emitterWidth;
	private float emitterHeight;
	private Color baseColor = new Color(Color.WHITE);
	private OrthographicGameCamera gameCamera;
	
	public final static String TEXTURE_ENTITIES_FOLDER = "data/entities/textures/particles/";
	
	public ParticleEmitter(ParticleType particleType, OrthographicGameCamera gameCamera){
		loadTexture(particleType);
		this.gameCamera = gameCamera;
		// With input disabled, scene2d hit detection skips this actor, so touches reach the actors
		// beneath it.
		setTouchable(Touchable.disabled);
	}
	
	protected void populate(){}
	
	private void loadTexture(ParticleType particleType){
		// Loads the texture synchronously so that the getTexture lookup on the next line finds it.
		// Both calls must use the same path string.
		GameController.getResourcesManager().loadTextureNow(TEXTURE_ENTITIES_FOLDER + particleType.getTextureName());
		particleTexture = GameController.getResourcesManager().getTexture(TEXTURE_ENTITIES_FOLDER + particleType.getTextureName());
		particleTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);	
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Only the actor's alpha is copied and RGB stays white, so fading the actor with actions
		// fades every particle without tinting it.
		baseColor.a = getColor().a;
		batch.setColor(baseColor);
		for(Particle particle:particlesPool){
			// Positions are used as given, without adding the actor's x/y. The whole texture is
			// stretched to each particle's size, scaled and rotated around the particle's origin.
			batch.draw(particleTexture, particle.getPosition().x, particle.getPosition().y, 
					particle.getOrigin().x, particle.getOrigin().y, 
					particle.getSize().x, particle.getSize().y, 
					particle.getScale().x, particle.getScale().y, particle.getRotation(), 
					0, 0, particleTexture.getWidth(), particleTexture.getHeight(), 
					false, false);	
		}
	}	

	protected int getParticleAmount() {
		return particleAmount;
	}

	protected void setParticleAmount(int particleAmount) {
		this.particleAmount = particleAmount;
	}

	protected Collection<Particle> getParticlesPool() {
		return particlesPool;
	}

	protected float getEmitterWidth() {
		return emitterWidth;
	}

	protected void setEmitterWidth(float emitterWidth) {
		this.emitterWidth = emitterWidth;
	}

	protected float getEmitterHeight() {
		return emitterHeight;
	}

	protected void setEmitterHeight(float emitterHeight) {
		this.emitterHeight = emitterHeight;
	}

	protected float getMaxZoomAmount(){
		return gameCamera.getMaxZoom();
	}

	protected OrthographicGameCamera getGameCamera() {
		return gameCamera;
	}	
}
