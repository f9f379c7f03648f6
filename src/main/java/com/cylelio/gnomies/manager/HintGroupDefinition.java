/*
 * XStream-filled data for a level's hint: an anchor point and an ordered list of texts. Hints
 * stays null when the XML omits it, because nothing supplies a default list.
 */
package com.cylelio.gnomies.manager;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Position on the hud and texts of a level's hint bubbles, shown one after the other.
 */
@XStreamAlias("HintGroup")
public class HintGroupDefinition implements Serializable {

	@XStreamAlias("X")
	private float x;

	@XStreamAlias("Y")
	private float y;

	@XStreamAlias("Hints")
	private ArrayList<String> hints;

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public ArrayList<String> getHints() {
		return hints;
	}

}
