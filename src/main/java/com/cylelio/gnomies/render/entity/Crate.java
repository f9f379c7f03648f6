/*
 * Body entity whose body is set as a bullet in init, so Box2D uses continuous collision for it.
 * Other behaviour comes from BodyEntity.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.CrateDefinition;

public class Crate extends BodyEntity
{

	public Crate(CrateDefinition definition)
	{
		super(definition);
	}

	@Override
	public void init()
	{
		super.init();
        getBody().setBullet(true);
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
		if(entity instanceof Gnome)
		{

		}
		if(entity instanceof Mushroom)
		{

		}
	}
}
