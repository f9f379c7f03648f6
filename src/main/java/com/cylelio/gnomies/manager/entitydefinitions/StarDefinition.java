/*
 * Defines a 50 by 48 star zone that XStream reads under the Star alias and draws with the animated
 * entity renderer. ZoneDefinition supplies the static body and the absence of a physics file.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.AnimatedEntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Star")
public class StarDefinition extends ZoneDefinition {
    private static final String ENTITY_NAME = "star";

    private static final int WIDTH = 50;
    private static final int HEIGHT = 48;

    public StarDefinition() {
        // Shares setup with readResolve so stars loaded from XML get the same name and size.
        readResolve();
    }

    private Object readResolve() {
        setName(ENTITY_NAME);

        setWidth(WIDTH);
        setHeight(HEIGHT);

        return this;
    }

    @Override
    public Class<? extends EntityRenderer> getRendererClass() {
        return AnimatedEntityRenderer.class;
    }
}
