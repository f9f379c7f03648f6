/*
 * Describes a static receiver body for XStream-loaded levels. It is 70 by 7, with restitution 0,
 * friction 50 and density 500, plus its own Id value, and it names no renderer class and reports
 * no physics file.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Receiver")
public class ReceiverDefinition extends BodyEntityDefinition {
    private static final String ENTITY_NAME = "receiver";

    private static final int WIDTH = 70;
    private static final int HEIGHT = 7;
    private static final float RESTITUTION = 0.0f;
    private static final float FRICTION = 50.0f;
    private static final float DENSITY = 500.0f;

    public ReceiverDefinition() {
        // XStream rebuilds objects without running constructors and then calls readResolve, so the
        // constructor shares that method and both paths get the same fixed settings.
        readResolve();
    }

    private Object readResolve() {
        setName(ENTITY_NAME);

        setWidth(WIDTH);
        setHeight(HEIGHT);
        setRestitution(RESTITUTION);
        setFriction(FRICTION);
        setDensity(DENSITY);

        // Re-applies the Id read from XML; a newly constructed receiver has 0 here.
        setId(id);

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
     * Read from the Id element and not reset by readResolve, so the loaded value survives.
     */
    @XStreamAlias("Id")
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
