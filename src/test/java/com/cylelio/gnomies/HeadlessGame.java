/*
 * Lets tests drive the real game without a window. startBackend installs, once per JVM, fake
 * graphics, a GL stub, an input source fed by this helper, a network wrapper that records opened
 * addresses and a log appender that collects errors. startGame then creates the game on top of
 * these. frames, until and untilScreen advance the game by rendering, while click, key and drag
 * send input straight to the current screen's processor. The static pointer and touched state are
 * shared by every test in the JVM.
 */
package com.cylelio.gnomies;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.cylelio.gnomies.screen.BaseScreen;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the game on libGDX's headless backend with a GL that draws nothing, a 1200 x 720
 * window and fixed 1/60 s frames. Preferences go to ~/.prefs-test/, not to the game's own.
 */
public final class HeadlessGame {

	public static final float FRAME = 1 / 60f;

	/** Messages logged at ERROR or above since the backend started; tests clear it. */
	public static final List<String> errors = new CopyOnWriteArrayList<String>();

	/**
	 * Guards startBackend so the fakes are installed once; later calls reuse them.
	 */
	private static boolean started;

	/** Where the pointer is, in window pixels (y down), as Gdx.input reports it. */
	private static final Vector2 pointer = new Vector2();
	/**
	 * True only during drag, so isTouched reports a held pointer; click leaves it false.
	 */
	private static boolean touched;

	/** Addresses the game asked the system to open. */
	public static final List<String> openedAddresses = new CopyOnWriteArrayList<String>();

	private HeadlessGame() {
	}

	/** Starts the backend once; the game itself is created by {@link #startGame()}. */
	public static synchronized void startBackend() {
		if (started)
			return;
		started = true;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The backend's own listener is an empty adapter, so the game advances only through this
		// class's render calls.
		config.updatesPerSecond = -1;
		config.preferencesDirectory = ".prefs-test/";
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			// Reads the field on each call, so the backend reports the MockInput installed below.
			@Override
			public Input getInput() {
				return Gdx.input;
			}
		};
		Logger.getRootLogger().addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				// Only ERROR and FATAL events are kept, as rendered text with no layout.
				if (event.getLevel().isGreaterOrEqual(Level.ERROR))
					errors.add(event.getRenderedMessage());
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}

			@Override
			public void close() {
			}
		});
		// Starts at 1, since GL uses 0 for no object.
		AtomicInteger ids = new AtomicInteger(1);
		// Every GL call succeeds: shaders compile and link, and every new object gets a fresh id.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Writes 1 into the status slot so shader compile and program link checks
					// pass; other queries leave the caller's buffer as it was.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					// Every int result is a new number, so handles such as those from glGenTexture
					// or glCreateShader all differ.
					if (type == int.class)
						return ids.getAndIncrement();
					if (type == boolean.class)
						return false;
					if (type == float.class)
						return 0f;
					return type == String.class ? "" : null;
				});
		// Window and back buffer both equal the virtual screen size, and every frame lasts FRAME.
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
		Net net = Gdx.net;
		// openURI calls are recorded and not passed on; every other call goes to the backend's own
		// net.
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class },
				(proxy, method, args) -> method.getName().equals("openURI") ? openedAddresses.add((String) args[0])
						: method.invoke(net, args));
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

			@Override
			public boolean isTouched(int pointer) {
				// Only pointer 0 is ever down, and only while a drag holds it.
				return touched && pointer == 0;
			}

			@Override
			public int getX() {
				return (int) pointer.x;
			}

			@Override
			public int getY() {
				return (int) pointer.y;
			}
		};
	}

	/**
	 * Creates the game as the launcher does, with no saved preferences unless keepPreferences.
	 */
	public static MainGame startGame(boolean keepPreferences) {
		startBackend();
		if (!keepPreferences) {
			// Clearing both stores makes each test start like a first run.
			Gdx.app.getPreferences("PLAYER_DATA_MANAGEMENT").clear();
			Gdx.app.getPreferences("AudioManagerPreferences").clear();
		}
		MainGame game = GameController.getInstance();
		// The game object lives on between tests; a new start shows no old screen.
		game.setScreen(null);
		// Called directly, since the headless backend was given an empty listener.
		game.create();
		return game;
	}

	public static void frames(MainGame game, int count) {
		for (int i = 0; i < count; i++)
			game.render();
	}

	/**
	 * Renders until the condition holds; fails once the given seconds have passed both in game
	 * time and on the clock (the loading screen waits on the clock).
	 */
	public static void until(MainGame game, float seconds, BooleanSupplier condition) {
		// Example: with 300 seconds the loop gives up only after both 18000 frames and 300000 ms
		// of real time have passed.
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		for (int frame = 0; !condition.getAsBoolean(); frame++) {
			if (frame * FRAME > seconds && System.currentTimeMillis() > end)
				throw new AssertionError("Not reached within " + seconds + " s");
			game.render();
		}
	}

	/** Renders until the named screen is shown and its fade-in has ended. */
	public static BaseScreen untilScreen(MainGame game, String name) {
		BaseScreen wanted = game.getScreen(name);
		// Waits up to 300 seconds for the switch, then 60 more frames, one second of game time,
		// for the fade to finish.
		until(game, 300, () -> game.getScreen() == wanted);
		frames(game, 60);
		return wanted;
	}

	/** A click at a point of the 1200 x 720 window (y up), through the screen's input processor. */
	public static void click(float x, float y) {
		// Flips y from the window's y-up to the processor's y-down: y 100 becomes 620.
		pointer.set(x, BaseScreen.VIRTUAL_SCREEN_HEIGHT - y);
		Gdx.input.getInputProcessor().touchDown((int) pointer.x, (int) pointer.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) pointer.x, (int) pointer.y, 0, 0);
	}

	/** Presses and releases a key through the screen's input processor. */
	public static void key(int keycode) {
		Gdx.input.getInputProcessor().keyDown(keycode);
		Gdx.input.getInputProcessor().keyUp(keycode);
	}

	/** Reads a field the game keeps to itself (a static one when the target is a class). */
	public static Object field(Object target, String name) {
		// A class as target reads a static field.
		Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> type = start; type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target instanceof Class ? null : target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("No field " + name);
	}

	/** Presses at one point of the window (y up), drags in small steps to another and releases. */
	public static void drag(MainGame game, float fromX, float fromY, float toX, float toY) {
		drag(game, fromX, fromY, toX, toY, () -> {});
	}

	/** The same drag, running midway while the pointer is held halfway. */
	public static void drag(MainGame game, float fromX, float fromY, float toX, float toY, Runnable midway) {
		InputProcessor input = Gdx.input.getInputProcessor();
		pointer.set(fromX, BaseScreen.VIRTUAL_SCREEN_HEIGHT - fromY);
		touched = true;
		input.touchDown((int) pointer.x, (int) pointer.y, 0, 0);
		for (int step = 1; step <= 20; step++) {
			// Step k places the pointer k/20 of the way: from (0, 0) to (100, 40), step 10 is (50,
			// 20), sent as y 700.
			pointer.set(fromX + (toX - fromX) * step / 20, BaseScreen.VIRTUAL_SCREEN_HEIGHT - (fromY + (toY - fromY) * step / 20));
			input.touchDragged((int) pointer.x, (int) pointer.y, 0);
			game.render();
			// Runs after the tenth frame has rendered, with the pointer still held.
			if (step == 10)
				midway.run();
		}
		// touched drops before touchUp, so the release frame sees the pointer up.
		touched = false;
		input.touchUp((int) pointer.x, (int) pointer.y, 0, 0);
		// One more frame lets the game react to the release.
		game.render();
	}

	public static BaseScreen screen(MainGame game) {
		// The cast fails if the current screen is not a BaseScreen.
		return (BaseScreen) game.getScreen();
	}
}
