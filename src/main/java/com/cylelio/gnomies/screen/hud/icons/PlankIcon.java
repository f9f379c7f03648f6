/*
 * Builds the HUD spawn button for planks. The upright plank image is layered over the base
 * background and counter, and each call to getEntityDefinition returns a new PlankDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.PlankDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class PlankIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "plank_icon";

	public PlankIcon(){
		Image plank = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		plank.setSize(20f, 49f);
		// The 20×49 image covers x 40–60, which centres it horizontally, and y 20–69.
		plank.setPosition(40.f, 20.f);
		addActor(plank);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new PlankDefinition();
	}
}
