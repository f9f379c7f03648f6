/*
 * Builds the HUD spawn button for mushrooms. The mushroom image is layered over the base
 * background and counter, and each call to getEntityDefinition returns a new MushroomDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.MushroomDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class MushroomIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "mushroom_icon";

	public MushroomIcon(){
		Image mushroom = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		mushroom.setSize(45f, 34f);
		// The 45×34 image covers x 28–73, about half a pixel right of centre, and y 30–64.
		mushroom.setPosition(28f, 30f);
		addActor(mushroom);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new MushroomDefinition();
	}
}
