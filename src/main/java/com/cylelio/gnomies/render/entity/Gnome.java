/*
 * Gnome is the walking character: a fixed-rotation bullet body with a ground sensor and three
 * obstacle sensors on each side. CollisionListener sets the ground and obstacle flags through the
 * trigger methods, and those choose targetVelocityX. Once onSpawn clears startup, act runs
 * updateState and then move every frame. updateState derives the state from the flags and
 * velocity, setState swaps the animation, and move drives the horizontal velocity. A fast-falling
 * boulder sets DEAD, after which the death listeners are notified once.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.GnomeDefinition;
import com.cylelio.gnomies.render.creators.ShapeFixtureDefCreator;
import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;
import com.cylelio.gnomies.screen.GameScreen;

import java.util.ArrayList;

public class Gnome extends BodyEntity
{
	/**
	 * While true, move no longer sets velocity for WALKING or AIRBOURNE. DEAD is still handled.
	 */
	public boolean debugMode = false;
	/**
	 * Blocks updateState and move until onSpawn.
	 */
	public boolean startup = true;
	public static final String FALL_SOUND = "data/entities/sounds/gnome_fall.mp3";
	public static final String DEATH_SOUND = "data/entities/sounds/gnome_death.wav";

	public enum GnomeState
	{
		IDLE, WALKING, AIRBOURNE, DEAD
	}

	private GnomeState state = GnomeState.IDLE;
	private float maxVelocityX = 2;
	/**
	 * Becomes +maxVelocityX, -maxVelocityX or 0 depending on the obstacle sensors.
	 */
	private float targetVelocityX = 2;
	private AnimatedEntityRenderer renderer;
	private boolean grounded;
	private boolean obstacleLeft = false;
	private boolean obstacleRight = false;
	private float previousVelocityX = 0;
	/**
	 * Refreshed on entering AIRBOURNE when more than 5000 ms have passed since the last refresh.
	 */
	private long lastShoutTime = 0;

	private ArrayList<GnomeDeathListener> gnomeDeathListeners = new ArrayList<GnomeDeathListener>();
	private boolean deathListenersNotified = false;

	public Gnome(GnomeDefinition definition)
	{
		super(definition);
		setScale(definition.getScale());
	}

	@Override
	public void init()
	{
		super.init();
		getBody().setBullet(true);
        getBody().setFixedRotation(true);
        createSensors();
		// The definition's renderer class must produce an AnimatedEntityRenderer, or this cast
		// fails.
		renderer = (AnimatedEntityRenderer) getRenderer();
        renderer.setAnimation("idle", true);
		renderer.setTimeScale(1f);
		// Resetting here lets a re-initialised gnome notify its listeners again.
		deathListenersNotified = false;
	}

	@Override
	public void onSpawn()
	{
		// Starts walking at the current target speed and keeps the vertical velocity.
		getBody().setLinearVelocity(targetVelocityX, getBody().getLinearVelocity().y);
		startup = false;
		setState(GnomeState.WALKING);
	}

	public void setState(GnomeState state)
	{
		// Repeating the current state returns at once, so the death sound and the animation change
		// only on a real transition.
		if(this.state != state)
		{
			this.state = state;
			if(GnomeState.DEAD.equals(state))
				GameController.getAudioManager().playSound(Gnome.DEATH_SOUND, false);
			else if(GnomeState.AIRBOURNE.equals(state) && System.currentTimeMillis() - lastShoutTime > 5000)
				lastShoutTime = System.currentTimeMillis();

			setAnimation();
		}
	}

	private void updateState()
	{
		if(state != GnomeState.DEAD)
		{

			// Blocked on both sides means IDLE. The grounded test below excludes this case, so the
			// gnome stays idle unless it becomes airborne.
			if(obstacleLeft && obstacleRight)
				setState(GnomeState.IDLE);
			if(state != GnomeState.IDLE)
			{
				// Flips only when the x velocity changes sign. For example, previous 2 and now -2
				// flips to face left.
				if(getBody().getLinearVelocity().x < 0 && previousVelocityX >= 0)
					renderer.flipAnimation(true);
				if(getBody().getLinearVelocity().x > 0 && previousVelocityX <= 0)
					renderer.flipAnimation(false);
			}
			// Grounded wins. When not grounded with |vy| ≤ 3, the previous state is kept.
			if(grounded && !(obstacleLeft && obstacleRight))
				setState(GnomeState.WALKING);
			else if(! grounded && Math.abs(getBody().getLinearVelocity().y) > 3)
				setState(GnomeState.AIRBOURNE);
			previousVelocityX = getBody().getLinearVelocity().x;
		}
	}

	private void setAnimation()
	{
		if(state == GnomeState.DEAD)
		{
			renderer.setAnimation("dead", true);
			renderer.setTimeScale(1f);
		}
		if(state == GnomeState.AIRBOURNE)
		{
			renderer.setAnimation("falling", true);
			renderer.setTimeScale(1f);
		}
		if(state == GnomeState.IDLE)
		{
			renderer.setAnimation("idle", true);
			renderer.setTimeScale(1f);
		}
        if(state == GnomeState.WALKING)
		{
            renderer.setAnimation("walk", true);
			renderer.setTimeScale(1.35f);
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if(!startup)
		{
			updateState();
			move();
		}

	}

	private void move()
	{
		if(state == GnomeState.DEAD)
		{
			targetVelocityX = 0;
			getBody().setLinearVelocity(0, getBody().getLinearVelocity().y);
			// Listeners are notified only on the first frame spent DEAD, because of
			// deathListenersNotified.
			notifyGnomeDeathListeners();

		}
		if(!debugMode)
		{

			if(state == GnomeState.WALKING)
			{
				getBody().setLinearVelocity(targetVelocityX, getBody().getLinearVelocity().y);
			}

			if(state == GnomeState.AIRBOURNE)
				getBody().setLinearVelocity(getBody().getLinearVelocity().x * 0.9998f , getBody().getLinearVelocity().y);
		}
	}


	private void createSensors()
	{
		// GROUND
		float groundSensorWidth = GameScreen.convertToBox(getWidth());
		Vector2 groundSensorPos = new Vector2(groundSensorWidth / 2, 0);
		Vector2 groundSensorSize = new Vector2(groundSensorWidth / 2, GameScreen.convertToBox(3));
		FixtureDef groundSensorFixture = ShapeFixtureDefCreator.rectangleSensorCreator(groundSensorSize, groundSensorPos);
		// Category 1 makes gnomeCollider route this sensor to groundSensorTrigger.
		groundSensorFixture.filter.categoryBits = 1;
		getBody().createFixture(groundSensorFixture);

		// Obstacles
		float obstacleSensorWidth = GameScreen.convertToBox(3);
		float obstacleSensorHeight = GameScreen.convertToBox(11);
		float obstacleSensorPosY = GameScreen.convertToBox(61);

		Vector2 sensorSize = new Vector2(obstacleSensorWidth, obstacleSensorHeight);
		// Right
		for(int i = 0; i < 3; i++)
		{
			float firstOffset;
			if(i < 2)
				firstOffset = GameScreen.convertToBox(2);
			else
				firstOffset = 0;

			Vector2 rightSensorPos = new Vector2(GameScreen.convertToBox(getWidth()) - (i + 1) * obstacleSensorWidth - GameScreen.convertToBox(6) * i + firstOffset
					,(i - 1) * obstacleSensorHeight * 2 + obstacleSensorPosY + GameScreen.convertToBox(1.8f) * i - 2 * firstOffset);
			FixtureDef rightObstacleSensorFixture = ShapeFixtureDefCreator.rectangleSensorCreator(sensorSize, rightSensorPos);
			rightObstacleSensorFixture.filter.categoryBits = 2;
			rightObstacleSensorFixture.filter.groupIndex = 2;
			getBody().createFixture(rightObstacleSensorFixture);
		}
		// Left
		for(int i = 0; i < 3; i++)
		{
			float firstOffset;
			if(i < 2)
				firstOffset = GameScreen.convertToBox(2);
			else
				firstOffset = 0;
			Vector2 leftSensorPos = new Vector2(-obstacleSensorWidth / 2 + (i + 1) * obstacleSensorWidth + GameScreen.convertToBox(1) * i - i * firstOffset
					,(i - 1) * obstacleSensorHeight * 2 + obstacleSensorPosY  + GameScreen.convertToBox(1.8f) * i - 2 * firstOffset );
			FixtureDef leftObstacleSensorFixture = ShapeFixtureDefCreator.rectangleSensorCreator(sensorSize, leftSensorPos);
			leftObstacleSensorFixture.filter.categoryBits = 2;
			// Group 1 marks the left sensors, which gnomeCollider routes to
			// leftObstacleSensorTrigger.
			leftObstacleSensorFixture.filter.groupIndex = 1;
			getBody().createFixture(leftObstacleSensorFixture);
		}
	}


	public void groundSensorTrigger(boolean grounded)
	{
		this.grounded = grounded;
	}


	@Override
	public void collidesWith(Entity entity)
	{
		if(entity instanceof Boulder)
		{
			Vector2 velocity = ( (Boulder)entity).getBody().getLinearVelocity();
			// Kills only when the boulder falls faster than 6 and the gnome is not itself falling
			// faster than 1. Boulder vy -8 with gnome vy 0 is fatal, while gnome vy -3 survives.
			if(velocity.y < -6 && getBody().getLinearVelocity().y > -1)
				setState(GnomeState.DEAD);
		}
	}

	public void addGnomeDeathListener(GnomeDeathListener gnomeDeathListener)
	{
		gnomeDeathListeners.add(gnomeDeathListener);
	}

	private void notifyGnomeDeathListeners()
	{
		if( ! deathListenersNotified)
		{
			for(GnomeDeathListener gnomeDeathListener : gnomeDeathListeners)
			{
				gnomeDeathListener.gnomeDied();
			}
			deathListenersNotified = true;
		}
	}

	public void leftObstacleSensorTrigger(boolean obstacle)
	{
		// An obstacle on the left sends the gnome right, and one on the right sends it left. Both
		// together stop it. Clearing one flag while the other is set applies the other side's
		// rule, and clearing it with neither set leaves the target unchanged.
		obstacleLeft = obstacle;
		if(obstacleLeft && obstacleRight)
			targetVelocityX = 0;
		else
		{
			if(obstacleLeft)
				targetVelocityX = maxVelocityX;
			if(obstacleRight)
				targetVelocityX = -maxVelocityX;
		}

	}


	public void rightObstacleSensorTrigger(boolean obstacle)
	{
		obstacleRight = obstacle;
		if(obstacleLeft && obstacleRight)
			targetVelocityX = 0;
		else
		{
			if(obstacleRight)
				targetVelocityX = -maxVelocityX;
			if(obstacleLeft)
				targetVelocityX = maxVelocityX;
		}

	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Listeners are dropped after the base dispose, so a disposed gnome notifies no one.
		gnomeDeathListeners.clear();
	}
}
