/*
 * Callback OptionsMenu fires to each registered listener on back clicks.
 */
package com.cylelio.gnomies.screen.menus;

public interface OptionsMenuListener {
	
	public void onBackButtonClicked();
	
}
