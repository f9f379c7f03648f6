/*
 * Callbacks for the start and the end of dragging an entity.
 */
package com.cylelio.gnomies.manager;

public interface EntityManagerListener {

	public abstract void startDraggingEntity();

	public abstract void stopDraggingEntity();

}
