/*
 * Callbacks for back clicks and world selections; a selection passes a string-keyed tag map.
 */
package com.cylelio.gnomies.screen.menus;

import java.util.HashMap;

public interface WorldMenuListener {

	public void onBackButtonClicked();
	
	public void onWorldButtonClicked(HashMap<String, Object> tagsMap);
	
}
