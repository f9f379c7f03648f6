/*
 * Builds the HUD spawn button for fans. The wide, flat fan image is layered over the base
 * background and counter, and each call to getEntityDefinition returns a new FanDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class FanIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "fan_icon";
	
	public FanIcon(){
		Image fan = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		fan.setSize(66f, 18f);
		// Placing the 66×18 image at (17, 38) spans x 17–83, centring it horizontally, and y
		// 38–56.
		fan.setPosition(17f, 38f);
		addActor(fan);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new FanDefinition();
	}
}
