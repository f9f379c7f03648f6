/*
 * Pushes bodies upward when they land on the pad. init turns on bullet mode and adds a thin
 * launcher fixture along the top. launchEntity receives the touching entity and the contact's
 * world manifold, picks a contact point, plays the launch sound and applies an upward impulse
 * sized by entity type.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.LaunchPadDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.screen.GameScreen;

public class LaunchPad extends BodyEntity {

    public static final String LAUNCH_SOUND = "data/entities/sounds/launchpad.mp3";

    public LaunchPad(LaunchPadDefinition definition) {
        super(definition);
    }

    public void init(){
        super.init();
        getBody().setBullet(true);
        createLauncher();
    }

    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Builds a strip 20 narrower than the pad and 6 high, centred at half the width and at y equal
     * to the pad height. Sizes are passed halved as half-extents, so a 100-wide pad gives 40 by 3
     * before conversion.
     */
    public void createLauncher(){
        float launchWidth = GameScreen.convertToBox(getWidth()-20);
        float launchHeight = GameScreen.convertToBox(6);
        float launchPosX = GameScreen.convertToBox(getWidth()/2);
        float launchPosY = GameScreen.convertToBox(getHeight());
        Vector2 launchSize = new Vector2(launchWidth/2,launchHeight/2);
        Vector2 launchPos = new Vector2(launchPosX,launchPosY);
        FixtureDef launchSensor = ShapeFixtureDefCreator.rectangleCreator(launchSize, launchPos);
        // Category bits and zero density must be set before createFixture, because Box2D copies
        // the definition when the fixture is made and later edits would not reach it.
        launchSensor.filter.categoryBits = 4096;
        launchSensor.density = 0.0f;
        getBody().createFixture(launchSensor);
    }

    public void launchEntity(Entity entity, WorldManifold worldManifold){
        Vector2 worldPoint;
        // With two contact points, push from the higher one
        if(worldManifold.getNumberOfContactPoints()==2){
            if(worldManifold.getPoints()[0].y > worldManifold.getPoints()[1].y){
                worldPoint = worldManifold.getPoints()[0];
            } else {
                worldPoint = worldManifold.getPoints()[1];
            }
        } else {
            worldPoint = worldManifold.getPoints()[0];
        }
         // Entities without a body are ignored and no sound plays. Horizontal velocity is kept but
         // vertical velocity is zeroed first, so a falling entity gets the same lift as one at
         // rest.
         if (entity instanceof BodyEntity) {
             GameController.getAudioManager().playSound(LAUNCH_SOUND, false);
             ((BodyEntity) entity).getBody().setLinearVelocity(((BodyEntity) entity).getBody().getLinearVelocity().x, 0);
             // Crates get a small push at the contact point plus a larger one at their centre of
             // mass, which adds no spin. Planks get 15 and everything else 25, both at the contact
             // point.
             if (entity instanceof Crate) {
                 ((BodyEntity) entity).getBody().applyLinearImpulse(new Vector2(0, 0.1f), worldPoint, true);
                 ((BodyEntity) entity).getBody().applyLinearImpulse(new Vector2(0, 2f), ((BodyEntity) entity).getBody().getWorldCenter(), true);
             } else if (entity instanceof Plank) {
                 ((BodyEntity) entity).getBody().applyLinearImpulse(new Vector2(0, 15f), worldPoint, true);
             } else {
                 ((BodyEntity) entity).getBody().applyLinearImpulse(new Vector2(0, 25f), worldPoint, true);
             }
         }
    }

    @Override
    public void collidesWith(Entity entity) {
        super.collidesWith(entity);
    }

    @Override
    public void sensorTrigger(Entity entity) {
        super.sensorTrigger(entity);
    }
}
