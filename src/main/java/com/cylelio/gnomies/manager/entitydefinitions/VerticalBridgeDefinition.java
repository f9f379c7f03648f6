/*
 * Defines a static 32 by 128 vertical bridge that XStream reads under the VerticalBridge alias. It
 * is drawn with the texture renderer and reports a physics file, with density and friction 1 and
 * restitution 0.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.cylelio.gnomies.render.entity.renderer.TextureEntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("VerticalBridge")
public class VerticalBridgeDefinition extends BodyEntityDefinition {
    private static final String ENTITY_NAME = "verticalBridge";

    private static final int WIDTH = 32;
    private static final int HEIGHT = 128;
    private static final float DENSITY = 1.0f;
    private static final float FRICTION = 1.0f;
    private static final float RESTITUTION = 0.0f;


    public VerticalBridgeDefinition() {
        // Same setup as the readResolve hook XStream calls after loading, so built and loaded
        // bridges match.
        readResolve();
    }

    @Override
    public Class<? extends EntityRenderer> getRendererClass() {
        return TextureEntityRenderer.class;
    }

    @Override
    public boolean hasPhysicsFile() {
        // Returns true, unlike the receiver, teleporter and zone definitions, which report no
        // physics file.
        return true;
    }

    /**
     * Any size or physics values loaded into this object are overwritten here by the fixed
     * constants once XStream finishes.
     */
    private Object readResolve() {
        setName(ENTITY_NAME);

        setWidth(WIDTH);
        setHeight(HEIGHT);
        setDensity(DENSITY);
        setFriction(FRICTION);
        setRestitution(RESTITUTION);

        setStaticBody(true);

        return this;
    }
}
