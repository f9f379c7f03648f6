/*
 * Callback a Gnome calls once after it dies.
 */
package com.cylelio.gnomies.render.entity;

public interface GnomeDeathListener
{
	void gnomeDied();
}
