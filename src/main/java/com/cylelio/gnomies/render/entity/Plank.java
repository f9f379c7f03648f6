/*
 * Plank body with a small circle sensor near each end. When a Gnome triggers either sensor, 2 is
 * added to its vertical velocity and its horizontal velocity is kept.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylelio.gnomies.manager.entitydefinitions.PlankDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.screen.GameScreen;

public class Plank extends BodyEntity {

    public Plank(PlankDefinition definition) {
        super(definition);
    }

    public void init(){
        super.init();
        createSensors();
        getBody().setBullet(true);
    }

    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void collidesWith(Entity entity) {
        super.collidesWith(entity);
        if(entity instanceof Gnome){
        }
    }

    /**
     * Both circles have radius 2 and sit at height (height - radius/2)/2. In unconverted units the
     * left centre is at 2*2 - 4 = 0 and the right at width - 2 + 4 = width + 2, past the far end.
     */
    public void createSensors(){
        float radius = GameScreen.convertToBox(2);
        float width = GameScreen.convertToBox(getWidth());
        float height = GameScreen.convertToBox(getHeight());
        float sensorOffset = GameScreen.convertToBox(4);
        Vector2 leftPos = new Vector2(radius*2-sensorOffset,(height-radius/2)/2);
        FixtureDef fixLeft = ShapeFixtureDefCreator.circleSensorCreator(radius, leftPos);
        getBody().createFixture(fixLeft);

        Vector2 rightPos = new Vector2(width-radius+sensorOffset,(height-radius/2)/2);
        FixtureDef fixRight = ShapeFixtureDefCreator.circleSensorCreator(radius, rightPos);
        getBody().createFixture(fixRight);
    }

    @Override
    public void sensorTrigger(Entity entity) {
        // Only Gnomes are affected, and super.sensorTrigger is not called.
        if(entity instanceof  Gnome){
            Body gnome = ((Gnome) entity).getBody();
            gnome.setLinearVelocity(gnome.getLinearVelocity().x, gnome.getLinearVelocity().y+2);
        }
    }
}
