/*
 * Body entity whose init switches bullet mode off, unlike LaunchPad, Mushroom, Plank, Receiver and
 * Teleporter, which turn it on.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.VerticalBridgeDefinition;

public class VerticalBridge extends BodyEntity {

    public VerticalBridge(VerticalBridgeDefinition definition) {
        super(definition);
    }

    public void init(){
        super.init();
        getBody().setBullet(false);
    }

    public void act(float delta) {
        super.act(delta);
    }

}
