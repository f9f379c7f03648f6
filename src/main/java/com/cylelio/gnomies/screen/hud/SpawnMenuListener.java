package com.cylelio.gnomies.screen.hud;

/**
 * A listener that listens to the spawn menu to see if it starts and stops
 * dragging.
 * 
 */
public interface SpawnMenuListener {

	/**
	 * Perform actions when the spawn menu begins dragging.
	 */
	void startedDragging();

	/**
	 * Perform actions when the spawn menu stops dragging.
	 */
	void stoppedDragging();
}
