/*
 * Callbacks MainMenu sends on clicks; rate-us triggers onAboutButtonClicked.
 */
package com.cylelio.gnomies.screen.menus;

public interface MainMenuListener {
	
	public void onPlayButtonClicked();
	
	public void onOptionsButtonClicked();
	
	public void onAboutButtonClicked();
	
}
