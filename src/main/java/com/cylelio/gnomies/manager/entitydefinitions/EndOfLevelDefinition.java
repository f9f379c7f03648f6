/*
 * Zone definition whose entity name is set to "end" on construction.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EndOfLevel")
public class EndOfLevelDefinition extends ZoneDefinition {

	private static final String ENTITY_NAME = "end";

	public EndOfLevelDefinition() {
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
