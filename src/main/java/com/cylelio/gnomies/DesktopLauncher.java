/*
 * Builds the desktop backend's window settings and hands them, with the single game instance from
 * GameController, to the LWJGL3 application, which then runs the game loop.
 */
package com.cylelio.gnomies;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class DesktopLauncher
{

	public static void main(String[] args)
	{

		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Gnomies");
		config.setWindowedMode(1200, 720);

		new Lwjgl3Application(GameController.getInstance(), config);
	}
}
