/*
 * Teleport destination carrying an id from its definition and a green Portal effect. init must run
 * before the receiver is added to the stage, because onAddedToStage places the portal that init
 * creates on the same parent.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.ReceiverDefinition;
import com.cylelio.gnomies.render.entity.effect.Portal;

public class Receiver extends BodyEntity {

    private int id;

    private Portal portalEffect;

    public Receiver(ReceiverDefinition definition) {
        super(definition);
        this.id = definition.getId();
    }

    public void init(){
        super.init();
        getBody().setBullet(true);
        // The effect is placed 17 left of and 10 above the receiver and sized 105 square.
        portalEffect = new Portal(Portal.Type.GREEN, getX()-17, getY()+10, 105, 105, 0.3f);
        portalEffect.init();
    }

    @Override
    public void onAddedToStage() {
        super.onAddedToStage();
        getParent().addActor(portalEffect);
    }

    @Override
    public void dispose() {
        // Same as the teleporter: the portal is detached and disposed before the body entity is.
        getParent().removeActor(portalEffect);
        portalEffect.dispose();
        super.dispose();
    }

    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void collidesWith(Entity entity) {
        super.collidesWith(entity);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
