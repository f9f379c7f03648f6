/*
 * A timed bomb entity. On spawn it queues four flashes with a tick sound, and two seconds after
 * spawn it explodes. An explosion shows effects, kills Gnomes, unspawns other entities found
 * around it, unspawns the bomb itself, then calls explode on every bomb it found. Chains therefore
 * spread through nested explode calls. Timers and effect cleanup are small Action subclasses that
 * the actor's own action loop runs.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.AudioManager;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.entitydefinitions.AnimatedEffectDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.BombDefinition;
import com.cylelio.gnomies.render.entity.effect.Explosion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Bomb extends BodyEntity {

	public final static String EXPLOSION_SOUND = "data/entities/sounds/explosion.wav";
	public final static String TIC_SOUND = "data/entities/sounds/tic.wav";

	private static final Color FLASH_COLOR = new Color(Color.valueOf("D23D3D"));

	/**
	 * Sides of the square zone for the bomb's own effect, also passed to detectEntitiesAround.
	 */
	private final static int EXPLOSION_HEIGHT = 200;
	private final static int EXPLOSION_WIDTH = 200;

	/**
	 * Factor applied to the smaller side of a hit entity to size that entity's effect.
	 */
	private final static float EXPLOSION_RATIO = 1.5f;

	// Entity Attributes
	private boolean blewUp = false;

	// Sounds
	private AudioManager audioManager;

	// Effects
	private Color originalColor;
	private ExplodeAction explodeAction;
	private SequenceAction flashSequence;

	public Bomb(BombDefinition definition) {
		super(definition);

		audioManager = GameController.getAudioManager();

		// This colour is copied once, here. FlashFadeAction restores it, so any colour set on the
		// actor later is replaced after each flash.
		originalColor = new Color(getColor());
		explodeAction = new ExplodeAction();
		// Flashes fall at 0, 0.6, 1.2 and 1.8 seconds after spawn, and each reverts 0.1 seconds
		// later. All of them come before the explosion at 2 seconds.
		flashSequence = Actions.sequence(new FlashAction(), Actions.delay(0.6f), new FlashAction(), Actions.delay(0.6f),
				new FlashAction(), Actions.delay(0.6f), new FlashAction());
	}

	@Override
	public void onSpawn() {

		super.onSpawn();

		addAction(Actions.delay(2f, explodeAction));
		addAction(flashSequence);
	}

	/**
	 * Se llama al cumplirse el temporizador de la bomba y también cada vez que la explota otra bomba en cadena.
	 */
	public void explode() {

		// The guard makes every repeat call a no-op, which ends chain loops. If a chained bomb
		// finds this one again, or the timer fires after a chain hit, explode returns at once.
		if (!blewUp) {
			blewUp = true;

			// Remover todas las acciones programadas de esta bomba
			removeAction(explodeAction);
			removeAction(flashSequence);

			Vector2 bombCenter = new Vector2(getX() + getWidth() / 2f, getY() + getHeight() / 2f);

			Rectangle explosionZone = new Rectangle(bombCenter.x - EXPLOSION_WIDTH / 2f, bombCenter.y - EXPLOSION_HEIGHT
					/ 2f, EXPLOSION_WIDTH, EXPLOSION_HEIGHT);

			// Creo la explosion
			AnimatedEffectDefinition explosionDef = new AnimatedEffectDefinition();
			explosionDef.setName("explosion");
			explosionDef.setStartX(explosionZone.getX());
			// startX is the zone's left edge, but startY is its vertical centre. Example: a 40x40
			// bomb at (100, 50) has its centre at (120, 70) and its zone origin at (20, -30), so
			// the effect starts at (20, 70).
			explosionDef.setStartY(explosionZone.getY() + explosionZone.getHeight() / 2f);
			explosionDef.setWidth(explosionZone.getWidth());
			explosionDef.setHeight(explosionZone.getHeight());

			Explosion explosion = new Explosion(explosionDef);
			explosion.init();
			// getParent must be non-null here. The effect becomes a sibling of the bomb, not its
			// child.
			getParent().addActor(explosion);

			// Remuevo el Entity de la explosión despues del cooldown
			explosion.addAction(Actions.delay(0.3f, new RemoveExplosionEffect(explosion)));

			List<Entity> entities = EntityManager.detectEntitiesAround(this, EXPLOSION_WIDTH, EXPLOSION_HEIGHT);

			List<Bomb> bombsToChainExplode = new ArrayList<Bomb>();

			for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
				Entity entity = (Entity) iterator.next();

				if (entity instanceof Bomb) {
					bombsToChainExplode.add((Bomb) entity);
				} else if (entity instanceof Teleporter || entity instanceof Receiver) {
					// Teletransportadores y receptores no se ven afectados por la explosion
				} else {

					// Example: a 40 by 60 entity uses 40, which gives a 60 by 60 effect square
					// centred on it.
					float dimensionToUse;
					if (entity.getWidth() < entity.getHeight()) {
						dimensionToUse = entity.getWidth();
					} else {
						dimensionToUse = entity.getHeight();
					}

					Vector2 entityCenter = new Vector2(entity.getX() + entity.getWidth() / 2f, entity.getY()
							+ entity.getHeight() / 2f);

					Rectangle entityExplosionZone = new Rectangle(entityCenter.x - dimensionToUse * EXPLOSION_RATIO / 2f,
							entityCenter.y - dimensionToUse * EXPLOSION_RATIO / 2f,
							dimensionToUse * EXPLOSION_RATIO, dimensionToUse * EXPLOSION_RATIO);

					// Creo la explosion del objeto
					AnimatedEffectDefinition entityExplosionDef = new AnimatedEffectDefinition();
					entityExplosionDef.setName("explosion");
					entityExplosionDef.setStartX(entityExplosionZone.getX());
					entityExplosionDef.setStartY(entityExplosionZone.getY() + entityExplosionZone.getHeight() / 2f);
					entityExplosionDef.setWidth(entityExplosionZone.getWidth());
					entityExplosionDef.setHeight(entityExplosionZone.getHeight());

					Explosion entityExplosion = new Explosion(entityExplosionDef);
					entityExplosion.init();
					getParent().addActor(entityExplosion);

					// Remuevo el Entity de la explosión despues del cooldown
					entityExplosion.addAction(Actions.delay(0.3f, new RemoveExplosionEffect(entityExplosion)));

					// Gnomes are switched to DEAD instead of being unspawned.
					if (entity instanceof Gnome) {
						((Gnome) entity).setState(Gnome.GnomeState.DEAD);
					} else {
						EntityManager.unspawnEntity(entity);
					}
				}
			}

			audioManager.playSound(EXPLOSION_SOUND, false);

			// The bomb unspawns before the chain runs, and its blewUp flag is already set, so
			// chained calls back to it return at once.
			EntityManager.unspawnEntity(this);

			for (Iterator iterator = bombsToChainExplode.iterator(); iterator.hasNext();) {
				Bomb bomb = (Bomb) iterator.next();

				bomb.explode();
			}
		}
	}

	// Actions

	private class ExplodeAction extends Action {

		@Override
		public boolean act(float delta) {

			explode();
			return true;
		}
	}

	/**
	 * Disposes the effect it was given, not the bomb.
	 */
	private class RemoveExplosionEffect extends Action {

		private Explosion explosion;

		private RemoveExplosionEffect(Explosion explosion) {
			this.explosion = explosion;
		}

		@Override
		public boolean act(float delta) {

			explosion.dispose();
			return true;
		}
	}

	private class FlashAction extends Action {

		@Override
		public boolean act(float delta) {

			setColor(FLASH_COLOR);

			audioManager.playSound(TIC_SOUND, false, 0.5f);

			// Each flash schedules its own revert on the bomb, separate from flashSequence.
			addAction(Actions.delay(0.1f, new FlashFadeAction()));
			return true;
		}
	}

	private class FlashFadeAction extends Action {

		@Override
		public boolean act(float delta) {

			setColor(originalColor);

			return true;
		}
	}
}
