/*
 * Builds game entities from definitions, keeps them in a shared list and in a parent scene2d
 * group, and runs the drag-to-place flow for new entities. All state is static, so init must run
 * first: it stores the groups, creates the placement circles and eraser images, and attaches the
 * drag listener to the stage. A spawn icon starts a preview through createEntityPreview,
 * moveEntityPreview tracks the cursor and checks the position, and releaseEntityPreview keeps,
 * snaps back or discards it. Outside auto spawn mode, kept previews wait in a queue until
 * spawnPlacedEntities turns them into entities. Validity is checked against other queued previews
 * and against Box2D fixtures.
 */
package com.cylelio.gnomies.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.entitydefinitions.BombDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.BoulderDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.CrateDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.DeadZoneDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EndOfLevelDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.FanDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.GnomeDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.HorizontalBridgeDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.LaunchPadDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.MushroomDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.PlankDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.ReceiverDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.StarDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.TeleporterDefinition;
import com.cylelio.gnomies.manager.entitydefinitions.VerticalBridgeDefinition;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.BodyEntity;
import com.cylelio.gnomies.render.entity.Bomb;
import com.cylelio.gnomies.render.entity.Boulder;
import com.cylelio.gnomies.render.entity.Crate;
import com.cylelio.gnomies.render.entity.Entity;
import com.cylelio.gnomies.render.entity.Fan;
import com.cylelio.gnomies.render.entity.Gnome;
import com.cylelio.gnomies.render.entity.HorizontalBridge;
import com.cylelio.gnomies.render.entity.LaunchPad;
import com.cylelio.gnomies.render.entity.Mushroom;
import com.cylelio.gnomies.render.entity.Plank;
import com.cylelio.gnomies.render.entity.Preview;
import com.cylelio.gnomies.render.entity.Receiver;
import com.cylelio.gnomies.render.entity.Teleporter;
import com.cylelio.gnomies.render.entity.VerticalBridge;
import com.cylelio.gnomies.render.entity.renderer.PreviewEntityCreator;
import com.cylelio.gnomies.render.entity.zone.DeadZone;
import com.cylelio.gnomies.render.entity.zone.EndOfLevel;
import com.cylelio.gnomies.render.entity.zone.Star;
import com.cylelio.gnomies.render.entity.zone.Zone;
import com.cylelio.gnomies.screen.GameScreen;
import com.cylelio.gnomies.screen.OrthographicGameCamera;
import com.cylelio.gnomies.screen.hud.icons.SpawnIcon;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/* 
 * The Entity manager will load Entities from
 * a list of entity definitions and group
 * them to a parent container as to manage, 
 * unload and perform global entity logic.
 */
public class EntityManager {

	public static final Logger LOGGER = Logger.getLogger(EntityManager.class);

	/**
	 * Region names looked up in the HUD atlas by init; the two sound paths are played by
	 * releaseEntityPreview on rejected and accepted drops.
	 */
	public static final String INVALID_CIRCLE_TEXTURE = "invalid_circle";
	public static final String VALID_CIRCLE_TEXTURE = "valid_circle";
	public static final String TRASHCAN_BUTTON_ACTIVE_TEXTURE = "trashcan_button_selected";
	public static final String TRASHCAN_BUTTON_IDLE_TEXTURE = "trashcan_button";
	public static final String PLACEMENT_INVALID_SOUND = "data/sounds/placement_invalid.mp3";
	public static final String PLACEMENT_VALID_SOUND = "data/sounds/placement_valid.mp3";

	/**
	 * Lower bound for the placement circle's diameter before zoom scaling; the diameter is 1.5
	 * times the preview width, so any preview narrower than about 167 gets 250.
	 */
	private static final float PLACEMENT_CIRCLE_MINIMUM_DIAMETER = 250;

	/** The list of entities that are currently active in the world. **/
	private static ArrayList<Entity> entities = new ArrayList<Entity>();
	/**
	 * Replaced by init; load walks it in order, and reset rebuilds the world from it.
	 */
	private static ArrayList<EntityDefinition> entityDefs = new ArrayList<EntityDefinition>();

	/** Listens for any any changes in the entities within this Manager. **/
	private static ArrayList<EntityManagerListener> listeners = new ArrayList<EntityManagerListener>();

	/**
	 * Entities removed by unspawnEntity wait here, already off the stage and out of the list,
	 * until cleanUpUnspawnedEntities disposes them.
	 */
	private static ArrayList<Entity> entitiesToDispose = new ArrayList<Entity>();
	/**
	 * Previews dropped at a valid spot outside auto spawn mode; spawnPlacedEntities turns them
	 * into entities, the drag listener picks them up again, and validateSpawnPosition tests
	 * overlap against them.
	 */
	private static ArrayList<Preview> entitiesToSpawn = new ArrayList<Preview>();

	/**
	 * The circles are added to the parent lazily on the first move; stop resets this so reset,
	 * which clears the parent, gets them added again.
	 */
	private static boolean circlesAddedToGroup = false;
	/**
	 * True from createEntityPreview or dragStart until releaseEntityPreview or stop, and blocks
	 * starting a second preview meanwhile.
	 */
	private static boolean draggingEntity;
	private static boolean autoSpawnMode = false;
	/**
	 * Set only when an already placed preview is picked up again; an invalid drop then snaps it
	 * back to stepBackX/stepBackY instead of discarding it.
	 */
	private static boolean stepBackAllowed = false;
	/**
	 * Recomputed on every move from whether the cursor is over the eraser; when true the release
	 * discards the preview and refunds its spawn icon.
	 */
	private static boolean deleteEntityOnRelease = false;

	private static EntityDefinition currentEntityDefinition;
	private static Preview currentEntityPreview;
	/**
	 * Distance from the cursor at touch-down to the preview's centre; moveEntityPreview adds it
	 * and then subtracts half the size to get the lower-left corner. createEntityPreview does not
	 * set it, so it keeps the value from dragStart or setEntityPreviewOffset.
	 */
	private static Vector2 entityPreviewOffset;

	/** The parent container that displays this all entities. **/
	private static Group parent;
	/**
	 * Holds the eraser images; its stage converts the eraser bounds to screen coordinates in
	 * moveEntityPreview.
	 */
	private static Group hud;

	/**
	 * Both circles share the same size and only one is visible at a time, chosen by
	 * validateSpawnPosition.
	 */
	private static Image invalidPlacementCircle;
	private static Image validPlacementCircle;

	/**
	 * Two images stacked at one position; exactly one is shown while dragging, depending on
	 * whether the cursor is over it.
	 */
	private static Image eraserIdle;
	private static Image eraserActive;

	private static float stepBackX;
	private static float stepBackY;

	private static ScreenPlacementEntityDragListener screenPlacementEntityDragListener;

	/**
	 * Attached to the whole stage so a queued preview can be grabbed and moved again. The
	 * DragListener base calls touchDown, then dragStart once the pointer leaves the tap square,
	 * drag on each move, and dragStop from inside its own touchUp.
	 */
	private static class ScreenPlacementEntityDragListener extends DragListener {

		/**
		 * Raw screen coordinates with y growing downward; dragStart converts them to stage
		 * coordinates.
		 */
		private float mouseTouchDownX;
		private float mouseTouchDownY;

		/**
		 * Toggled through enableScreenPlacementEntityDragListener; when false every override just
		 * defers to the base class.
		 */
		private boolean enableMovable = true;

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Skipped while a preview is already held, for example one just created from a spawn
			// icon.
			if (enableMovable && currentEntityPreview == null) {
				mouseTouchDownX = Gdx.input.getX();
				mouseTouchDownY = Gdx.input.getY();

				if (!(event.getTarget() instanceof Preview)) {
					// A touch that misses every preview actor still grabs one if a 40 by 40 box
					// around it touches it; a touch at (100, 100) tests the box from (80, 80) to
					// (120, 120), and the first queued preview that overlaps wins.
					Rectangle spawningEntityRect = new Rectangle(x - 20, y - 20, 40, 40);

					for (Preview preview : entitiesToSpawn) {
						Rectangle entityRect = new Rectangle(preview.getX(), preview.getY(), preview.getWidth(), preview.getHeight());

						if (spawningEntityRect.overlaps(entityRect) || spawningEntityRect.contains(entityRect)) {
							currentEntityPreview = preview;
							break;
						}
					}
				} else {
					currentEntityPreview = (Preview) event.getTarget();
				}

				// Listeners hear about the pick-up at touch-down, before any drag has started.
				if (currentEntityPreview != null) {
					for (EntityManagerListener listener : listeners)
						listener.startDraggingEntity();
				}
			}
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void dragStart(InputEvent event, float x, float y, int pointer) {
			// The draggingEntity check keeps a preview that is still being placed from an icon
			// from being re-grabbed mid-placement.
			if (enableMovable && !draggingEntity && currentEntityPreview != null) {

				Vector2 convertedMouseCoord = parent.getStage().screenToStageCoordinates(new Vector2(mouseTouchDownX, mouseTouchDownY));
				// Example: a preview at (100, 200) sized 60 by 40 has its centre at (130, 220);
				// with the cursor at (120, 215) the offset is (10, 5).
				entityPreviewOffset = new Vector2(currentEntityPreview.getX() + currentEntityPreview.getWidth() / 2 - convertedMouseCoord.x,
						currentEntityPreview.getY() + currentEntityPreview.getHeight() / 2 - convertedMouseCoord.y);

				// Taking the definition from the preview means a valid release writes the new
				// start position back into that same definition.
				currentEntityDefinition = currentEntityPreview.getDefinition();

				draggingEntity = true;
				deleteEntityOnRelease = false;

				if (autoSpawnMode) {
					eraserIdle.setPosition(195, 640);
					eraserActive.setPosition(195, 640);
				} else {
					eraserIdle.setPosition(290, 640);
					eraserActive.setPosition(290, 640);
				}

				// Example: a width of 200 gives 300, which clears the 250 minimum; at zoom 2 both
				// circles become 600 across.
				float circleDiameter = currentEntityPreview.getWidth() + currentEntityPreview.getWidth() / 2;

				if (circleDiameter < PLACEMENT_CIRCLE_MINIMUM_DIAMETER) {
					circleDiameter = PLACEMENT_CIRCLE_MINIMUM_DIAMETER;
				}

				// The cast requires the stage camera to be an OrthographicGameCamera.
				float cameraScale = ((OrthographicGameCamera) parent.getStage().getCamera()).zoom;
				validPlacementCircle.setSize(circleDiameter * cameraScale, circleDiameter * cameraScale);
				invalidPlacementCircle.setSize(circleDiameter * cameraScale, circleDiameter * cameraScale);

				// Remembered so an invalid drop can return the preview to where it was before this
				// drag.
				stepBackX = currentEntityPreview.getX();
				stepBackY = currentEntityPreview.getY();
				stepBackAllowed = true;
			}

			super.dragStart(event, x, y, pointer);
		}

		@Override
		public void drag(InputEvent event, float x, float y, int pointer) {

			if (enableMovable && currentEntityPreview != null) {
				// moveEntityPreview reads the cursor from Gdx.input itself, so the x and y passed
				// here are not used.
				moveEntityPreview();
			}

			super.drag(event, x, y, pointer);
		}

		@Override
		public void dragStop(InputEvent event, float x, float y, int pointer) {
			if (enableMovable && currentEntityPreview != null) {
				for (EntityManagerListener listener : listeners)
					listener.stopDraggingEntity();
				// Decides whether the preview is kept, snapped back or discarded, and clears the
				// drag state.
				releaseEntityPreview();
			}

			super.dragStop(event, x, y, pointer);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The base touchUp runs dragStop for a real drag, which releases and nulls the
			// preview, so the check below only catches plain taps.
			super.touchUp(event, x, y, pointer, button);
			// A touch that never became a drag lets go of the preview it picked up.
			if (enableMovable && !draggingEntity && currentEntityPreview != null) {
				for (EntityManagerListener listener : listeners)
					listener.stopDraggingEntity();
				currentEntityPreview = null;
			}
		}

		public void setEntityMovable(boolean enableMovable) {
			this.enableMovable = enableMovable;
		}
	}

	/**
	 * Must run before every other method, since the circle images, eraser images and drag listener
	 * are created here; parentGroup must already belong to a stage.
	 */
	public static void init(Group parentGroup, Group hudGroup, ArrayList<EntityDefinition> entityDefinitions) {
		parent = parentGroup;
		hud = hudGroup;
		entityDefs = entityDefinitions;

		invalidPlacementCircle = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", INVALID_CIRCLE_TEXTURE, false);
		invalidPlacementCircle.setVisible(false);

		validPlacementCircle = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", VALID_CIRCLE_TEXTURE, false);
		validPlacementCircle.setVisible(false);

		eraserIdle = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", TRASHCAN_BUTTON_IDLE_TEXTURE, false);
		// Both eraser images are 75 by 75 at (290, 640) in HUD coordinates; dragStart and
		// createEntityPreview move them to (195, 640) in auto spawn mode.
		eraserIdle.setSize(75, 75);
		eraserIdle.setPosition(290, 640);
		eraserIdle.setVisible(false);
		hud.addActor(eraserIdle);

		eraserActive = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", TRASHCAN_BUTTON_ACTIVE_TEXTURE, false);
		eraserActive.setSize(75, 75);
		eraserActive.setPosition(290, 640);
		eraserActive.setVisible(false);
		hud.addActor(eraserActive);

		screenPlacementEntityDragListener = new ScreenPlacementEntityDragListener();
		parent.getStage().addListener(screenPlacementEntityDragListener);
	}

	/**
	 * Cancels any placement in progress: the held preview is taken out of the queue, its icon gets
	 * one spawn back, and the preview is removed and disposed.
	 */
	public static void stop() {

		eraserIdle.setVisible(false);
		eraserActive.setVisible(false);

		invalidPlacementCircle.setVisible(false);
		validPlacementCircle.setVisible(false);

		// Reset so the circles are added to the parent again after it is cleared.
		circlesAddedToGroup = false;
		stepBackAllowed = false;
		deleteEntityOnRelease = false;

		if (currentEntityPreview != null) {
			currentEntityPreview.setVisible(false);

			draggingEntity = false;

			entitiesToSpawn.remove(currentEntityPreview);
			SpawnIcon spawnItem = currentEntityPreview.getSpawnItem();
			spawnItem.setRemainingSpawn(spawnItem.getRemainingSpawn() + 1);

			currentEntityPreview.clearListeners();
			parent.removeActor(currentEntityPreview);
			currentEntityPreview.dispose();
			currentEntityPreview = null;
		}
	}

	/** Load the entities in the list. **/
	public static void load() {
		// Order matters: a teleporter finds its receiver only among entities already created, so
		// its receiver's definition must come earlier in the list.
		for (EntityDefinition entityDef : entityDefs) {
			createEntity(entityDef);
		}
	}

	/**
	 * The type checks are separate ifs, not an else-if chain, so a definition matching several
	 * types gets the last match. An unknown type, or a teleporter with no receiver, returns null
	 * after logging.
	 */
	private static Entity createEntity(EntityDefinition entityDef) {
		Entity entity = null;

		if (entityDef instanceof GnomeDefinition) {
			entity = new Gnome((GnomeDefinition) entityDef);
		}
		if (entityDef instanceof BoulderDefinition) {
			entity = new Boulder((BoulderDefinition) entityDef);
		}
		if (entityDef instanceof MushroomDefinition) {
			entity = new Mushroom((MushroomDefinition) entityDef);
		}
		if (entityDef instanceof PlankDefinition) {
			entity = new Plank((PlankDefinition) entityDef);
		}
		if (entityDef instanceof CrateDefinition) {
			entity = new Crate((CrateDefinition) entityDef);
		}
		if (entityDef instanceof FanDefinition) {
			entity = new Fan((FanDefinition) entityDef);
		}
		if (entityDef instanceof HorizontalBridgeDefinition) {
			entity = new HorizontalBridge((HorizontalBridgeDefinition) entityDef);
		}
		if (entityDef instanceof VerticalBridgeDefinition) {
			entity = new VerticalBridge((VerticalBridgeDefinition) entityDef);
		}
		if (entityDef instanceof LaunchPadDefinition) {
			entity = new LaunchPad((LaunchPadDefinition) entityDef);
		}
		if (entityDef instanceof ReceiverDefinition) {
			entity = new Receiver((ReceiverDefinition) entityDef);
		}
		if (entityDef instanceof TeleporterDefinition) {
			//First get the matching Receiver Entity in the list.
			Receiver receiver = null;
			for (Entity receiverEntity : entities) {
				// The search covers only entities already in the list and stops at the first
				// receiver whose id equals the link id.
				if (receiverEntity instanceof Receiver && ((Receiver) receiverEntity).getId() == ((TeleporterDefinition) entityDef).getLinkId()) {
					receiver = (Receiver) receiverEntity;
					break;
				}
			}

			if (receiver != null) {
				entity = new Teleporter((TeleporterDefinition) entityDef, receiver);
			} else {
				LOGGER.error("Cannot find a receiver entity to link the teleporter to.");
			}

		}
		if (entityDef instanceof EndOfLevelDefinition) {
			entity = new EndOfLevel((EndOfLevelDefinition) entityDef);
		}
		if (entityDef instanceof DeadZoneDefinition) {
			entity = new DeadZone((DeadZoneDefinition) entityDef);
		}
		if (entityDef instanceof StarDefinition) {
			entity = new Star((StarDefinition) entityDef);
		}
		if (entityDef instanceof BombDefinition) {
			entity = new Bomb((BombDefinition) entityDef);
		}

		// An exception from init is logged, and the entity is still added to the group and the
		// list.
		if (entity != null) {
			try {
				entity.init();
			} catch (Exception e) {
				LOGGER.error("Cannot initialize entity.", e);
			}

			//Link the body back to its entity.
			if (entity instanceof BodyEntity) {
				((BodyEntity) entity).getBody().setUserData(entity);
			}
			parent.addActor(entity);
			entities.add(entity);
			// Runs after the entity is in both the parent group and the list.
			entity.onAddedToStage();
		} else {
			LOGGER.error("Cannot create entity with name " + entityDef.getName());
		}

		return entity;
	}

	public static void reset() {
		// stop runs before clear so a held preview is refunded to its icon before clear empties
		// the queue; load then rebuilds from the stored definitions.
		stop();
		clear();
		load();
	}

	/**
	 * Returns whatever createEntity gave, which can be null; outside auto spawn mode onSpawn waits
	 * for spawnPlacedEntities, which calls it for every entity.
	 */
	public static Entity spawnEntity(EntityDefinition definition) {
		Entity spawned = createEntity(definition);
		//Once the entity is created in single spawn mode, you have to call onSpawn() because it was already "placed".
		if (autoSpawnMode) {
			spawned.onSpawn();
		}
		return spawned;
	}

	/**
	 * Takes the entity off the stage and out of the list right away, but disposal waits until
	 * cleanUpUnspawnedEntities runs.
	 */
	public static void unspawnEntity(Entity entity) {
		entity.clearListeners();
		parent.removeActor(entity);
		entity.setVisible(false);
		entities.remove(entity);
		entitiesToDispose.add(entity);
	}

	public static void addEntityManagerListener(EntityManagerListener listener) {
		listeners.add(listener);
	}

	public static void removeEntityManagerListener(EntityManagerListener listener) {
		listeners.remove(listener);
	}

	/** Return the entity that has the same name as the parameter. **/
	public static Entity getEntity(String name) {
		// Returns null both when nothing matches and when the name is shared; two entities named
		// "rock" give null.
		Entity foundEntity = null;
		int entityAmount = 0;

		for (Entity entity : entities) {
			if (entity.getName().equals(name)) {
				foundEntity = entity;
				entityAmount++;
			}
		}

		//Protect for searching an entity with the same name.
		if (entityAmount > 1) {
			foundEntity = null;
		}

		return foundEntity;
	}

	/** Return a list of entities matching the same class type as the one passed in parameters. **/
	public static ArrayList<Entity> getAllEntitiesOfType(Class type) {
		ArrayList<Entity> foundEntities = new ArrayList<Entity>();

		for (Entity entity : entities) {
			// Exact class match only, so passing a superclass such as Zone.class finds no DeadZone
			// or EndOfLevel instance.
			if (entity.getClass().equals(type)) {
				foundEntities.add(entity);
			}
		}

		return foundEntities;
	}

	/** Unload all entities contained within the list. **/
	public static void clear() {
		// Each entity is disposed before parent.clear drops every actor, including previews and
		// placement circles; queued previews are removed from the queue without being disposed
		// here.
		for (Entity entity : entities) {
			entity.setVisible(false);
			entity.dispose();
		}

		parent.clear();
		entities.clear();
		entitiesToSpawn.clear();
	}

	/** Will iterate through the entities that have been unspawned and proceed to dispose of them in a safe manner. **/
	public static void cleanUpUnspawnedEntities() {
		for (Entity entity : entitiesToDispose)
			entity.dispose();

		entitiesToDispose.clear();
	}

	/**
	 * The search box is width by height centred on the entity's centre; an entity at (0, 0) sized
	 * 20 by 20 with width 100 and height 60 gives a box from (-40, -20) to (60, 40). The entity
	 * itself and all zones are skipped.
	 */
	public static List<Entity> detectEntitiesAround(Entity entity, float width, float height) {
		ArrayList<Entity> entitiesInZone = new ArrayList<Entity>();

		Vector2 entityCenter = new Vector2(entity.getX() + (entity.getWidth() / 2f), entity.getY() + (entity.getHeight() / 2f));
		Rectangle zone = new Rectangle(entityCenter.x - (width / 2f), entityCenter.y - (height / 2f), width, height);

		for (Entity ent : entities) {
			//avoid self-check + the entity to be tested should not be a zone.
			if (entity != ent && !(ent instanceof Zone)) {
				Rectangle entityRect = new Rectangle(ent.getX(), ent.getY(), ent.getWidth(), ent.getHeight());
				if (zone.overlaps(entityRect) || zone.contains(entityRect)) {
					entitiesInZone.add(ent);
				}
			}
		}

		return entitiesInZone;
	}

	public static int getEntityCount() {
		return entities.size();
	}

	/**
	 * With 3 spawns left the icon drops to 2 and a preview appears under the cursor; with 0 left,
	 * or while another preview is held, nothing happens.
	 */
	public static void createEntityPreview(SpawnIcon spawnItem) {
		if (!draggingEntity) {

			int remainingSpawn = spawnItem.getRemainingSpawn();

			if (remainingSpawn > 0) {

				draggingEntity = true;
				deleteEntityOnRelease = false;

				if (autoSpawnMode) {
					eraserIdle.setPosition(195, 640);
					eraserActive.setPosition(195, 640);
				} else {
					eraserIdle.setPosition(290, 640);
					eraserActive.setPosition(290, 640);
				}

				spawnItem.setRemainingSpawn(remainingSpawn - 1);

				currentEntityDefinition = spawnItem.getEntityDefinition();

				//When dragging from the bar, instantly drop the entity to the cursor position.
				final Vector2 newPos = parent.parentToLocalCoordinates(parent.getStage().screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY())));

				// The casts truncate toward zero, so start positions are whole units.
				currentEntityDefinition.setStartX((int) newPos.x);
				currentEntityDefinition.setStartY((int) newPos.y);

				currentEntityPreview = PreviewEntityCreator.create(spawnItem, currentEntityDefinition);

				// The preview joins the parent group now but enters the queue only after a valid
				// release.
				parent.addActor(currentEntityPreview);

				float circleDiameter = currentEntityPreview.getWidth() + currentEntityPreview.getWidth() / 2;

				if (circleDiameter < PLACEMENT_CIRCLE_MINIMUM_DIAMETER) {
					circleDiameter = PLACEMENT_CIRCLE_MINIMUM_DIAMETER;
				}

				float cameraScale = ((OrthographicGameCamera) parent.getStage().getCamera()).zoom;
				validPlacementCircle.setSize(circleDiameter * cameraScale, circleDiameter * cameraScale);
				invalidPlacementCircle.setSize(circleDiameter * cameraScale, circleDiameter * cameraScale);

				// A preview fresh from an icon has no earlier spot, so an invalid drop discards it
				// and refunds the icon.
				stepBackAllowed = false;
			}
		}
	}

	public static void moveEntityPreview() {
		if (draggingEntity) {
			// Raw screen coordinates are kept because the eraser test below compares in screen
			// space.
			final Vector2 mousePosition = new Vector2(Gdx.input.getX(), Gdx.input.getY());
			final Vector2 newPos = parent.getStage().screenToStageCoordinates(new Vector2(mousePosition));

			//Offset the current preview entity to where the mouse is in the entity when user picked it up at first.
			newPos.set(newPos.x + entityPreviewOffset.x - (currentEntityPreview.getWidth() / 2), newPos.y + entityPreviewOffset.y - (currentEntityPreview.getHeight() / 2));

			currentEntityPreview.setPosition(newPos.x, newPos.y);
			final Vector2 circlePos = new Vector2(currentEntityPreview.getX() + currentEntityPreview.getWidth() / 2, currentEntityPreview.getY() + currentEntityPreview.getHeight() / 2);

			// The eraser's top-left and bottom-right corners are converted because screen y grows
			// downward, which keeps the rectangle's height positive in screen space.
			Vector2 eraserScreenPos = hud.getStage().stageToScreenCoordinates(new Vector2(eraserIdle.getX(), eraserIdle.getY() + eraserIdle.getHeight()));
			Vector2 eraserEndScreenPos = hud.getStage().stageToScreenCoordinates(new Vector2(eraserIdle.getX() + eraserIdle.getWidth(), eraserIdle.getY()));

			Rectangle rectangle = new Rectangle(eraserScreenPos.x, eraserScreenPos.y, eraserEndScreenPos.x - eraserScreenPos.x, eraserEndScreenPos.y - eraserScreenPos.y);

			// While the cursor is over the eraser the preview and both circles are hidden, and
			// only the active eraser image shows.
			deleteEntityOnRelease = rectangle.contains(mousePosition);
			eraserActive.setVisible(deleteEntityOnRelease);
			eraserIdle.setVisible(!deleteEntityOnRelease);
			currentEntityPreview.setVisible(!deleteEntityOnRelease);

			if (deleteEntityOnRelease) {
				validPlacementCircle.setVisible(false);
				invalidPlacementCircle.setVisible(false);
			} else {
				boolean spawnIsValid = validateSpawnPosition(currentEntityPreview);

				// Added at the end of the parent's children, so the circles draw over the actors
				// already there.
				if (!circlesAddedToGroup) {
					parent.addActor(invalidPlacementCircle);
					parent.addActor(validPlacementCircle);
					circlesAddedToGroup = true;
				}

				if (spawnIsValid) {
					validPlacementCircle.setVisible(true);
					invalidPlacementCircle.setVisible(false);

					// Centres the circle on the preview's centre.
					validPlacementCircle.setPosition(circlePos.x - validPlacementCircle.getWidth() / 2, circlePos.y - validPlacementCircle.getHeight() / 2);
				} else {
					validPlacementCircle.setVisible(false);
					invalidPlacementCircle.setVisible(true);

					invalidPlacementCircle.setPosition(circlePos.x - invalidPlacementCircle.getWidth() / 2, circlePos.y - invalidPlacementCircle.getHeight() / 2);
				}
			}
		}
	}

	/**
	 * Three outcomes: a drop on the eraser, or an invalid drop of a new preview, discards it and
	 * refunds the icon; an invalid drop of a re-grabbed preview snaps it back and leaves it
	 * queued; a valid drop records the position and queues it or spawns it at once.
	 */
	public static void releaseEntityPreview() {
		if (draggingEntity) {
			boolean disposePreview = false;

			eraserIdle.setVisible(false);
			eraserActive.setVisible(false);

			if (deleteEntityOnRelease || !validateSpawnPosition(currentEntityPreview)) {
				GameController.getAudioManager().playSound(PLACEMENT_INVALID_SOUND, false);
				if (!deleteEntityOnRelease && stepBackAllowed) {
					currentEntityPreview.setPosition(stepBackX, stepBackY);
				} else {
					disposePreview = true;

					entitiesToSpawn.remove(currentEntityPreview);
					SpawnIcon spawnItem = currentEntityPreview.getSpawnItem();
					spawnItem.setRemainingSpawn(spawnItem.getRemainingSpawn() + 1);
				}
			} else {
				GameController.getAudioManager().playSound(PLACEMENT_VALID_SOUND, false);
				// The stored start is the preview's lower-left corner, truncated to whole units.
				currentEntityDefinition.setStartX((int) currentEntityPreview.getX());
				currentEntityDefinition.setStartY((int) currentEntityPreview.getY());

				//Queue the preview, or spawn the entity instantly in auto spawn mode.
				if (!autoSpawnMode) {
					// A re-grabbed preview is already in the queue, so the contains check keeps it
					// from being added twice.
					if (!entitiesToSpawn.contains(currentEntityPreview))
						entitiesToSpawn.add(currentEntityPreview);
				} else {
					disposePreview = true;
					// In auto spawn mode the preview is thrown away and spawnEntity builds the
					// real entity now and calls its onSpawn.
					spawnEntity(currentEntityDefinition);
				}
			}

			if (disposePreview) {
				currentEntityPreview.clearListeners();
				parent.removeActor(currentEntityPreview);
				currentEntityPreview.dispose();
			}

			validPlacementCircle.setVisible(false);
			invalidPlacementCircle.setVisible(false);
		}

		// Reset even when no drag was active, so a stray call leaves a clean state.
		draggingEntity = false;
		stepBackAllowed = false;
		currentEntityPreview = null;
	}

	public static boolean isAutoSpawnMode() {
		return autoSpawnMode;
	}

	public static void setAutoSpawnMode(boolean enable) {
		autoSpawnMode = enable;
	}

	/**
	 * Every queued preview becomes an entity built from its definition, and then onSpawn runs on
	 * every entity in the list, including those created by load.
	 */
	public static void spawnPlacedEntities() {
		//Remove the preview entities, and create the fully fledged entities.
		for (Preview preview : entitiesToSpawn) {
			spawnEntity(preview.getDefinition());
			parent.removeActor(preview);
			preview.dispose();
		}
		entitiesToSpawn.clear();

		//Call the onSpawn() for all entities once they have been created.
		for (Entity entity : entities) {
			entity.onSpawn();
		}
	}

	/**
	 * Two checks: overlap with any other queued preview, then any non-sensor Box2D fixture that
	 * holds a sampled point of the entity's rectangle. The world query bounds are converted with
	 * GameScreen.convertToBox.
	 */
	private static boolean validateSpawnPosition(Entity entity) {

		//Overlap check for new entities.
		Rectangle spawningEntityRect = new Rectangle(entity.getX(), entity.getY(), entity.getWidth(), entity.getHeight());

		for (Preview preview : entitiesToSpawn) {
			// Skipping itself keeps a re-grabbed queued preview from clashing with its own queue
			// entry.
			if (entity.equals(preview))
				continue;

			Rectangle entityRect = new Rectangle(preview.getX(), preview.getY(), preview.getWidth(), preview.getHeight());

			if (spawningEntityRect.overlaps(entityRect) || spawningEntityRect.contains(entityRect)) {
				return false;
			}
		}

		//Overlap check for fixtures in the Box2D world.
		//Setup AABox2D dimensions.
		Vector2 lowerLeftCorner = new Vector2(entity.getX(), entity.getY());
		Vector2 upperRightCorner = new Vector2(lowerLeftCorner.x + entity.getWidth(), lowerLeftCorner.y + entity.getHeight());

		ValidateSpawnPositionQuery query = new ValidateSpawnPositionQuery(entity);
		WorldManager.getWorld().QueryAABB(query, GameScreen.convertToBox(lowerLeftCorner.x), GameScreen.convertToBox(lowerLeftCorner.y), GameScreen.convertToBox(upperRightCorner.x), GameScreen.convertToBox(upperRightCorner.y));

		return query.isValid();
	}

	/**
	 * QueryAABB reports each fixture whose bounding box overlaps the query box, but that only
	 * means it is near. This callback tests sample points against the fixture's real shape and
	 * stops the query at the first hit.
	 */
	private static class ValidateSpawnPositionQuery implements QueryCallback {

		//Assume OK as base case.
		private boolean valid = true;
		private Entity entity;

		private ValidateSpawnPositionQuery(Entity entity) {
			this.entity = entity;
		}

		@Override
		public boolean reportFixture(Fixture fixture) {

			if (!fixture.isSensor()) {
				//Fixture present in rectangle's dimensions. Find if it's touching the fixture.
				final int columns = 10;
				final int rows = 10;

				// Dividing by 9 puts the last of the 10 samples on the far edge; a width of 90
				// samples x at 0, 10, up to 90 past the entity's left side.
				final float rowWidth = entity.getWidth() / (rows - 1);
				final float columnHeight = entity.getHeight() / (columns - 1);

				for (int col = 0; col < columns; col++) {
					float posY = (col * columnHeight) + entity.getY();
					for (int row = 0; row < rows; row++) {
						float posX = (row * rowWidth) + entity.getX();

						//Cast to a cursor point of 1 pixel.
						Vector2 point = new Vector2(posX, posY);

						if (fixture.testPoint(GameScreen.convertToBox(point.x), GameScreen.convertToBox(point.y))) {
							valid = false;

							// Returning false ends the whole world query, so no later fixture can
							// change the result.
							return false;
						}
					}
				}
			}

			//Keep iterating if nothing found.
			valid = true;
			// Returning true continues the query; since a hit stops it at once, setting valid back
			// to true above never overrides a found overlap.
			return true;
		}

		public boolean isValid() {
			return valid;
		}
	}

	/**
	 * Both eraser images are null until init has run.
	 */
	public static Image getEraserIdle() {
		return eraserIdle;
	}

	public static Image getEraserActive() {
		return eraserActive;
	}

	/**
	 * moveEntityPreview adds this offset to the cursor, so a preview started from an icon depends
	 * on this setter or an earlier dragStart for its value.
	 */
	public static void setEntityPreviewOffset(Vector2 entityPreviewOffset) {
		EntityManager.entityPreviewOffset = entityPreviewOffset;
	}

	/**
	 * Requires init, which creates the listener; when disabled the listener ignores touches and
	 * drags.
	 */
	public static void enableScreenPlacementEntityDragListener(boolean enableMove) {
		screenPlacementEntityDragListener.setEntityMovable(enableMove);
	}
}
