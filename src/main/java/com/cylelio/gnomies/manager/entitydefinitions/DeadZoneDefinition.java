/*
 * Zone definition whose entity name is set to "dead_zone" on construction.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("DeadZone")
public class DeadZoneDefinition extends ZoneDefinition {
	
	private static final String ENTITY_NAME = "dead_zone";

	public DeadZoneDefinition() {
		readResolve();
	}

	/**
	 * XStream calls this after deserializing, so the fixed name is set again.
	 */
	private Object readResolve() {
		setName(ENTITY_NAME);
		return this;
	}
	
}
