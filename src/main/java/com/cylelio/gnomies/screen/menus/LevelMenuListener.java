/*
 * LevelsMenu calls these on every registered listener: one for back presses, and one for unlocked
 * level clicks with a "level" map.
 */
package com.cylelio.gnomies.screen.menus;

import java.util.HashMap;

public interface LevelMenuListener {
	
	public void onBackButtonClicked();
	
	public void onLevelButtonClicked(HashMap<String, Object> params);
	
}
