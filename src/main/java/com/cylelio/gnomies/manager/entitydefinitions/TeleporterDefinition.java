/*
 * Describes a static teleporter body for XStream-loaded levels. It has the receiver's size and
 * physics values, 70 by 7 with restitution 0, friction 50 and density 500, plus a LinkId read from
 * XML, and it names no renderer class and reports no physics file.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Teleporter")
public class TeleporterDefinition extends BodyEntityDefinition {
    private static final String ENTITY_NAME = "teleporter";

    private static final int WIDTH = 70;
    private static final int HEIGHT = 7;
    private static final float RESTITUTION = 0.0f;
    private static final float FRICTION = 50.0f;
    private static final float DENSITY = 500.0f;

    public TeleporterDefinition() {
        // Runs the same setup that XStream triggers through readResolve after loading, so built
        // and loaded teleporters match.
        readResolve();
    }

    private Object readResolve() {
        setName(ENTITY_NAME);

        setWidth(WIDTH);
        setHeight(HEIGHT);
        setRestitution(RESTITUTION);
        setFriction(FRICTION);
        setDensity(DENSITY);

        // Re-applies the LinkId read from XML; a newly constructed teleporter has 0.
        setLinkId(linkId);

        setStaticBody(true);

        return this;
    }

    @Override
    public Class<? extends EntityRenderer> getRendererClass() {
        return null;
    }

    @Override
    public boolean hasPhysicsFile() {
        return false;
    }

    /**
     * Read from the LinkId element and left alone by readResolve, unlike the fixed size and
     * physics values.
     */
    @XStreamAlias("LinkId")
    private int linkId;

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }
}
