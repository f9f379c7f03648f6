/*
 * Loads world and level definitions from an XML file with XStream and keeps them in static fields
 * for lookup by id. init() must run before getWorlds() or getWorld(), which otherwise see a null
 * list. scanWorlds registers the annotations of the definition types, parses the file into a list
 * of worlds, then links each level back to its world. main builds a one-world sample and prints
 * its XML.
 */
package com.cylelio.gnomies.manager;

import com.badlogic.gdx.Gdx;
import com.cylelio.gnomies.manager.entitydefinitions.BombDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.BoulderDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.CrateDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.DeadZoneDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EndOfLevelDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.GnomeDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.HorizontalBridgeDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.LaunchPadDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.MushroomDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.PlankDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.ReceiverDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.StarDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.TeleporterDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.VerticalBridgeDefinition;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.Dom4JDriver;

import java.io.Reader;
import java.util.ArrayList;

/**
 * Level manager to manage the data level. It is the component to access to any
 * data related to the levels.
 */
public class LevelManager {

	public final static String WORLDS_DEFINITION_FILE = "data/worlds.xml";

	private static ArrayList<WorldDefinition> worldsDefinition;
	private static WorldDefinition currentWorld;
	private static LevelDefinition currentLevel;

	public static void init() throws Exception {
		worldsDefinition = scanWorlds();
	}

	public static ArrayList<WorldDefinition> getWorlds() {
		return worldsDefinition;
	}

	public static ArrayList<WorldDefinition> scanWorlds() throws Exception {

		XStream xStream = new XStream(new Dom4JDriver());
		// Adds the game's own packages to XStream's permitted types, so its definition classes can
		// be created from the XML.
		xStream.allowTypesByWildcard(new String[] { "com.cylelio.gnomies.**" });
		// Reads each class's XStream annotations. A new definition type that appears in the XML
		// has to be registered here too, or its element will not map to the class.
		xStream.processAnnotations(WorldDefinition.class);
		xStream.processAnnotations(LevelDefinition.class);
		xStream.processAnnotations(EntityDefinition.class);
		xStream.processAnnotations(GnomeDefinition.class);
		xStream.processAnnotations(BoulderDefinition.class);
		xStream.processAnnotations(MushroomDefinition.class);
		xStream.processAnnotations(PlankDefinition.class);
		xStream.processAnnotations(CrateDefinition.class);
		xStream.processAnnotations(FanDefinition.class);
		xStream.processAnnotations(ReceiverDefinition.class);
		xStream.processAnnotations(TeleporterDefinition.class);
		xStream.processAnnotations(EndOfLevelDefinition.class);
		xStream.processAnnotations(AvailableSpawn.class);
		xStream.processAnnotations(DeadZoneDefinition.class);
		xStream.processAnnotations(StarDefinition.class);
		xStream.processAnnotations(HorizontalBridgeDefinition.class);
		xStream.processAnnotations(VerticalBridgeDefinition.class);
		xStream.processAnnotations(BombDefinition.class);
		xStream.processAnnotations(LaunchPadDefinition.class);
		xStream.processAnnotations(HintGroupDefinition.class);

		// Load levels
		Reader reader = Gdx.files.internal(WORLDS_DEFINITION_FILE).reader();
		// The file's root element must deserialize to a list of WorldDefinition; any other root
		// fails at this cast.
		ArrayList<WorldDefinition> worlds = (ArrayList<WorldDefinition>) xStream.fromXML(reader);
		reader.close();

		// Set worlds to levels
		for (WorldDefinition world : worlds) {
			ArrayList<LevelDefinition> levels = world.getLevels();
			for (LevelDefinition levelDefinition : levels) {
				// Parent links are filled in after parsing, so every level can reach its world.
				levelDefinition.setParentWorld(world);
			}
		}

		return worlds;
	}

	/**
	 * Linear search that returns the first world with a matching id, or null when none matches.
	 */
	public static WorldDefinition getWorld(int worldId) {
		WorldDefinition world = null;
		for (WorldDefinition worldDefinition : worldsDefinition) {
			if (worldDefinition.getId() == worldId) {
				world = worldDefinition;
				break;
			}
		}
		return world;
	}

	public static void main(String[] args) {

		XStream xStream = new XStream(new Dom4JDriver());

		// Only the world and level annotations are registered, which is enough for the sample
		// because it holds no entities.
		xStream.processAnnotations(WorldDefinition.class);
		xStream.processAnnotations(LevelDefinition.class);

		ArrayList<WorldDefinition> worlds = new ArrayList<WorldDefinition>();
		ArrayList<LevelDefinition> levels = new ArrayList<LevelDefinition>();
		ArrayList<EntityDefinition> entities = new ArrayList<EntityDefinition>();

		WorldDefinition world = new WorldDefinition();
		world.setId(1);
		world.setName("Forest World");
		world.setAssetsLocation("data/worlds/world_1/assets/");
		LevelDefinition level = new LevelDefinition(1, "First level", "");
		levels.add(level);
		world.setLevels(levels);

		worlds.add(world);

		System.out.println(xStream.toXML(worlds));

	}

}
