package com.cylelio.gnomies.manager;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The XStream aliases map the XML element names onto these fields.
 */
@XStreamAlias("World")
public class WorldDefinition implements Serializable {

	@XStreamAlias("Id")
	private int id;

	@XStreamAlias("Name")
	private String name;

	@XStreamAlias("AssetsLocation")
	private String assetsLocation;

	@XStreamAlias("Levels")
	private ArrayList<LevelDefinition> levels = new ArrayList<LevelDefinition>();
	
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getAssetsLocation() {
		return assetsLocation;
	}


	public void setAssetsLocation(String assetsLocation) {
		this.assetsLocation = assetsLocation;
	}


	/**
	 * Returns the live list, so changes made through it affect this world.
	 */
	public ArrayList<LevelDefinition> getLevels() {
		return levels;
	}


	public void setLevels(ArrayList<LevelDefinition> levels) {
		this.levels = levels;
	}

	
	/**
	 * @return the first level of the world.
	 */
	public LevelDefinition getFirstLevel() {
		// The world must have at least one level. The first entry in list order is treated as the
		// first level.
		return levels.get(0);
	}
	
	
	/**
	 * @param levelId id of the level wanted
	 * @return the level definition corresponding to the specified id or null if
	 *         the level is not found
	 */
	public LevelDefinition getLevel(int levelId) {
		// Linear search. If ids are duplicated, the first match in list order wins.
		LevelDefinition def = null;
		for (LevelDefinition level : levels) {
			if (level.getId() == levelId) {
				def = level;
				break;
			}
		}
		return def;
	}

}
