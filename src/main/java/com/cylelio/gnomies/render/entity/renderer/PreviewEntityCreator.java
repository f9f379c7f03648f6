package com.cylelio.gnomies.render.entity.renderer;

import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.entity.Preview;
import com.cylelio.gnomies.screen.hud.icons.SpawnIcon;

import org.apache.log4j.Logger;

public class PreviewEntityCreator {

	private final static Logger LOGGER = 
			Logger.getLogger(PreviewEntityCreator.class);

	/**
	 * Creates and initializes a preview entity.
	 * @param spawnItem
	 * @param entityDef
	 * @return Preview entity; init failures are logged, not thrown
	 */
	public static Preview create(SpawnIcon spawnItem, EntityDefinition
			entityDef) {
		// init failures are caught and logged, so the caller may get a Preview whose init did not
		// complete. Errors are not caught.
		Preview preview = new Preview(spawnItem, entityDef);
		try {
			preview.init();
		} catch (Exception e) {
			LOGGER.error("Could not create preview of entity " +
					preview.getName(), e);
		}
		return preview;
	}
}
