/*
 * Fan builds a column of category-4096 wind fixtures above its body and pushes other bodies that
 * touch them. init adds the fixtures, marks the body as a bullet and starts an endless action that
 * cycles the fan's texture. When CollisionListener reports a body entering a wind fixture,
 * windForce applies an impulse at the first contact point. The impulse points along the fan's
 * facing.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.cylelio.gnomies.screen.GameScreen;

public class Fan extends BodyEntity
{
	/**
	 * Height of the wind column, in the same units as getWidth. It is converted with
	 * GameScreen.convertToBox before use.
	 */
	private int windLength;
	private String texture;
	private int textureNumber;
	private String currentTexture;
	private SwitchTextureAction switchTextureAction;

	public Fan(FanDefinition definition)
	{
		super(definition);
		windLength = definition.getWindLength();
		texture = getName();
		textureNumber = 1;
		currentTexture = texture;
		switchTextureAction = new SwitchTextureAction();
	}

	@Override
	public void init()
	{
		super.init();
		createSensors();
        getBody().setBullet(true);
        // Alternates a texture switch with a 0.01 s delay. A repeat count of -1 is Actions' value
        // for repeating forever.
        SequenceAction sequenceAction = new SequenceAction(switchTextureAction,Actions.delay(0.01f));
		addAction(Actions.repeat(-1, sequenceAction));
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	@Override
	public void collidesWith(Entity entity)
	{
		super.collidesWith(entity);
	}

	public void createSensors()
	{
		float sensorWidth = GameScreen.convertToBox(getWidth()/2);
		float sensorHeight = GameScreen.convertToBox(10);
		float fanCenterPosX = GameScreen.convertToBox(getWidth()/2);
		float fanTopPosY = GameScreen.convertToBox(getHeight());
		// Splits the column into full boxes of height 10 plus a fractional remainder. If
		// convertToBox is a plain scale, windLength 35 gives 3 full boxes and a remainder of 0.5,
		// which becomes half a box height.
		int numberOfWindBoxes = (int) (GameScreen.convertToBox(windLength) / sensorHeight );
		float residueBox = GameScreen.convertToBox(windLength) / sensorHeight - numberOfWindBoxes;
		residueBox = residueBox * sensorHeight;
		for(int i = 0; i<numberOfWindBoxes; i++)
		{
			Vector2 fanSize = new Vector2((sensorWidth)/2,(sensorHeight)/2);
			// Boxes stack upward from the fan top. Box i is centred one half height plus i heights
			// above it.
			Vector2 fanPos = new Vector2(fanCenterPosX, fanTopPosY + sensorHeight/2 + i * sensorHeight);
			FixtureDef wind =  ShapeFixtureDefCreator.rectangleCreator(fanSize, fanPos);
			// Category 4096 makes CollisionListener disable the physical response and call
			// windForce instead. Density 0 adds no mass to the fan.
			wind.filter.categoryBits = 4096;
			wind.density = 0;
			getBody().createFixture(wind);
		}
		// The partial box sits on top of the full ones, so the column's total height matches
		// windLength.
		if(residueBox > 0)
		{
			Vector2 fanSize = new Vector2((sensorWidth)/2,(residueBox)/2);
			Vector2 fanPos = new Vector2(fanCenterPosX, fanTopPosY + residueBox/2 + numberOfWindBoxes * sensorHeight);
			FixtureDef wind =  ShapeFixtureDefCreator.rectangleCreator(fanSize, fanPos);
			wind.filter.categoryBits = 4096;
			wind.density = 0;
			getBody().createFixture(wind);
		}
	}

	public void windForce (Entity entity, WorldManifold worldManifold)
	{
		// Only body entities other than launch pads are pushed.
		if(entity instanceof BodyEntity && !(entity instanceof LaunchPad))
		{

			Vector2 worldPoint = worldManifold.getPoints()[0];
			// Zero body angle gives 90 degrees, so an unrotated fan pushes straight up. With
			// amount 2 that is cos 90 = 0 and sin 90 = 1, giving an impulse of (0, 2).
			float fanAngle =  90+ getBody().getAngle() * MathUtils.radiansToDegrees;
			float impulseAmount;
			if(entity instanceof Plank)
			{
				impulseAmount = 2f;
			}
			else if(entity instanceof Crate)
			{
				impulseAmount = 0.6f;
			}
			else
			{
				impulseAmount = 2f;
			}
				float sin = MathUtils.sinDeg(fanAngle);
				float cos = MathUtils.cosDeg(fanAngle);
				float forceY = impulseAmount * sin;
				float forceX = impulseAmount * cos;
				Body entityBody = ((BodyEntity)entity).getBody();
				// Each component is dropped once the body already moves faster than 3 that way.
				// The horizontal limit applies in both directions, the vertical one only upward.
				if(Math.abs(entityBody.getLinearVelocity().x) > 3)
					forceX = 0;
				if(entityBody.getLinearVelocity().y > 3)
					forceY = 0;
				if(entity instanceof Crate)
				{
					entityBody.applyLinearImpulse(forceX * 0, forceY * 0, entityBody.getWorldCenter().x, entityBody.getWorldCenter().y, true);
					// A crate receives a quarter of its 0.6 amount, that is 0.15 straight up for
					// an unrotated fan.
					entityBody.applyLinearImpulse(forceX /4, forceY/ 4, worldPoint.x, worldPoint.y, true);
				}
				else
				{
					entityBody.applyLinearImpulse(forceX, forceY, worldPoint.x, worldPoint.y, true);
				}

		}
	}
	@Override
	public void dispose()
	{
		super.dispose();
	}

	/**
	 * Each run advances textureNumber 1→2→3→1 and loads texture, then texture+"2", then
	 * texture+"3". Returning true ends the action so the sequence moves on to the delay. The
	 * renderer must be a TextureEntityRenderer.
	 */
	private class SwitchTextureAction extends Action
	{
		@Override
		public boolean act(float delta)
		{
			switchTextures();
			return true;
		}

		private void switchTextures()
		{
			switch(textureNumber)
			{
				case 1:
					textureNumber = 2;
					currentTexture = texture + textureNumber;
					break;
				case 2:
					textureNumber = 3;
					currentTexture = texture + textureNumber;
					break;
				case 3:
					textureNumber = 1;
					currentTexture = texture;
					break;
			}
			((TextureEntityRenderer)getRenderer()).loadTexture(currentTexture);
		}
	}

}
