/*
 * Zone marking the level's goal: when a gnome enters, each registered listener gets
 * levelCompleted, then the list is cleared, so a second entry notifies nobody unless listeners
 * register again.
 */
package com.cylelio.gnomies.render.entity.zone;

import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;

import java.util.ArrayList;

public class EndOfLevel extends GnomeZone {

	private ArrayList<EndOfLevelListener> listeners = new ArrayList<>();

	public EndOfLevel(BodyEntityDefinition definition) {
		super(definition);
	}

	@Override
	protected void gnomeInZone() {
		for (EndOfLevelListener listener : this.listeners) {
			listener.levelCompleted();
		}
		this.listeners.clear();
	}

	public void addListener(EndOfLevelListener listener) {
		// A listener already present is not added twice, so it hears completion once.
		if (!listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(EndOfLevelListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void dispose() {
		this.listeners.clear();
		super.dispose();
	}
}
