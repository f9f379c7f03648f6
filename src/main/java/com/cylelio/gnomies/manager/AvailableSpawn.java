/*
 * One entry of a level's spawn list, filled from XML by XStream; there are no initialisers or
 * setters, so an absent Amount reads as 0.
 */
package com.cylelio.gnomies.manager;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * An entity the player may place in a level, by name, and how many of it.
 */
@XStreamAlias("Spawn")
public class AvailableSpawn implements Serializable {

	@XStreamAlias("Name")
	private String name;

	@XStreamAlias("Amount")
	private int amount;

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

}
