/*
 * Lists three cinematic states, STORYBEGIN, STORYEND and CREDITS, with no data or behaviour.
 */
package com.cylelio.gnomies.screen.menus;

public enum CinematicState {
	STORYBEGIN,STORYEND, CREDITS
}
