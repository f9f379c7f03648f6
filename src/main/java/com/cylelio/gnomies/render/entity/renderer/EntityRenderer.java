/*
 * Contract for drawing an entity: load binds to it, update runs per frame with elapsed time,
 * render draws into a batch.
 */
package com.cylelio.gnomies.render.entity.renderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.cylelio.gnomies.render.entity.Entity;

public interface EntityRenderer {
    void load(Entity entity);
    void update(float delta);
    void render(Batch batch, float parentAlpha);
    void dispose();
}
