/*
 * Builds the HUD spawn button for crates. The crate image is added after the background and
 * counter from the base constructor, and each call to getEntityDefinition returns a new
 * CrateDefinition.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.CrateDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class CrateIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "crate_icon";

	public CrateIcon(){
		Image crate = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		crate.setSize(40f, 40f);
		// The 40×40 square covers x 30–70 and y 30–70 inside the 100×100 icon.
		crate.setPosition(30.f, 30.f);
		addActor(crate);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		return new CrateDefinition();
	}
}
