/*
 * Plays one music track at a time and caches sound effects by file name. Both are gated on two
 * boolean toggles stored in libGDX Preferences. init() must run first: it captures Gdx.audio and
 * writes a default of true for any missing toggle. The play, load and toggle methods all rely on
 * those fields. A track is disposed as soon as a different one is requested, while sounds stay
 * cached until emptySoundCache().
 */
package com.cylelio.gnomies.manager;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class AudioManager {
	private static final Logger LOGGER = Logger.getLogger(AudioManager.class);

	private static final String AUDIO_MANAGER_PREFERENCES = "AudioManagerPreferences";
	private static final String MUSIC_TOGGLE_PREFERENCE = "MusicToggle";
	private static final String SOUND_FX_TOGGLE_PREFERENCE = "SoundFxToggle";

	private Music currentMusic;
	private String currentMusicName;
	private Audio audio;
	private HashMap<String, Sound> soundCache = new HashMap<String, Sound>();
	private Preferences preferences;

	public void init() {
		audio = Gdx.audio;

		preferences = Gdx.app.getPreferences(AUDIO_MANAGER_PREFERENCES);
		if (!preferences.contains(MUSIC_TOGGLE_PREFERENCE)) {
			preferences.putBoolean(MUSIC_TOGGLE_PREFERENCE, true);
			preferences.flush();
		}
		if (!preferences.contains(SOUND_FX_TOGGLE_PREFERENCE)) {
			preferences.putBoolean(SOUND_FX_TOGGLE_PREFERENCE, true);
			preferences.flush();
		}
	}

	public void playMusic(String music, boolean looping) {
		playMusic(music, looping, 1.0f);
	}

	public void playMusic(String music, boolean looping, float volume) {

		// The same music keeps playing from its current position
		if (!music.equals(currentMusicName)) {
			disposeCurrentMusic();

			currentMusicName = music;
			currentMusic = audio.newMusic(Gdx.files.internal(music));
			currentMusic.setLooping(looping);
			currentMusic.setVolume(volume);
			// With music off, the track is created but not started; a later setMusicEnable(true)
			// starts it through resumeMusic.
			if (isMusicEnable()) {
				currentMusic.play();
			}
		}

	}

	public void pauseMusic() {
		if (currentMusic != null) {
			currentMusic.pause();
		}
	}

	public void resumeMusic() {
		if (currentMusic != null) {
			currentMusic.play();
		}
	}

	private void disposeCurrentMusic() {
		if (currentMusic != null) {
			currentMusic.stop();
			currentMusic.dispose();
			currentMusic = null;
			// Clearing the name makes the next request for any track, including the same one, load
			// it afresh.
			currentMusicName = null;
		}
	}

	public long playSound(String name, boolean looping) {
		return playSound(name, looping, 1.0f);
	}

	public long playSound(String name, boolean looping, float volume) {
		// The sound is cached even when effects are off, in which case -1 is returned instead of
		// an instance id.
		long id = -1;
		loadSound(name);
		Sound sound = soundCache.get(name);
		if (isSoundFxEnable()) {
			id = sound.play(volume);
			// The id returned by play identifies this playing instance for setLooping and for a
			// later stopSound.
			sound.setLooping(id, looping);
		}
		return id;
	}

	public void stopSound(String name, long id) {
		// The name must already have been cached by loadSound or playSound; otherwise get returns
		// null.
		Sound sound = soundCache.get(name);
		sound.stop(id);
	}

	public void loadSound(String name) {
		if (!soundCache.containsKey(name)) {
			LOGGER.info("Caching sound " + name + "...");
			Sound sound = audio.newSound(Gdx.files.internal(name));
			soundCache.put(name, sound);
		}
	}

	public boolean isMusicEnable() {
		return preferences.getBoolean(MUSIC_TOGGLE_PREFERENCE);
	}

	public boolean isSoundFxEnable() {
		return preferences.getBoolean(SOUND_FX_TOGGLE_PREFERENCE);
	}

	public void setMusicEnable(boolean enable) {
		preferences.putBoolean(MUSIC_TOGGLE_PREFERENCE, enable);
		preferences.flush();
		// Turning music back on resumes from the paused position rather than restarting.
		if (!enable) {
			pauseMusic();
		} else {
			resumeMusic();
		}
	}

	public void setSoundFxEnable(boolean enable) {
		preferences.putBoolean(SOUND_FX_TOGGLE_PREFERENCE, enable);
		// This only affects later playSound calls; sounds already playing keep going.
		preferences.flush();
	}

	public void emptySoundCache() {
		for (Sound sound : soundCache.values()) {
			sound.stop();
			sound.dispose();
		}
		soundCache.clear();
	}

}
