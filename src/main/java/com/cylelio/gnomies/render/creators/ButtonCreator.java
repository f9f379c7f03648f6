/*
 * Builds scene2d Buttons from named atlas regions or from whole textures, all fetched through
 * GameController's resources manager. Each overload wraps every region in a TextureRegionDrawable
 * and passes one, two or three of them to the Button constructor in up, down, checked order. The
 * texture overloads also set the min and mag filters on each Texture before wrapping it. No state
 * is kept between calls, and every call returns a new Button.
 */
package com.cylelio.gnomies.render.creators;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cylelio.gnomies.GameController;

public class ButtonCreator {

	/**
	 * Reads the region straight from the atlas with findRegion. The other atlas overloads instead
	 * ask the resources manager for the region by atlas name and region name.
	 */
	public static Button createFromAtlas(String atlasFileName, String regionFileName) {

		TextureAtlas textureAtlas = GameController.getResourcesManager()
				.getTextureAtlas(atlasFileName);

		TextureRegion btnRegion = textureAtlas.findRegion(regionFileName);

		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		return new Button(btnDrawable);
	}

	/**
	 * regionFileName1 becomes the up image and regionFileName2 the image shown while pressed. Both
	 * regions come from the same atlas.
	 */
	public static Button createFromAtlas(String atlasFileName, String regionFileName1, String regionFileName2) {

		TextureRegion btnRegion = GameController.getResourcesManager()
				.getTextureRegion(atlasFileName, regionFileName1);

		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		TextureRegion btnDownRegion = GameController.getResourcesManager()
				.getTextureRegion(atlasFileName, regionFileName2);

		Drawable btnDownDrawable = new TextureRegionDrawable(btnDownRegion);

		return new Button(btnDrawable, btnDownDrawable);
	}

	/**
	 * regionFileName3 becomes the checked drawable, which the Button shows while it is toggled on.
	 */
	public static Button createFromAtlas(String atlasFileName, String regionFileName1, String regionFileName2, String regionFileName3) {

		TextureRegion btnRegion = GameController.getResourcesManager()
				.getTextureRegion(atlasFileName, regionFileName1);

		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		TextureRegion btnDownRegion = GameController.getResourcesManager()
				.getTextureRegion(atlasFileName, regionFileName2);

		Drawable btnDownDrawable = new TextureRegionDrawable(btnDownRegion);

		TextureRegion btnCheckedRegion = GameController.getResourcesManager()
				.getTextureRegion(atlasFileName, regionFileName3);

		Drawable btnCheckedDrawable = new TextureRegionDrawable(btnCheckedRegion);

		return new Button(btnDrawable, btnDownDrawable, btnCheckedDrawable);
	}

	/**
	 * Uses the whole texture as one region. The mipmapped filter comes from the caller's flag
	 * here, whereas ImageCreator.create decides it from the texture data.
	 */
	public static Button create(String fileName, boolean mipMap) {

		Texture texture = GameController.getResourcesManager().getTexture(fileName);

		if (mipMap) {
			// The filter is set on the Texture object itself. It therefore holds for anything else
			// drawing from that same object, not only this button.
			texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		} else {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		TextureRegion btnRegion = new TextureRegion(texture);

		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		return new Button(btnDrawable);
	}

	/**
	 * Applies the same filter pair to both textures, so the released and pressed images are
	 * sampled the same way when scaled.
	 */
	public static Button create(String fileName, String clickedFileName, boolean mipMap) {

		Texture texture = GameController.getResourcesManager().getTexture(fileName);
		Texture clickedTexture = GameController.getResourcesManager().getTexture(clickedFileName);

		if (mipMap) {
			texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			clickedTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		} else {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			clickedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		TextureRegion btnRegion = new TextureRegion(texture);
		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		TextureRegion btnDownRegion = new TextureRegion(clickedTexture);
		Drawable btnDownDrawable = new TextureRegionDrawable(btnDownRegion);

		return new Button(btnDrawable, btnDownDrawable);
	}

	/**
	 * All three textures get the same filter pair, and checkedFileName becomes the checked
	 * drawable.
	 */
	public static Button create(String fileName, String clickedFileName, String checkedFileName, boolean mipMap) {

		Texture texture = GameController.getResourcesManager().getTexture(fileName);
		Texture clickedTexture = GameController.getResourcesManager().getTexture(clickedFileName);
		Texture checkedTexture = GameController.getResourcesManager().getTexture(checkedFileName);

		if (mipMap) {
			texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			clickedTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
			checkedTexture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
		} else {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			clickedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			checkedTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		TextureRegion btnRegion = new TextureRegion(texture);
		Drawable btnDrawable = new TextureRegionDrawable(btnRegion);

		TextureRegion btnDownRegion = new TextureRegion(clickedTexture);
		Drawable btnDownDrawable = new TextureRegionDrawable(btnDownRegion);

		TextureRegion btnCheckedRegion = new TextureRegion(checkedTexture);
		Drawable btnCheckedDrawable = new TextureRegionDrawable(btnCheckedRegion);

		return new Button(btnDrawable, btnDownDrawable, btnCheckedDrawable);
	}
}
