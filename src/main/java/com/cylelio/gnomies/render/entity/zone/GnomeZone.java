/*
 * Zone that ignores every entity except gnomes; entityInZone is final, so subclasses react only
 * through gnomeInZone, which runs on each gnome sensor trigger.
 */
package com.cylelio.gnomies.render.entity.zone;

import com.cylelio.gnomies.manager.entitydefinitions.BodyEntityDefinition;
import com.cylelio.gnomies.render.entity.Entity;
import com.cylelio.gnomies.render.entity.Gnome;

public abstract class GnomeZone extends Zone {

	public GnomeZone(BodyEntityDefinition definition) {
		super(definition);
	}

	@Override
	protected final void entityInZone(Entity entity) {
		if (entity instanceof Gnome) {
			this.gnomeInZone();
		}
	}

	protected abstract void gnomeInZone();

}
