/*
 * Base for the HUD spawn buttons. Each one is a 100×100 group holding a two-state background
 * button and a counter actor that draws remainingSpawn near the top-right corner. Subclasses add
 * their artwork after this constructor runs and supply the entity definition to spawn. The count
 * is only stored here, so the owner must call setRemainingSpawn to change the number shown.
 */
package com.cylelio.gnomies.screen.hud.icons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.creators.ButtonCreator;

public abstract class SpawnIcon extends Group {
	public static final String ICON_BG_TEXTURE = "icon_background";
	public static final String ICON_SELECTED_BG_TEXTURE = "icon_background_selected";
	public static final int FONT_SIZE = 12;
	
	private int remainingSpawn = 0;

	public SpawnIcon(){
		setSize(100, 100);
		Button background = ButtonCreator.createFromAtlas("data/hud/hudAtlas.atlas", ICON_BG_TEXTURE, ICON_SELECTED_BG_TEXTURE);
		background.setSize(100, 100);
		SpawnCounter spawnCount = new SpawnCounter();
		addActor(background);
		addActor(spawnCount);
	}

	public int getRemainingSpawn() {
		return remainingSpawn;
	}

	public void setRemainingSpawn(int remainingSpawn) {
		this.remainingSpawn = remainingSpawn;
	}
	
	public abstract EntityDefinition getEntityDefinition();
	
	private class SpawnCounter extends Actor{
		private BitmapFont font = GameController.getResourcesManager().getFont(FONT_SIZE);
		
		private SpawnCounter(){
			font.setColor(Color.BLACK);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha){
			final float x;
			// Counts above 9 start 3 px further left (77 instead of 80) so that both digits fit.
			// Larger counts get no further shift.
			if(remainingSpawn > 9){
				x = 100.f - 23.f;
			} else {
				x = 100.f - 20.f;
			}
			final float y = 100.f - 10.f;
			setPosition(x, y);
			Color color = font.getColor();
			// The font's own RGB is reapplied with parentAlpha on every draw, so the counter fades
			// along with its parent.
			font.setColor(color.r, color.g, color.b, parentAlpha);
			font.draw(batch, String.valueOf(remainingSpawn), getX(), getY());
		}
	}
	
	
}
