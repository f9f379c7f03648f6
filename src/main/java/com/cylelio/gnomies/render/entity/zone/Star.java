/*
 * Collectable star zone whose animation loops at a fifth of normal speed. When a gnome enters,
 * each listener gets starCaught with this star, the listener list is cleared so each registration
 * fires once, and the collect sound plays.
 */
package com.cylelio.gnomies.render.entity.zone;

import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;
import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;

import java.util.ArrayList;

public class Star extends GnomeZone {

	public static final String COLLECT_SOUND = 
			"data/entities/sounds/collect_star.mp3";

	private ArrayList<StarListener> listeners = new ArrayList<>();

	public Star(BodyEntityDefinition definition) {
		super(definition);
	}

	@Override
	public void init() {
		super.init();
		// The cast throws ClassCastException unless the definition gave an AnimatedEntityRenderer.
		AnimatedEntityRenderer renderer =
				(AnimatedEntityRenderer) this.getRenderer();
		renderer.setTimeScale(0.2f);
		renderer.setAnimation("animation", true);
	}

	@Override
	protected void gnomeInZone() {
		for (StarListener listener : this.listeners) {
			listener.starCaught(this);
		}
		this.listeners.clear();
		// The sound plays on every gnome entry, even after the listeners have been cleared.
		GameController.getAudioManager().playSound(COLLECT_SOUND, false);
	}

	public void addListener(StarListener listener) {
		if (!listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(StarListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void dispose() {
		this.listeners.clear();
		super.dispose();
	}
}
