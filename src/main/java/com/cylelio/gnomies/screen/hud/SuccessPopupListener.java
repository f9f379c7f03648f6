package com.cylelio.gnomies.screen.hud;

/**
 * A listener that listens to the result pop-up for if the level was a success.
 * 
 */
public interface SuccessPopupListener {

	/** Goes to the level after the current level. */
	void goToNextLevel();

	/** Performs an exit of the level. */
	void exit();

	/** Restarts the level. */
	void retryCurrentLevel();

}
