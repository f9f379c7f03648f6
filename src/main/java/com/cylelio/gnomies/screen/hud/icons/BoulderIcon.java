/*
 * Builds the HUD spawn button for boulders. The boulder image is added after the base background
 * and counter, so it is drawn above them, and each call to getEntityDefinition returns a new
 * BoulderDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.BoulderDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class BoulderIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "boulder_icon";

	public BoulderIcon(){
		Image boulder = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		boulder.setSize(40f, 37f);
		// The 40×37 image covers x 30–70 and y 30–67, which keeps it centred horizontally in the
		// 100-wide icon.
		boulder.setPosition(30.f, 30.f);
		addActor(boulder);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new BoulderDefinition();
	}
}
