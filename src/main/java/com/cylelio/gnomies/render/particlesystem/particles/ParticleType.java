/*
 * Particle kinds, each naming its texture file inside ParticleEmitter's particle texture folder.
 */
package com.cylelio.gnomies.render.particlesystem.particles;

public enum ParticleType {
	SNOWFLAKES("snowflake.png"),
	RAINSTREAKS("rainstreaks.png");
	
	private String textureName;
	
	ParticleType(String textureName){
		this.textureName = textureName;
	}
	
	public String getTextureName() {
		return textureName;
	}	
}
