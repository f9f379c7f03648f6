/*
 * Callback a DeadZone calls when a gnome enters it.
 */
package com.cylelio.gnomies.render.entity.zone;

public interface DeadZoneListener {
	public void gnomeDied();
}
