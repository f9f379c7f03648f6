/*
 * Enumerates five menu states: main, options, about, worlds and levels.
 */
package com.cylelio.gnomies.screen.menus;

public enum MenuState {

	MAINMENU,
	OPTIONSMENU,
	ABOUTMENU,
	WORLDSMENU,
	LEVELSMENU
	
}
