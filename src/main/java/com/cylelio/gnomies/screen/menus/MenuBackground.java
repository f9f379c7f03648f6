/*
 * Builds the menu backdrop as one Group: a fill-scaled sky, clouds from a CloudGenerator that
 * shares the group, and a foreground scaled to fill vertically. load queues the textures and must
 * come before create, and resize must follow create because it moves the foreground.
 */
package com.cylelio.gnomies.screen.menus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.screen.CloudGenerator;

public class MenuBackground {
	
	private static final String LANDSCAPE_ASSETS = "data/landscape/";
	
	private static final String SKY_TEXTURE = "data/landscape/sky.png";
	private static final String FOREGROUND_TEXTURE = "data/landscape/foreground.png";
	
	private Group backgroundGroup;
	private Image sky;
	private Image foreground;
	private CloudGenerator cloudGenerator;
	
	public MenuBackground() {
		backgroundGroup = new Group();
		
		cloudGenerator = new CloudGenerator(backgroundGroup);
	}
	
	public void load() {
		GameController.getResourcesManager().loadTextures(
				SKY_TEXTURE,
				FOREGROUND_TEXTURE
		);
		
		cloudGenerator.load(LANDSCAPE_ASSETS);
	}
	
	public void create() {
		// Scene2d draws children in insertion order, so the sky lies behind everything and the
		// foreground on top of anything added between them.
		sky = ImageCreator.createFillScaled(SKY_TEXTURE, true);
		backgroundGroup.addActor(sky);
		
		cloudGenerator.create();
		
		foreground = ImageCreator.createFillYScaled(FOREGROUND_TEXTURE, true);
		backgroundGroup.addActor(foreground);
	}
	
	public void destroy() {
		cloudGenerator.destroy();
	}
	
	public Group getGroup() {
		return backgroundGroup;
	}
	
	public void resize(int width, int height) {
		backgroundGroup.setSize(width, height);
		// After setSize the group width equals width, so x comes out 0.
		foreground.setPosition(width - backgroundGroup.getWidth(), 0);
	}
	
	
}
