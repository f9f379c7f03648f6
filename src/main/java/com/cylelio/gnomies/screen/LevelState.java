package com.cylelio.gnomies.screen;

/**
 * The states a level can be in.
 */
public enum LevelState {
  /**
   * Ordinals follow declaration order, so reordering these changes ordinal() and compareTo()
   * results.
   */
  PLACEMENT,
  PLAY,
  PAUSE,
  SUCCESS,
  FAILURE;
}
