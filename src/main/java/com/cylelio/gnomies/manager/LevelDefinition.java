/*
 * XStream builds these from the worlds XML. readResolve then supplies a missing entity list, and
 * afterwards the parent world is attached. The getters return the live lists, so a caller that
 * changes them changes the level itself. The constructor serves code that builds levels directly;
 * such a level has an empty entity list and null spawns and hint.
 */
package com.cylelio.gnomies.manager;

import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One level of a world: its Tiled map, its entities, the spawns the player gets and its hint.
 */
@XStreamAlias("Level")
public class LevelDefinition implements Serializable {

	@XStreamAlias("Id")
	private int id;

	@XStreamAlias("Name")
	private String name;

	@XStreamAlias("Map")
	private String map;

	@XStreamAlias("Entities")
	private ArrayList<EntityDefinition> entities = new ArrayList<EntityDefinition>();

	/**
	 * May stay null: the spawn menu is then empty.
	 */
	@XStreamAlias("AvailableSpawns")
	private ArrayList<AvailableSpawn> availableSpawns;

	/**
	 * Null when the level has no hint.
	 */
	@XStreamAlias("Hint")
	private HintGroupDefinition hint;

	/**
	 * Set by LevelManager after parsing; never written to XML.
	 */
	@XStreamOmitField
	private WorldDefinition parentWorld;

	public LevelDefinition(int id, String name, String map) {
		this.id = id;
		this.name = name;
		this.map = map;
	}

	/**
	 * XStream runs no initialisers, so a level without Entities gets an empty list here.
	 */
	private Object readResolve() {
		// Returning this keeps the object XStream built; the test level with no entities depends
		// on this branch to get an empty list instead of null.
		if (entities == null)
			entities = new ArrayList<EntityDefinition>();
		return this;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMap() {
		return map;
	}

	public ArrayList<EntityDefinition> getEntities() {
		return entities;
	}

	public ArrayList<AvailableSpawn> getAvailableSpawns() {
		return availableSpawns;
	}

	public HintGroupDefinition getHint() {
		return hint;
	}

	public WorldDefinition getParentWorld() {
		return parentWorld;
	}

	public void setParentWorld(WorldDefinition parentWorld) {
		this.parentWorld = parentWorld;
	}

}
