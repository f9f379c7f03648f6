/*
 * Mushroom body: init turns on bullet mode and adds an extra rectangle fixture near its base, and
 * collidesWith plays a bounce sound for entities that touch it from well above.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.MushroomDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.screen.GameScreen;

public class Mushroom extends BodyEntity {

    public static final String BOUNCE_SOUND = "data/entities/sounds/mushroom_bounce.mp3";

    public Mushroom(MushroomDefinition definition) {
        super(definition);
    }

    public void init(){
        super.init();
        getBody().setBullet(true);
        createSensors();
    }

    public void act(float delta) {
        super.act(delta);
    }

    /**
     * The box is half the width plus 6 wide and 25 high, centred 13 up. For example, a width of 60
     * gives a 36-wide box centred at x 31.
     */
    public void createSensors(){
        float rootWidth = GameScreen.convertToBox(getWidth()/2+6);
        float rootHeight = GameScreen.convertToBox(25);
        float rootCenterX = GameScreen.convertToBox(getWidth()/2+1);
        float rootCenterY = GameScreen.convertToBox(13);
        Vector2 rootSize = new Vector2(rootWidth/2,rootHeight/2);
        Vector2 rootPos = new Vector2(rootCenterX,rootCenterY);
        FixtureDef root = ShapeFixtureDefCreator.rectangleCreator(rootSize, rootPos);
        root.restitution = 0.2f;
        root.friction = 1.2f;
        root.density = 1.5f;
        getBody().createFixture(root);
    }

    @Override
    public void collidesWith(Entity entity) {
        super.collidesWith(entity);
        // The sound plays only when the other entity's y is at least 30 above this one's.
        if(entity.getY()>=getY()+30){
            GameController.getAudioManager().playSound(BOUNCE_SOUND, false);
        }
    }

}
