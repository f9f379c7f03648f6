/*
 * Callback a Star calls, passing itself, when a gnome collects it.
 */
package com.cylelio.gnomies.render.entity.zone;

public interface StarListener {
	public void starCaught(Star star);
}
