package com.cylelio.gnomies.screen;

import com.cylelio.gnomies.manager.WorldDefinition;

/**
 * Implemented by classes that respond to a change of background.
 */
public interface GameBackgroundListener {
  /**
   * Called with the definition of the world to show.
   */
  void changeBackground(WorldDefinition worldDefinition);
}
