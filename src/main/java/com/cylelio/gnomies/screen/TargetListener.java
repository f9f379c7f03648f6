package com.cylelio.gnomies.screen;

/**
 * The pan listener calls targeting(false) when a drag stops following.
 */
public interface TargetListener {
	/**
	 * Can use this to have some logic applied when the user is seeing his current target
	 * or when he just lost focus on it.
	 * @param targeting True will indicate that the target is on the current screen
	 */
	public void targeting(boolean targeting);
}
