package com.cylelio.gnomies.screen.hud;

/**
 * A listener that listens to the pause menu.
 * 
 */
public interface PauseMenuListener {
	/** Moves to the home screen. */
	void onHome();

	/** Moves to the menu. */
	void onMenu();

	/** Toggles the game music on and off. */
	void onMusicToggle();

	/** Resumes the level. */
	void onResume();
}
