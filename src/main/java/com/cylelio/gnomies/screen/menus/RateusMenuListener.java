/*
 * Single callback for a back click on a rate-us menu.
 */
package com.cylelio.gnomies.screen.menus;

public interface RateusMenuListener {
	
	public void onBackButtonClicked();
	
}
