/*
 * Sends body entities that touch its sensor to the linked Receiver's position, showing a
 * Teleportation effect at both ends. init creates the sensor above the body and a blue Portal
 * effect, which onAddedToStage puts on the parent and dispose removes again. sensorTrigger first
 * checks the area around the receiver, and each effect it spawns is disposed by a delayed
 * RemoveTeleportationEffect action.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.entitydefinitions.EffectDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.TeleporterDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.render.entity.effect.Portal;
import com.cylelio.gnomies.render.entity.effect.Teleportation;
import com.cylelio.gnomies.screen.GameScreen;

import java.util.List;

public class Teleporter extends BodyEntity {

    /**
     * Side of each effect square relative to the entity's smaller dimension.
     */
    private static final float TELEPORTATION_RATIO = 1.5f;

    private Receiver receiver;

    private Portal portalEffect;

    public Teleporter(TeleporterDefinition definition, Receiver receiver) {
        super(definition);
        this.receiver = receiver;
    }

    public void init(){
        super.init();
        getBody().setBullet(true);
        createSensors();
        portalEffect = new Portal(Portal.Type.BLUE, getX()-17, getY()+10, 105, 105, 0.3f);
        portalEffect.init();
    }

    @Override
    public void onAddedToStage() {
        super.onAddedToStage();
        getParent().addActor(portalEffect);
    }

    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void collidesWith(Entity entity) {
        super.collidesWith(entity);
    }

    /**
     * The sensor is a third of the width and half the height, centred at half the width and at 1.5
     * times the height. For a height of 40 it spans y 50 to 70, wholly above the body's own
     * height.
     */
    public void createSensors(){
        float tpWidth = GameScreen.convertToBox(getWidth()/3);
        float tpHeight = GameScreen.convertToBox(getHeight()/2);
        float tpCenterX = GameScreen.convertToBox(getWidth()/2);
        float tpCenterY = GameScreen.convertToBox(getHeight()+getHeight()/2);
        Vector2 tpSize = new Vector2(tpWidth/2,tpHeight/2);
        Vector2 tpPos = new Vector2(tpCenterX,tpCenterY);
        FixtureDef tp = ShapeFixtureDefCreator.rectangleSensorCreator(tpSize, tpPos);
        getBody().createFixture(tp);
    }

    @Override
    public void sensorTrigger(Entity entity) {
        boolean blocked = false;
        // Nothing happens once the receiver is disposed, or for entities without a body.
        if (!receiver.isDisposed() && entity instanceof BodyEntity) {
            BodyEntity bodyEntity = (BodyEntity) entity;
            // Any entity other than a Receiver found around the receiver, in an area of the
            // incoming entity's size, blocks the teleport so the exit must be clear.
            List<Entity> detectedEntities = EntityManager.detectEntitiesAround(receiver,entity.getWidth(), entity.getHeight());
            for(Entity detectedEntity : detectedEntities){
                if(!(detectedEntity instanceof Receiver)){
                    blocked = true;
                    break;
                }
            }
            if(!blocked) {
                GameController.getAudioManager().playSound("data/entities/sounds/portal.mp3", false);
                Teleportation teleportationEffect = new Teleportation(createTeleportationEffectDef(entity));
                teleportationEffect.init();
                getParent().addActor(teleportationEffect);
                // The effect is disposed by an action that runs after a 0.035 second delay.
                teleportationEffect.addAction(Actions.delay(0.035f, new RemoveTeleportationEffect(teleportationEffect)));
                // The receiver's stage coordinates are converted to box units and the angle is set
                // to 0; the entity's velocity is not changed here.
                bodyEntity.transformNextStep(GameScreen.convertToBox(receiver.getX()), GameScreen.convertToBox(receiver.getY()), 0f);
                // The second effect is centred as if the entity's bottom-left were already at the
                // receiver's x and y.
                Teleportation teleportationEffect2 = new Teleportation(createTeleportationEffectDefAtPos(entity, receiver.getX(), receiver.getY()));
                teleportationEffect2.init();
                getParent().addActor(teleportationEffect2);
                teleportationEffect2.addAction(Actions.delay(0.035f, new RemoveTeleportationEffect(teleportationEffect2)));
            }
        }
    }

    /**
     * One-shot action: act disposes the effect and returns true, so the action finishes after its
     * first run.
     */
    private class RemoveTeleportationEffect extends Action {

        private Teleportation teleportation;

        private RemoveTeleportationEffect(Teleportation teleportation){
            this.teleportation = teleportation;
        }

        @Override
        public boolean act(float delta) {
            teleportation.dispose();
            return true;
        }
    }

    /**
     * Builds a square 1.5 times the entity's smaller side, centred on the entity. For example, a
     * 20 by 40 entity at (100, 50) has centre (110, 70), side 30 and start (95, 55).
     */
    private EffectDefinition createTeleportationEffectDef(Entity entity){
        float width;
        if(entity.getWidth()<entity.getHeight()){
            width = entity.getWidth();
        } else {
            width = entity.getHeight();
        }
        Vector2 entityCenter = new Vector2(entity.getX()+entity.getWidth()/2, entity.getY()+entity.getHeight()/2);
        Rectangle entityTeleportationZone = new Rectangle(
                entityCenter.x-(width*TELEPORTATION_RATIO)/2,
                entityCenter.y-(width*TELEPORTATION_RATIO)/2,
                width*TELEPORTATION_RATIO,
                width*TELEPORTATION_RATIO);
        EffectDefinition teleportEffectDef = new EffectDefinition();
        teleportEffectDef.setName("teleportation");
        teleportEffectDef.setStartX(entityTeleportationZone.getX());
        teleportEffectDef.setStartY(entityTeleportationZone.getY());
        teleportEffectDef.setWidth(entityTeleportationZone.getWidth());
        teleportEffectDef.setHeight(entityTeleportationZone.getHeight());
        return teleportEffectDef;
    }

    /**
     * Builds the same square, but centred on an entity of this size placed with its bottom-left at
     * x and y instead of at its current position.
     */
    private EffectDefinition createTeleportationEffectDefAtPos(Entity entity, float x, float y){
        float width;
        if(entity.getWidth()<entity.getHeight()){
            width = entity.getWidth();
        } else {
            width = entity.getHeight();
        }
        Vector2 entityCenter = new Vector2(entity.getWidth()/2+x, entity.getHeight()/2+y);
        Rectangle entityTeleportationZone = new Rectangle(
                entityCenter.x-(width*TELEPORTATION_RATIO)/2,
                entityCenter.y-(width*TELEPORTATION_RATIO)/2,
                width*TELEPORTATION_RATIO,
                width*TELEPORTATION_RATIO);
        EffectDefinition teleportEffectDef = new EffectDefinition();
        teleportEffectDef.setName("teleportation");
        teleportEffectDef.setStartX(entityTeleportationZone.getX());
        teleportEffectDef.setStartY(entityTeleportationZone.getY());
        teleportEffectDef.setWidth(entityTeleportationZone.getWidth());
        teleportEffectDef.setHeight(entityTeleportationZone.getHeight());
        return teleportEffectDef;
    }

    /**
     * The portal is detached from the parent and disposed before the body entity itself.
     */
    @Override
    public void dispose() {
        getParent().removeActor(portalEffect);
        portalEffect.dispose();
        super.dispose();
    }
}
