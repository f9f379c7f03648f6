/*
 * Gives static access to one lazily created MainGame and its managers, each getter going through
 * getInstance, so the first call of any getter builds the game. The resources, audio and debug
 * managers stay null until MainGame.create runs; the player data manager exists from construction.
 */
package com.cylelio.gnomies;

import com.cylelio.gnomies.debug.DebugManager;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.manager.PlayerDataManager;
import com.cylelio.gnomies.manager.ResourcesManager;

public class GameController
{
	private static MainGame game;

	public static MainGame getInstance()
	{

		if (game == null)
			game = new MainGame();

		return game;
	}

	public static ResourcesManager getResourcesManager()
	{

		return getInstance().getResourcesManager();
	}

	public static PlayerDataManager getPlayerDataManager()
	{

		return getInstance().getPlayerDataManager();
	}

	public static AudioManager getAudioManager()
	{

		return getInstance().getAudioManager();
	}

	public static DebugManager getDebugManager()
	{

		return getInstance().getDebugManager();
	}

}
