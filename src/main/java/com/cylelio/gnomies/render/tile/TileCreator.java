/*
 * Builds collision geometry for a tile map: the constructor makes one body in the given world, and
 * each create call loads a tile shape from a JSON file named after its polygon and attaches it to
 * that shared body as a fixture. The friction, restitution and offset setters only affect create
 * calls made after them.
 */
package com.cylelio.gnomies.render.tile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.cylelio.gnomies.manager.BodyEditorLoader;
import com.cylelio.gnomies.render.creators.BodyDefCreator;
import com.cylelio.gnomies.render.creators.FixtureDefCreator;

public class TileCreator {

	private static final String TILES_DIRECTORY = "data/maps/tiles/";
	private static final String TILE_EXTENSION = ".json";
	private float friction = 1.0f;
	private float restitution = 0;
	private int offsetWidth = 0;
	private int offsetHeight = 0;
	
	private final BodyDef mapBodyDef = BodyDefCreator.createStatic(0, 0);
	private final Body map;

	public TileCreator(World world) {
		map = world.createBody(mapBodyDef);
	}

	/**
	 * Position is the grid cell times tileSize plus the offsets, e.g. col 2, row 3, tileSize 32,
	 * offsetWidth 10, offsetHeight 0 gives (74, 96).
	 */
	public void create(int col, int row, float tileSize, String polygon) {
		final FixtureDef fixtureDef = FixtureDefCreator.create(1.0f, friction, restitution);
		// For polygon "square" this resolves to data/maps/tiles/square.json.
		final FileHandle tileFileHandle = Gdx.files.internal(TILES_DIRECTORY + polygon + TILE_EXTENSION);
		// A new loader is built on every call, once for each tile.
		final BodyEditorLoader loader = new BodyEditorLoader(tileFileHandle);
		loader.attachFixture(map, polygon, fixtureDef, tileSize,
				new Vector2(col * tileSize + offsetWidth, row * tileSize + offsetHeight));
	}

	public void setFriction(float friction) {
		this.friction = friction;
	}

	public void setRestitution(float restitution) {
		this.restitution = restitution;
	}

	public void setOffsetWidth(int offsetWidth) {
		this.offsetWidth = offsetWidth;
	}

	public void setOffsetHeight(int offsetHeight) {
		this.offsetHeight = offsetHeight;
	}
	
}
