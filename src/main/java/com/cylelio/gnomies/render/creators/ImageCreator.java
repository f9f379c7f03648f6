/*
 * Builds scene2d Images from an atlas region or a whole texture, fetched through GameController's
 * resources manager. The two base methods, createFromAtlas and create, build the Image with
 * Scaling.none and apply fillParent. Every other method calls one of them and only swaps the
 * Scaling, which decides how the drawable fits the Image's laid-out size.
 */
package com.cylelio.gnomies.render.creators;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.cylelio.gnomies.GameController;

public class ImageCreator {

	public static Image createFromAtlas(String atlasFileName, String region, boolean fillParent) {

		TextureRegion textureRegion = GameController.getResourcesManager().getTextureRegion(atlasFileName, region);

		Drawable drawable = new TextureRegionDrawable(textureRegion);

		// Scaling.none draws the region at its own size whatever size the Image gets, so
		// fillParent alone does not enlarge the picture.
		Image image = new Image(drawable, Scaling.none);
		image.setFillParent(fillParent);

		return image;
	}

	public static Image createStretchScaledFromAtlas(String atlasFileName, String region, boolean fillParent) {

		Image image = createFromAtlas(atlasFileName, region, fillParent);

		// stretch ignores the aspect ratio: a 100x50 region in a 300x300 Image draws at 300x300.
		image.setScaling(Scaling.stretch);

		return image;
	}

	public static Image createFitScaledFromAtlas(String atlasFileName, String region, boolean fillParent) {

		Image image = createFromAtlas(atlasFileName, region, fillParent);

		// fit keeps the aspect ratio and stays inside the bounds: a 100x50 region in a 300x300
		// Image draws at 300x150.
		image.setScaling(Scaling.fit);

		return image;
	}

	public static Image createFillScaledFromAtlas(String atlasFileName, String region, boolean fillParent) {

		Image image = createFromAtlas(atlasFileName, region, fillParent);

		// fill keeps the aspect ratio and covers the bounds: a 100x50 region in a 300x300 Image
		// draws at 600x300.
		image.setScaling(Scaling.fill);

		return image;
	}

	public static Image createScaledYFromAtlas(String atlasFileName, String region, boolean fillParent) {

		Image image = createFromAtlas(atlasFileName, region, fillParent);

		// fillY matches the height and keeps the aspect ratio, so a 100x50 region in a 300-high
		// Image is 600 wide.
		image.setScaling(Scaling.fillY);

		return image;
	}

	public static Image create(String fileName, boolean fillParent) {

		Texture texture = GameController.getResourcesManager().getTexture(fileName);

		// The mipmapped min filter is used only when the texture data reports mipmaps; otherwise
		// both filters are plain Linear.
		if (texture.getTextureData().useMipMaps()) {

			System.out.println(fileName + " is using NoneScaled mipmap");
			texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);

		} else {
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}

		TextureRegion textureRegion = new TextureRegion(texture);

		Drawable drawable = new TextureRegionDrawable(textureRegion);

		Image image = new Image(drawable, Scaling.none);
		image.setFillParent(fillParent);

		return image;
	}

	public static Image createStretchScaled(String fileName, boolean fillParent) {

		Image image = create(fileName, fillParent);

		image.setScaling(Scaling.stretch);

		return image;
	}

	public static Image createFitScaled(String fileName, boolean fillParent) {

		Image image = create(fileName, fillParent);

		image.setScaling(Scaling.fit);

		return image;
	}

	public static Image createFillScaled(String fileName, boolean fillParent) {

		Image image = create(fileName, fillParent);

		image.setScaling(Scaling.fill);

		return image;
	}

	public static Image createFillYScaled(String fileName, boolean fillParent) {

		// Gives the same fillY scaling as createScaledYFromAtlas, applied to a whole-texture
		// Image.
		Image image = create(fileName, fillParent);

		image.setScaling(Scaling.fillY);

		return image;
	}
}
