/*
 * Base of every entity read from a level's Entities list: the shared name, start point and size,
 * plus the renderer type each concrete class names. XStream sets the fields from the XML, and
 * absent ones read as 0 or null. The setters let subclasses or other code overwrite them
 * afterwards.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Name, start position and size of an entity. Subclasses fix their own values in readResolve.
 */
public abstract class EntityDefinition implements Serializable {

	@XStreamAlias("Name")
	private String name;

	@XStreamAlias("StartX")
	private float startX;

	@XStreamAlias("StartY")
	private float startY;

	@XStreamAlias("Width")
	private float width;

	@XStreamAlias("Height")
	private float height;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getStartX() {
		return startX;
	}

	public void setStartX(float startX) {
		this.startX = startX;
	}

	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * @return renderer class tied to this type of entity, or null for none
	 */
	public abstract Class<? extends EntityRenderer> getRendererClass();

}
