/*
 * Shows a grid of draggable icons, one for each recognised entry in the level's list of available
 * spawns, and turns drags on them into entity previews. The constructor only stores the list and
 * sets the size, so reset() must be called to build the icons. createIcons() maps each spawn name
 * to an icon class, sets its remaining amount and attaches a drag listener. That listener asks
 * EntityManager to create, move and release a preview as the drag starts, continues and stops, and
 * tells every SpawnMenuListener when dragging starts and stops.
 */
package com.cylelio.gnomies.screen.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.cylelio.gnomies.manager.AvailableSpawn;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.screen.BaseScreen;
import com.cylelio.gnomies.screen.hud.icons.BombIcon;
import com.cylelio.gnomies.screen.hud.icons.BoulderIcon;
import com.cylelio.gnomies.screen.hud.icons.CrateIcon;
import com.cylelio.gnomies.screen.hud.icons.FanIcon;
import com.cylelio.gnomies.screen.hud.icons.LaunchPadIcon;
import com.cylelio.gnomies.screen.hud.icons.MushroomIcon;
import com.cylelio.gnomies.screen.hud.icons.PlankIcon;
import com.cylelio.gnomies.screen.hud.icons.SpawnIcon;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * A menu that displays the various items the user can place in the level.
 * 
 */
public class SpawnMenu extends Group {

	private static final Logger LOGGER = Logger.getLogger(SpawnMenu.class);

	/**
	 * The list is held by reference and reread on every reset(), so changes made to it elsewhere
	 * show up at the next rebuild.
	 */
	private final ArrayList<AvailableSpawn> availableSpawns;
	private ArrayList<SpawnIcon> icons = new ArrayList<SpawnIcon>();
	private ArrayList<SpawnMenuListener> spawnMenuListeners = new ArrayList<SpawnMenuListener>();
	
	public SpawnMenu(ArrayList<AvailableSpawn> availableSpawns) {
		this.availableSpawns = availableSpawns;
		this.setSize(100, 300);
	}
	
	/**
	 * Removes the current icons before rebuilding them from the same list. Menu listeners are
	 * cleared only when icons existed, so listeners added before the first reset survive it, but
	 * any later reset drops them and they must be added again.
	 */
	public void reset() { 
		if (!icons.isEmpty()) { 
			for (SpawnIcon icon : icons) {
				this.removeActor(icon);
			}
			icons.clear();
			spawnMenuListeners.clear();
		}
		createIcons();
	}


	/**
	 * A null list gives no icons. Names are matched exactly, including case. An unknown name is
	 * logged and gets no icon but still takes a grid slot, leaving an empty gap.
	 */
	private void createIcons() {
		if (availableSpawns != null) {
			int row = 0;
			int col = 0;
			for (int i = 0; i < availableSpawns.size(); i++) {
				
				AvailableSpawn spawn = availableSpawns.get(i);
				String spawnName = spawn.getName();
				SpawnIcon icon = null;
				if ("plank".equals(spawnName)) {
					icon = new PlankIcon();
				} else if ("mushroom".equals(spawnName)) {
					icon = new MushroomIcon();
				} else if ("boulder".equals(spawnName)) {
					icon = new BoulderIcon();
				} else if ("fan".equals(spawnName)) {
					icon = new FanIcon();
				}
				else if ("bomb".equals(spawnName)) {
					icon = new BombIcon();
				}
				else if ("crate".equals(spawnName)) {
					icon = new CrateIcon();
				}
				else if ("launchPad".equals(spawnName)) { 
					icon = new LaunchPadIcon();
				}
				
				if (icon != null) {
					// x steps by 110 per column and y falls by 110 per row from 210 below the
					// virtual screen height. For example, the seventh spawn (i = 6) lands at row
					// 1, column 1, so x = 110 and y = VIRTUAL_SCREEN_HEIGHT - 320.
					icon.setPosition(col * 110, BaseScreen.VIRTUAL_SCREEN_HEIGHT - (row*110) - 210);
					icon.setRemainingSpawn(spawn.getAmount());
					icon.addListener(new SpawnMenuItemListener(icon));
					addActor(icon);
					icons.add(icon);
				} else { 
					LOGGER.error(spawnName + " is not a valid entity name.");
				}
				
				// Icons are laid out in columns of five
				row++;
				if (row >= 5) {
					row = 0;
					col++;
				}
			}
		}
	}

	public void addSpawnMenuListener(SpawnMenuListener spawnMenuListener) {
		spawnMenuListeners.add(spawnMenuListener);
	}

	private class SpawnMenuItemListener extends DragListener {

		private SpawnIcon spawnItem;

		public SpawnMenuItemListener(SpawnIcon spawnItem) {
			this.spawnItem = spawnItem;
		}

		public void dragStart(InputEvent event, float x, float y, int pointer) {
			// The offset is set to zero before the preview is created, so no offset set by an
			// earlier call applies to this one.
			EntityManager.setEntityPreviewOffset(new Vector2(0, 0));
			EntityManager.createEntityPreview(spawnItem);

			for (SpawnMenuListener spawnMenuListener : spawnMenuListeners) {
				spawnMenuListener.startedDragging();
			}

			super.dragStart(event, x, y, pointer);
		};

		public void drag(InputEvent event, float x, float y, int pointer) {
			EntityManager.moveEntityPreview();

			super.drag(event, x, y, pointer);
		};

		public void dragStop(InputEvent event, float x, float y, int pointer) {
			// The base drag state is stopped first, then listeners are told, and the preview is
			// released last.
			super.dragStop(event, x, y, pointer);
			for (SpawnMenuListener spawnMenuListener : spawnMenuListeners) {
				spawnMenuListener.stoppedDragging();
			}

			EntityManager.releaseEntityPreview();

		};
	}
}
