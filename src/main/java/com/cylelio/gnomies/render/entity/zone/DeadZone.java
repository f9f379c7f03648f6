/*
 * Zone that reports a gnome entering it to registered listeners as a death. Each listener is told
 * once and then the list is emptied, so later entries notify nobody until listeners register
 * again.
 */
package com.cylelio.gnomies.render.entity.zone;

import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;

import java.util.ArrayList;

public class DeadZone extends GnomeZone {

	private ArrayList<DeadZoneListener> listeners = new ArrayList<>();

	public DeadZone(BodyEntityDefinition definition) {
		super(definition);
	}

	@Override
	protected void gnomeInZone() {
		for (DeadZoneListener listener : this.listeners) {
			listener.gnomeDied();
		}
		listeners.clear();
	}

	public void addListener(DeadZoneListener listener) {
		// Duplicates are skipped, so a listener is told at most once per entry.
		if (!listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	public void removeListener(DeadZoneListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void dispose() {
		listeners.clear();
		super.dispose();
	}


}
