/*
 * Base scene2d actor for game objects, built from an EntityDefinition that supplies its name,
 * start position and size. init creates a renderer by reflection from the definition's renderer
 * class and loads it with this entity. act and draw then forward to the renderer after the Actor's
 * own work. dispose detaches the actor and releases the renderer. CollisionListener calls the
 * abstract collidesWith and sensorTrigger hooks.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylelio.gnomies.manager.EntityManager;
import com.cylelio.gnomies.manager.entitydefinitions.EntityDefinition;
import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;

@SuppressWarnings("unused")
public abstract class Entity extends Actor
{
	private EntityRenderer entityRenderer;
	/**
	 * The name is kept in this field by the overridden setName and getName, not by Actor's
	 * storage.
	 */
	private String name;
	private boolean disposed = false;
	private EntityDefinition definition;

	public Entity(EntityDefinition definition)
	{
		this.definition = definition;
		setName(definition.getName());
		setPosition(definition.getStartX(), definition.getStartY());
		setOrigin(getX(), getY());
		setSize(definition.getWidth(), definition.getHeight());
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public EntityDefinition getDefinition()
	{
		return definition;
	}

	public void setDefinition(EntityDefinition definition)
	{
		this.definition = definition;
	}

	public void init()
	{
		@SuppressWarnings("rawtypes")
		Class<? extends EntityRenderer> rendererClass = getDefinition().getRendererClass();
		// Without a renderer class the entity stays invisible, and act, draw and dispose skip the
		// renderer.
		if(rendererClass != null)
		{
			try
			{
				entityRenderer = rendererClass.newInstance();
			} catch (Exception e)
			{
				EntityManager.LOGGER.error(e.getMessage(), e);
			}
			entityRenderer.load(this);
		}
	}

	public void onSpawn()
	{

	}

	public void onAddedToStage()
	{

	}


	public void dispose()
	{
		// Removes the actor from its parent before the renderer is disposed, so it is no longer
		// drawn.
		remove();
		if(entityRenderer != null)
			entityRenderer.dispose();
		disposed = true;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		if(entityRenderer != null)
			entityRenderer.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		if(entityRenderer != null)
			entityRenderer.render(batch, parentAlpha);
	}

	protected EntityRenderer getRenderer()
	{
		return entityRenderer;
	}

	public abstract void collidesWith(Entity target);
	public abstract void sensorTrigger(Entity target);

	public boolean isDisposed()
	{
		return disposed;
	}

	public void setDisposed(boolean disposed)
	{
		this.disposed = disposed;
	}
}
