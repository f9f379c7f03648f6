/*
 * Keeps the player's GameProgression as a JSON string in libGDX Preferences. init() loads it, or
 * stores a fresh one on first run, and save() writes the in-memory object back. Callers change the
 * object returned by getGameProgression and then call save() to persist it.
 */
package com.cylelio.gnomies.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.cylelio.gnomies.data.GameProgression;

public class PlayerDataManager {

	private static final String PLAYER_DATA_MANAGEMENT_PREFS = "PLAYER_DATA_MANAGEMENT";

	private static final String GAME_PROGRESSION_KEY = "GAME_PROGRESSION";

	private static final Json json = new Json();

	private Preferences prefs;

	private GameProgression gameProgression;

	public void init() {

		prefs = Gdx.app.getPreferences(PLAYER_DATA_MANAGEMENT_PREFS);

		if (!prefs.contains(GAME_PROGRESSION_KEY)) {
			gameProgression = new GameProgression();
			prefs.putString(GAME_PROGRESSION_KEY, json.toJson(gameProgression));
		} else {
			gameProgression = json.fromJson(GameProgression.class, prefs.getString(GAME_PROGRESSION_KEY));
		}
		// Flushes in both branches, though only the first-run branch has written anything new.
		prefs.flush();
	}

	public GameProgression getGameProgression() {
		return gameProgression;
	}

	/**
	 * Save player data inside the preferences and flush it to the permanent
	 * storage.
	 */
	public void save() {
		prefs.putString(GAME_PROGRESSION_KEY, json.toJson(gameProgression));
		prefs.flush();
	}

}
