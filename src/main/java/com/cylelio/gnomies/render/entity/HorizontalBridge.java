/*
 * Body entity whose bullet flag is turned off in init, so Box2D skips continuous collision for it.
 * Everything else comes from BodyEntity.
 */
package com.cylelio.gnomies.render.entity;

import com.cylelio.gnomies.manager.entitydefinitions.HorizontalBridgeDefinition;

public class HorizontalBridge extends BodyEntity
{
	public HorizontalBridge(HorizontalBridgeDefinition definition)
	{
		super(definition);
	}

	@Override
	public void init()
	{
		super.init();
		getBody().setBullet(false);
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

	}

}
