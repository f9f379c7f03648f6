/*
 * Base for zones: isStaticBody always returns true whatever was stored, and by default it names no
 * renderer class and reports no physics file.
 */
package com.cylelio.gnomies.manager.entitydefinitions;

import com.cylelio.gnomies.render.entity.renderer.EntityRenderer;

public class ZoneDefinition extends BodyEntityDefinition {
    @Override
    public boolean isStaticBody() {
        return true;
    }

    @Override
    public Class<? extends EntityRenderer> getRendererClass() {
        return null;
    }

    @Override
    public boolean hasPhysicsFile() {
        return false;
    }
}
