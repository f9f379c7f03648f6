package com.cylelio.gnomies.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Manages resources caching.
 * </br></br>
 * Provides utility methods to load, cache and retrieve resources from an
 * underlying {@link AssetManager} and other stuff that are useful to resources management.
 */
public class ResourcesManager {
	
	/**
	 * Added to the line height and to the line spacing of every generated font. For example, a
	 * line height of 30 becomes 40.
	 */
	private final int FONT_ADDITIONAL_HEIGHT_FOR_WRAPPING_PURPOSE = 10;

	private Logger logger;
	
	/**
	 * Owns every loaded texture and atlas. assetManager.clear() in emptyCache disposes all of
	 * them.
	 */
	private AssetManager assetManager;
	
	/**
	 * Stores texture regions, in order to avoid regions multiple retrieval to produce one.
	 * <p>
	 * Regions from a same atlas are stored together. The table is thus of the form :
	 * <br>{atlas_file_path : {region_key : TextureRegion}}
	 * <p>
	 * E.g. '{'textures/main.atlas : {test_region : TextureRegion(test_region), test_diff_region : TextureRegion(test_diff_region)}}'
	 */
	private HashMap<String, HashMap<String, TextureRegion>> atlasCache;
	
	/**
	 * Generator producing fonts of any size from the game's TrueType font.
	 */
	private FreeTypeFontGenerator generator;
	
	/**
	 * Cache for freestyle fonts generation 
	 */
	private HashMap<Integer,BitmapFont> fontCache;
	
	/**
	 * Maps contain json files that provide a description of how textures in a given
	 * texture atlas must be arranged to create an animation.
	 */
	private HashMap<String, SkeletonData> animationJsonCache;
	
	/**
	 * Creating an instance reads the TrueType font file at once, so Gdx.files must already be
	 * available.
	 */
	public ResourcesManager() {
		logger = Logger.getLogger(ResourcesManager.class);
		assetManager = new AssetManager();
		atlasCache = new HashMap<String, HashMap<String, TextureRegion>>();
		generator = new FreeTypeFontGenerator(Gdx.files.internal("data/gnomies.ttf"));
		fontCache = new HashMap<Integer, BitmapFont>();
		animationJsonCache = new HashMap<String, SkeletonData>();
	}
	
	/**
	 * Empty the cache the media that were loaded
	 */
	public void emptyCache() {
		logger.info("Clearing Cache");
		// Region caches are emptied before the assets are cleared, because the cached regions
		// point into atlas textures that assetManager.clear() disposes.
		for ( String atlas : atlasCache.keySet() ) {
			HashMap<String, TextureRegion> regionCache = atlasCache.get(atlas);
			regionCache.clear();
		}
		atlasCache.clear();
		animationJsonCache.clear();
		//clear fonts
		clearFontCache();
		//clear sounds
		GameController.getAudioManager().emptySoundCache();
		//clear textures
		assetManager.clear();
	}
	
	/**
	 * Advances the asynchronous loading of queued assets.
	 */
	public void update() {
		// Each call loads only part of the queue, so keep calling it until getProgress() reaches
		// 100.
		assetManager.update();
	}

	/**
	 * @return the progress of loading assets (in percentage)
	 */
	public float getProgress() {
		// AssetManager reports progress from 0 to 1, so 0.5 becomes 50.
		return assetManager.getProgress() * 100;
	}
	
	/**
	 * Finish loading any items from the manager synchronously (ie blocking). 
	 */
	public void finishLoading() {
		assetManager.finishLoading();
	}

	/**
	 * Queue textures for loading in the cache. 
	 * gen_mipmaps = false
	 * 
	 * @param fileNames files to be loaded
	 */
	public void loadTextures(String... fileNames) {
		for ( String fileName : fileNames) {
			loadMipMapTexture(fileName, false);
		}
	}
	
	/**
	 * Queue mipmaps textures for loading in the cache. 
	 * gen_mipmaps = true
	 * 
	 * @param fileNames files to be loaded
	 */
	public void loadMipMapTextures(String... fileNames) {
		for ( String fileName : fileNames) {
			loadMipMapTexture(fileName, true);
		}
	}
	
	/**
	 * Queue one texture for loading in the cache
	 * 
	 * @param fileName the texture to be loaded
	 */
	public void loadTexture(String fileName) {
		loadMipMapTexture(fileName, false);
	}
	
	/**
	 * Queue a texture for loading in the cache, unless it is already loaded.
	 *
	 * @param fileName the file
	 * @param gen_mipmaps whether to generate mip maps for the TextureParameter
	 */
	public void loadMipMapTexture(String fileName, boolean gen_mipmaps) {
		// Failures are only logged and nothing is thrown, so a later getTexture for this file
		// returns null.
		try {
			// A texture that is already loaded is skipped, so calling this again for the same file
			// does not reload it.
			if (!assetManager.isLoaded(fileName)) {
				if (gen_mipmaps) {
					TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
					param.genMipMaps = true;
					logger.info("Caching mipmapped texture " + fileName + ".");
					assetManager.load(fileName, Texture.class, param);
				} else {
					logger.info("Caching texture " + fileName + ".");
					assetManager.load(fileName, Texture.class);
				}
			}
		} catch (Exception e) {
			logger.error("Cannot load texture " + fileName + ".", e);
		}
	}
	
	/**
	 * Load Atlas
	 * 
	 * @param fileName filename of the atlas to load
	 */
	public void loadTextureAtlas(String fileName) {
		try {
			if (!assetManager.isLoaded(fileName)) {
				logger.info("Caching texture atlas " + fileName + ".");
				assetManager.load(fileName, TextureAtlas.class);
				// This blocks until the whole queue is loaded, not just this atlas, so textures
				// queued earlier finish here too.
				assetManager.finishLoading();
			}
		} catch (Exception e) {
			logger.error("Cannot load texture atlas " + fileName + ".", e);
		}
	}

	/**
	 * Utility method that loads a file from path in the cache and finish the
	 * loading operation immediately (the call is blocked until the loading is
	 * resolved).
	 * 
	 * @param fileName
	 *            file to be loaded
	 */
	public void loadTextureNow(String fileName) {
		loadTexture(fileName);
		finishLoading();
	}

	/**
	 * Get a texture from cache
	 * 
	 * @param fileName filename of the texture to load
	 * @return the Texture corresponding to fileName or null if not in cache
	 */
	public Texture getTexture(String fileName) {
		Texture texture = null;
		try {
			// AssetManager throws for a file that is not loaded. The exception is logged and null
			// is returned.
			texture = assetManager.get(fileName);
		} catch (Exception e) {
			logger.error("Cannot get texture " + fileName + ".", e);
		}
		return texture;
	}
	
	/**
	 * Get a texture atlas from the cache
	 * 
	 * @param fileName filename of TextureAtlas to load
	 * @return the TextureAtlas corresponding to fileName or null if not in cache
	 */
	public TextureAtlas getTextureAtlas(String fileName) {
		TextureAtlas textureAtlas = null;
		try {
			textureAtlas = assetManager.get(fileName);
		} catch (Exception e) {
			logger.error("Cannot get texture " + fileName + ".", e);
		}
		return textureAtlas;
	}
	
	/**
	 * Get a texture from an atlas
	 * 
	 * @param textureAtlas file where the region is
	 * @param region region to get
	 * @return texture from an atlas
	 */
	public TextureRegion getTextureRegion(String textureAtlas, String region) {
		// Regions of this atlas must already be cached through loadTextureRegions. A region name
		// that was never cached yields null.
		HashMap<String, TextureRegion> regionCache = atlasCache.get(textureAtlas);
		return regionCache.get(region);
	}
	
	/**
	 * Cache texture regions of a specific atlas
	 * 
	 * @param textureAtlas file where region is
	 * @param regions regions to put in the HashMap
	 */
	public void loadTextureRegions(String textureAtlas, String... regions){
		//try to retrieve the cache for this atlas (as these regions belong to the said atlas)
		HashMap<String, TextureRegion> regionCache = atlasCache.get(textureAtlas);
		//detect that no region batch has already been cached for this atlas
		boolean newRegionCache = false;
		// A new map is registered only after the loop. An existing map is filled in place and
		// needs no re-put.
		if ( regionCache == null ) {
			regionCache = new HashMap<String, TextureRegion>();
			newRegionCache = true;
		}
		
		for ( String region : regions ) {
			//ensure that the current region hasn't already been cached
			TextureRegion textureRegion = regionCache.get(region);
			//if not cached, then cache it
			if ( textureRegion == null ) {
				logger.info("Caching texture region " + region + " from atlas " + textureAtlas + ".");
				// The atlas must already be loaded, for example through loadTextureAtlas, before
				// regions can be read from it.
				TextureAtlas atlas = getTextureAtlas(textureAtlas);
				// findRegion returns null for an unknown name. That null is stored and the lookup
				// is tried again on the next call.
				textureRegion = atlas.findRegion(region);
				regionCache.put(region, textureRegion);
			}
		}
		
		if ( newRegionCache ) {
			atlasCache.put(textureAtlas, regionCache);
		}
	}
	
	/**
	 * Get a font to the desired size from cache
	 * 
	 * @param size size of the font
	 * @return the font corresponding to size or null if it fails
	 */
	public BitmapFont getFont(int size) {
		// The font is generated synchronously the first time a size is requested. Later calls
		// return the same instance.
		loadFont(size);
		return fontCache.get(size);
	}
	
	/**
	 * Synchronous. Generate and store a BitmapFont to the desired dimension 
	 * 
	 * @param size font size in pixel
	 */
	public void loadFont(int size) {
		if (!fontCache.containsKey(size)) {
			logger.info("Caching font size " + size + ".");
			FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
			parameter.size = size;
			BitmapFont font = generator.generateFont(parameter);
			font.getData().lineHeight += FONT_ADDITIONAL_HEIGHT_FOR_WRAPPING_PURPOSE; 
			// down is negative, so subtracting here widens the gap between wrapped lines by the
			// same amount added to lineHeight.
			font.getData().down -= FONT_ADDITIONAL_HEIGHT_FOR_WRAPPING_PURPOSE;
			fontCache.put(size, font);
		}
	}
	
	/**
	 * Checks which fonts are in the cache and regenerates them 
	 */
	public void reloadFonts() {
		//store font size required
		Collection<Integer> fontsToReload = new ArrayList<Integer>(fontCache.keySet());
		//clear the existing
		clearFontCache();
		
		// The sizes were copied before clearing because keySet is a live view, and clearFontCache
		// empties it.
		for (Integer size : fontsToReload) {
			loadFont(size);
		}
	}
	
	/**
	 * With a texture atlas and an entity, retrieve the Spine skeletal animation data
	 * that will help to setup an animation.
	 * 
	 * @param atlas texture atlas from which regions for the animation will be retrieved
	 * @param entity entity for which animation must be created
	 * @return the Spine skeletal animation data that will help to setup an animation
	 */
	public SkeletonData getSkeletonData(TextureAtlas atlas, Entity entity) {
		// Cached by entity name only. The atlas and scale from the first call for a name are used
		// for every later call with that name.
		String entityName = entity.getName();
		//if the given entity is not cached, then it must be so
		if ( !animationJsonCache.containsKey(entityName) ) {
			logger.info("Caching " + entityName + " skeleton data.");
			// The file is data/entities/animations/<name>.json, so the name "gnome" reads
			// data/entities/animations/gnome.json.
			SkeletonJson json = new SkeletonJson(atlas);
			//support arbitrary scale for the height. The width will be scaled accordingly. 
			json.setScale(entity.getScaleY());
			//load the json animation data that describes how the animation must be displayed
			SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("data/entities/animations/" + entityName + ".json"));
			animationJsonCache.put(entityName, skeletonData);
		}
		
		return animationJsonCache.get(entityName);
	}
	
	/**
	 * Empties the font cache and recreates the font generator
	 */
	private void clearFontCache() {
		long start = System.currentTimeMillis();

		// The old generator is disposed to release its native FreeType resources. loadFont uses
		// the new one afterwards.
		generator.dispose();
		generator = new FreeTypeFontGenerator(Gdx.files.internal("data/gnomies.ttf"));
		fontCache.clear();//we're generating a whole new collection of fonts -> completely empty the cache

		logger.info("Clearing font cache took " + (System.currentTimeMillis() - start) + " ms.");
	}
	
}
