package com.cylelio.gnomies;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.cylelio.gnomies.screen.BaseScreen;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the game on libGDX's headless backend with a GL that draws nothing, a 1200 x 720
 * window and fixed 1/60 s frames. Preferences go to ~/.prefs-test/, not to the game's own.
 */
public final class HeadlessGame {

	public static final float FRAME = 1 / 60f;

	private static boolean started;

	private HeadlessGame() {
	}

	/** Starts the backend once; the game itself is created by {@link #startGame()}. */
	public static synchronized void startBackend() {
		if (started)
			return;
		started = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs-test/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		AtomicInteger ids = new AtomicInteger(1);
		// Every GL call succeeds: shaders compile and link, and every new object gets a fresh id.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (type == int.class)
						return ids.getAndIncrement();
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					return type == String.class ? "" : null;
				});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return BaseScreen.VIRTUAL_SCREEN_WIDTH;
			}

			@Override
			public int getHeight() {
				return BaseScreen.VIRTUAL_SCREEN_HEIGHT;
			}

			@Override
			public int getBackBufferWidth() {
				return getWidth();
			}

			@Override
			public int getBackBufferHeight() {
				return getHeight();
			}

			@Override
			public float getDeltaTime() {
				return FRAME;
			}
		};
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
	}

	/**
	 * Creates the game as the launcher does, with no saved preferences unless keepPreferences.
	 */
	public static MainGame startGame(boolean keepPreferences) {
		startBackend();
		if (!keepPreferences) {
			Gdx.app.getPreferences("PLAYER_DATA_MANAGEMENT").clear();
			Gdx.app.getPreferences("AudioManagerPreferences").clear();
		}
		MainGame game = GameController.getInstance();
		game.create();
		return game;
	}

	public static void frames(MainGame game, int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/** Renders until the condition holds; fails after the given seconds of game time. */
	public static void until(MainGame game, float seconds, BooleanSupplier condition) {
		for (int i = 0; i < seconds / FRAME; i++) {
			if (condition.getAsBoolean())
				return;
			game.render();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("Not reached within " + seconds + " s");
	}

	public static BaseScreen screen(MainGame game) {
		return (BaseScreen) game.getScreen();
	}
}
