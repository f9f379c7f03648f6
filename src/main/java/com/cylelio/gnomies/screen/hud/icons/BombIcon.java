/*
 * Builds the HUD spawn button for bombs. The base constructor runs first and adds the background
 * and counter, so the bomb image added here is drawn on top of them.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.manager.entitydefinitions.BombDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;

public class BombIcon extends SpawnIcon {
	public static final String ICON_TEXTURE = "bomb_icon";
	
	public BombIcon(){
		Image bomb = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", ICON_TEXTURE, false);
		bomb.setSize(40f, 49f);
		// The 40×49 image spans x 30–70 and y 30–79 in the 100×100 icon, so it is centred
		// horizontally.
		bomb.setPosition(30.f, 30.f);
		addActor(bomb);
	}
	
	@Override
	public EntityDefinition getEntityDefinition(){
		// Each call returns a new BombDefinition instead of a shared one.
		return new BombDefinition();
	}
}
