/*
 * Routes Box2D contacts to the game's entities and to the gnome's sensor flags. preSolve disables
 * any contact that has a category-4096 fixture, so those fixtures pass through bodies.
 * beginContact then picks one handler: sensorTrigger, mutual collidesWith, or launch and wind
 * handling for contacts that involve category 4096. It also switches gnome sensor flags on.
 * endContact switches the flags off. endContact and postSolve both re-enable the contact.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class CollisionListener implements ContactListener
{
	@Override
	public void preSolve(Contact contact, Manifold manifold)
	{
		Fixture fixtureA = contact.getFixtureA();
		Fixture fixtureB = contact.getFixtureB();
		// Fixtures of category 4096 (e.g. fan wind) never produce a physical response
		if(fixtureA.getFilterData().categoryBits == 4096
			|| fixtureB.getFilterData().categoryBits == 4096)
		{
			contact.setEnabled(false);
		}
	}

	@Override
	public void beginContact(Contact contact)
	{
		Body bodyA = contact.getFixtureA().getBody();
		Body bodyB = contact.getFixtureB().getBody();
		// Entity dispatch needs Entity user data on both bodies, but the gnome sensor checks below
		// run regardless of this test.
		if(bodyA.getUserData() instanceof Entity && bodyB.getUserData() instanceof Entity)
		{
			Entity entityA = (Entity)bodyA.getUserData();
			Entity entityB = (Entity)bodyB.getUserData();
			// When exactly one fixture is a sensor, only the sensor's owner is told, and it is
			// given the other entity. When both fixtures are sensors, the category tests below
			// decide.
			if(contact.getFixtureA().isSensor() && !contact.getFixtureB().isSensor() )
				entityA.sensorTrigger(entityB);
			else if(contact.getFixtureB().isSensor() && !contact.getFixtureA().isSensor() )
				entityB.sensorTrigger(entityA);
			else if(contact.getFixtureA().getFilterData().categoryBits != 4096
					&& contact.getFixtureB().getFilterData().categoryBits != 4096)
			{
				entityA.collidesWith(entityB);
				entityB.collidesWith(entityA);
			}
			else
			{
				// At least one fixture is category 4096 here. A pad or fan acts only when the
				// other fixture is not 4096, so two wind fixtures touching do nothing. Example:
				// fan wind fixture A with a gnome body fixture B calls windForce on the gnome.
				if(isLaunchPad(entityA) && contact.getFixtureB().getFilterData().categoryBits != 4096)
					((LaunchPad) entityA).launchEntity(entityB, contact.getWorldManifold());
				if(isLaunchPad(entityB) && contact.getFixtureA().getFilterData().categoryBits != 4096)
					((LaunchPad) entityB).launchEntity(entityA, contact.getWorldManifold());
				if(isFan(entityA) && contact.getFixtureB().getFilterData().categoryBits != 4096)
					((Fan) entityA).windForce(entityB, contact.getWorldManifold());
				if(isFan(entityB) && contact.getFixtureA().getFilterData().categoryBits != 4096)
					((Fan) entityB).windForce(entityA, contact.getWorldManifold());
			}
		}
		if(bodyA.getUserData() instanceof Gnome)
		{
			Gnome gnome = (Gnome)bodyA.getUserData();
			// The gnome's own sensor starts sensing only when the other fixture is neither a
			// sensor nor wind. Wind columns therefore never count as ground or obstacles.
			if(contact.getFixtureA().isSensor() && !contact.getFixtureB().isSensor() &&
					contact.getFixtureB().getFilterData().categoryBits != 4096)
			{
				gnomeCollider(gnome, contact.getFixtureA(), true);
			}
		}
		if(bodyB.getUserData() instanceof Gnome)
		{
			Gnome gnome = (Gnome)bodyB.getUserData();
			if(contact.getFixtureB().isSensor() && !contact.getFixtureA().isSensor()
					&& contact.getFixtureA().getFilterData().categoryBits != 4096)
			{
				gnomeCollider(gnome, contact.getFixtureB(), true);
			}
		}
	}

	@Override
	public void endContact(Contact contact)
	{
		Fixture fixtureA = null;
		Fixture fixtureB = null;
		try {fixtureA = contact.getFixtureA();} catch (NullPointerException e) {}
		try {fixtureB = contact.getFixtureB();} catch (NullPointerException e) {}
		// This side has no category check, unlike beginContact. Any contact ending on a gnome
		// sensor clears its flag. The flag is a plain boolean, so it follows whichever contact
		// began or ended last.
		if(fixtureA != null && fixtureA.getBody().getUserData() instanceof Gnome)
		{
			Gnome gnome = (Gnome)fixtureA.getBody().getUserData();
			if(contact.getFixtureA().isSensor())
				gnomeCollider(gnome, fixtureA, false);
		}
		if(fixtureB != null && fixtureB.getBody().getUserData() instanceof Gnome)
		{
			Gnome gnome = (Gnome)fixtureB.getBody().getUserData();
			if(contact.getFixtureB().isSensor())
				gnomeCollider(gnome, fixtureB, false);
		}
		// Restores the enabled flag that preSolve may have cleared.
		contact.setEnabled(true);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse contactImpulse)
	{
		contact.setEnabled(true);
	}

	/**
	 * Maps sensor fixtures to gnome flags. Category 1 is the ground sensor. Category 2 with group
	 * 1 is a left sensor and group 2 a right sensor. Other values change nothing.
	 */
	private void gnomeCollider(Gnome gnome, Fixture fixture, boolean trigger)
	{
		if(fixture.getFilterData().categoryBits == 1)
				gnome.groundSensorTrigger(trigger);
		if(fixture.getFilterData().categoryBits == 2)
		{
			if(fixture.getFilterData().groupIndex == 1)
				gnome.leftObstacleSensorTrigger(trigger);
			if(fixture.getFilterData().groupIndex == 2)
				gnome.rightObstacleSensorTrigger(trigger);
		}
	}

	private boolean isLaunchPad(Entity entity)
	{
		return entity instanceof LaunchPad;
	}

	private boolean isFan(Entity entity)
	{
		return entity instanceof Fan;
	}

}
