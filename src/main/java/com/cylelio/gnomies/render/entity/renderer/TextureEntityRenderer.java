/*
 * Fetches one cached texture by the entity's name and draws it each frame from the entity actor's
 * current transform. load must run before render, because it stores the entity and the texture.
 * loadTexture may be called again later to change the picture.
 */
package com.cylelio.gnomies.render.entity.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.entity.Entity;

/**
 * Draws one texture, named after the entity, at the entity's position, size, rotation and colour.
 * The textures belong to the resources manager and are shared, so dispose leaves them alone.
 */
public class TextureEntityRenderer implements EntityRenderer {

    public static final String TEXTURES_FOLDER = AnimatedEntityRenderer.TEXTURES_FOLDER;
    public static final String PNG_SUFFIX = ".png";

    private Entity entity;
    private Texture texture;
    private final Color batchColor = new Color();

    @Override
    public void load(Entity entity) {
        this.entity = entity;
        loadTexture(entity.getName());
    }

    /**
     * Swaps the drawn texture for data/entities/textures/name.png, taken from the cache.
     */
    public void loadTexture(String name) {
        texture = GameController.getResourcesManager().getTexture(TEXTURES_FOLDER + name + PNG_SUFFIX);
        // The filter is set on the shared texture, so the change holds for every user of it; the
        // check stops it being set again on each load.
        if (texture.getTextureData().useMipMaps() && texture.getMinFilter() != TextureFilter.MipMapLinearLinear)
            texture.setFilter(TextureFilter.MipMapLinearLinear, TextureFilter.Linear);
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void render(Batch batch, float parentAlpha) {
        // The actor's colour tints the texture, for example the bomb's flash.
        batchColor.set(batch.getColor());
        Color color = entity.getColor();
        // The entity's alpha is multiplied by the parent's: an entity alpha of 0.5 inside a group
        // at 0.5 draws at 0.25.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(texture, entity.getX(), entity.getY(), entity.getOriginX(), entity.getOriginY(),
                entity.getWidth(), entity.getHeight(), entity.getScaleX(), entity.getScaleY(),
                entity.getRotation(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
        // Restoring the saved colour keeps the tint from leaking into the batch's next draw calls.
        batch.setColor(batchColor);
    }

    @Override
    public void dispose() {
    }

}
