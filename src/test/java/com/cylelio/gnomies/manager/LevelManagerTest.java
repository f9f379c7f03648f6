/*
 * Runs LevelManager's XML reading on testdata/worlds.xml and checks that types, XML values,
 * readResolve values, parent links and optional parts come out as expected. scanTestWorlds swaps
 * Gdx.files for a wrapper for the length of one scan only. Every test scans again, so no two tests
 * share parsed objects.
 */
package com.cylelio.gnomies.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.cylelio.gnomies.HeadlessGame;
import com.cylelio.gnomies.manager.entitydefinitions.DeadZoneDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.GnomeDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.ReceiverDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.TeleporterDefinition;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class LevelManagerTest {

	/** Reads testdata/worlds.xml in place of the game's worlds file. */
	static ArrayList<WorldDefinition> scanTestWorlds() throws Exception {
		HeadlessGame.startBackend();
		Files files = Gdx.files;
		// Any Files call whose first argument is the worlds file name gets the test file; all
		// other calls go to the real Files.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> LevelManager.WORLDS_DEFINITION_FILE.equals(args[0])
						? files.internal("testdata/worlds.xml") : method.invoke(files, args));
		try {
			return LevelManager.scanWorlds();
		} finally {
			// Restored even when scanning throws, so later tests read real files.
			Gdx.files = files;
		}
	}

	@Test
	void readsLevelsWithFixedValuesFromReadResolve() throws Exception {
		WorldDefinition world = scanTestWorlds().get(0);
		LevelDefinition level = world.getLevel(1);
		assertSame(world, level.getParentWorld());

		GnomeDefinition gnome = (GnomeDefinition) level.getEntities().get(0);
		assertEquals("gnome", gnome.getName());
		assertEquals(55, gnome.getWidth());
		assertEquals(1f, gnome.getDensity());
		assertEquals(100.5f, gnome.getStartX());
		assertTrue(gnome.isStaticBody(), "StaticBody is the one body value the XML keeps");

		// Entities keep their XML order, so indexes 1 to 5 pick the fan, a second fan, the
		// receiver, the teleporter and the dead zone.
		assertEquals(240, ((FanDefinition) level.getEntities().get(1)).getWindLength());
		assertEquals("fan", level.getEntities().get(2).getName());
		assertEquals(7, ((ReceiverDefinition) level.getEntities().get(3)).getId());
		// The teleporter's link id equals the receiver's id; both are 7.
		assertEquals(7, ((TeleporterDefinition) level.getEntities().get(4)).getLinkId());
		DeadZoneDefinition deadZone = (DeadZoneDefinition) level.getEntities().get(5);
		assertEquals(160, deadZone.getWidth());
		assertEquals("dead_zone", deadZone.getName());

		assertEquals("plank", level.getAvailableSpawns().get(0).getName());
		assertEquals(2, level.getAvailableSpawns().get(0).getAmount());
		assertEquals(150, level.getHint().getX());
		assertEquals("Second", level.getHint().getHints().get(1));
	}

	@Test
	void levelWithoutListsHasNoEntitiesSpawnsOrHint() throws Exception {
		LevelDefinition level = scanTestWorlds().get(0).getLevel(2);
		assertTrue(level.getEntities().isEmpty());
		// Spawns and hint get no readResolve default, so they stay null.
		assertNull(level.getAvailableSpawns());
		assertNull(level.getHint());
		assertFalse(level.getMap().isEmpty());
	}

	@Test
	void mainSerialisesTheSampleWorld() {
		// Passes if main finishes without throwing; its output is not checked.
		LevelManager.main(new String[0]);
	}
}
