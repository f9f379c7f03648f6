/*
 * Loads a Tiled map from the path given to the constructor, turns its objects into Box2D bodies in
 * the shared world, and draws its tile layers as a stage actor. load must run before draw, the
 * size getters or disposeTileMap, since it creates the map, the renderer and the sizes they read.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.AtlasTmxMapLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylelio.gnomies.manager.WorldManager;
import com.cylelio.gnomies.render.tile.Box2DMapObjectParser;
import com.cylelio.gnomies.screen.GameScreen;

import org.apache.log4j.Logger;

public class Map extends Actor {

    private TiledMap tiledMap;

    private OrthogonalTiledMapRenderer tiledMapRenderer;

    private String map;

    private float width;

    private float height;

    private Logger logger;

    public Map(String map) {
        this.map = map;
        logger = Logger.getLogger(Map.class);
    }

    public void load(){
        tiledMap = new TiledMap();

        // Any exception from the atlas-based loader falls back to the plain TMX loader; a failure
        // there is not caught and propagates out of load.
        try {
            tiledMap = new AtlasTmxMapLoader().load(map);
        } catch (Exception e){
            logger.info("ATLAS TMX LOADER FAILED TO LOAD. USING NORMAL TMX LOADER");
            tiledMap = new TmxMapLoader().load(map);
        }
        MapProperties prop = tiledMap.getProperties();
        int mapWidth = prop.get("width", Integer.class);
        int mapHeight = prop.get("height", Integer.class);
        int tilePixelWidth = prop.get("tilewidth", Integer.class);
        int tilePixelHeight = prop.get("tileheight", Integer.class);
        // Pixel size is tile count times tile size; for example, 40 tiles of 32 pixels give a
        // width of 1280.
        width = mapWidth * tilePixelWidth;
        height = mapHeight * tilePixelHeight;
        Box2DMapObjectParser parser = new Box2DMapObjectParser(GameScreen.getWorldToBox());
        parser.load(WorldManager.getWorld(), tiledMap);
        tiledMapRenderer = new OrthogonalTiledMapRenderer(tiledMap);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The tile renderer draws with its own batch, so the stage batch is ended around it and
        // then begun again. The stage camera must be an OrthographicCamera or the cast throws.
        batch.end();
        tiledMapRenderer.setView((OrthographicCamera) getStage().getCamera());
        tiledMapRenderer.render();
        batch.begin();
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void disposeTileMap(){
        remove();
        clear();
        tiledMap.dispose();
        tiledMapRenderer.dispose();
        logger.info("Disposed of tilemap and tilemap renderer");
    }

}
