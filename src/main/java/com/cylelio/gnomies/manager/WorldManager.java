package com.cylelio.gnomies.manager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.cylelio.gnomies.render.entity.BodyEntity;

/**
 * Manages the Box2D 'World'.
 */
public class WorldManager {

	/** Number of position solver iterations per world step */
	public static final int WORLD_POSITION_ITERATIONS = 3; 
	/**
	 * Each update() advances the simulation by exactly 1/120 s (about 8.3 ms), whatever real time
	 * has passed.
	 */
	public static final float WORLD_TIME_STEP = 1f / 120f;
	
	/** Number of velocity solver iterations per world step */
	public static final int WORLD_VELOCITY_ITERATIONS = 8; 

	private static World world;
	
	public static final Vector2 WORLD_GRAVITY = new Vector2(0, -9.82f);

	public static void init() {
		// Passing true lets resting bodies sleep so the solver skips them. Gravity pulls straight
		// down at 9.82.
		world = new World(WORLD_GRAVITY, true);
	}
	
	
	public static void update() {
		if (world != null) {
			world.step(WORLD_TIME_STEP,
					WORLD_VELOCITY_ITERATIONS, WORLD_POSITION_ITERATIONS);
		}
	}
	
	public static void destroy() {
		// init() must have run first. Afterwards getWorld() returns null until init() is called
		// again.
		world.setContactListener(null);
		world.dispose();
		world = null;
	}
	
	public static void cleanUpDeadEntities() {
		if (world != null) {
			//clean up the entity which need to be deleted
			Array<Body> bodies = new Array<Body>();
			// Bodies are copied into an array first, so destroying one does not disturb the
			// iteration. Don't call this during world.step() or a contact callback, while Box2D
			// has the world locked.
			world.getBodies(bodies);
			for (int i = 0; i < bodies.size; i++) {
				Body body = bodies.get(i);
				Object userData = body.getUserData();
				if (body != null && userData instanceof BodyEntity &&
						((BodyEntity) userData).isMustBeDeleted()) {
					/* Remove all joints linked to the body before destroying it */
					for (JointEdge jointEdge : body.getJointList()) {
						// Attached joints are destroyed first, so no joint is left pointing at the
						// destroyed body.
						world.destroyJoint(jointEdge.joint);
					}
					//destroy the body
					world.destroyBody(body);
					//clear user data for good
					body.setUserData(null);
				}
			}
		}
	}


	public static World getWorld() {
		return world;
	}

}
