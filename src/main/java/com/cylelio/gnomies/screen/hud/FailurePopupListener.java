package com.cylelio.gnomies.screen.hud;

/**
 * A listener that listens to the result pop-up for if the level was a failure.
 * 
 */
public interface FailurePopupListener {
	/** Performs an exit of the level. */
	void exit();

	/** Restarts the level. */
	void retryCurrentLevel();

}
