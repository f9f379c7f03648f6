/*
 * Entity tied to the SpawnIcon it was created for. Its collision and sensor callbacks are empty,
 * so contacts with it have no effect, and getSpawnItem returns that icon.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.screen.hud.icons.SpawnIcon;

public class Preview extends Entity {

    private final SpawnIcon spawnItem;

    public Preview(SpawnIcon spawnItem, EntityDefinition definition) {
        super(definition);
        this.spawnItem = spawnItem;
    }

    @Override
    public void collidesWith(Entity entity) {

    }

    @Override
    public void sensorTrigger(Entity entity) {

    }

    public SpawnIcon getSpawnItem() {
        return spawnItem;
    }
}
