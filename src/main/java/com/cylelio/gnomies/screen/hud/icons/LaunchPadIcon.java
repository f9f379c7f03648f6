/*
 * Builds the HUD spawn button for launch pads. The thin pad image sits over the base background
 * and counter, and each call to getEntityDefinition returns a new LaunchPadDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.LaunchPadDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class LaunchPadIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "launchPad_icon";

	public LaunchPadIcon(){
		Image launchPad = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		launchPad.setSize(70f, 7f);
		// The 70×7 image covers x 15–85, which centres it horizontally, and y 45–52.
		launchPad.setPosition(15f, 45f);
		addActor(launchPad);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new LaunchPadDefinition();
	}
}
