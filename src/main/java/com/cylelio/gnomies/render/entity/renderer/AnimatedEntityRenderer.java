/*
 * Draws an entity as a Spine skeleton animation: load fetches the texture atlas and skeleton data
 * through the resources manager and builds the skeleton and animation state, update advances the
 * state by frame time and pins the skeleton to the entity, and render draws it. load must run
 * first, since every method but dispose uses fields it sets. Entities such as effects and stars
 * then pick the animation, its speed and its facing through the public setters.
 */
package com.cylelio.gnomies.render.entity.renderer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.render.entity.Entity;

public class AnimatedEntityRenderer implements EntityRenderer {

    public static final String ANIMATIONS_FOLDER =
                    "data/entities/animations/";
    public static final String JSON_SUFFIX = ".json";
    public static final String ATLAS_SUFFIX = ".atlas";
    public static final String TEXTURES_FOLDER =
            "data/entities/textures/";

    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    private AnimationState state;
    private TextureAtlas atlas;
    private Entity entity;
    private String currentAnimationName;

    @Override
    public void load(Entity entity) {
        this.entity = entity;

        renderer = new SkeletonRenderer();

        // The atlas path is built from the entity name, so a name "star" gives
        // data/entities/textures/star.atlas.
        atlas = GameController.getResourcesManager().getTextureAtlas(
                TEXTURES_FOLDER + entity.getName() + ATLAS_SUFFIX);
        SkeletonData skeletonData = GameController.getResourcesManager()
                .getSkeletonData(atlas, entity);
        skeleton = new Skeleton(skeletonData);
        // The skeleton x is the entity's horizontal centre and y is the entity's y unchanged; an
        // entity at x 10 with width 4 places the skeleton at x 12.
        skeleton.setX(entity.getX() + entity.getWidth()/2);
        skeleton.setY(entity.getY());
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        state = new AnimationState(stateData);
    }

    @Override
    public void update(float delta) {
        // Order matters: advance time, copy the position, apply the pose, then compute world
        // transforms, so render draws the current frame where the entity now is.
        state.update(delta);
        skeleton.setX(entity.getX() + entity.getWidth()/2);
        skeleton.setY(entity.getY());
        state.apply(skeleton);
        skeleton.updateWorldTransform();
    }

    @Override
    public void render(Batch batch, float parentAlpha) {
        // The cast requires the batch passed in to be a SpriteBatch; any other Batch throws
        // ClassCastException.
        renderer.draw((SpriteBatch)batch, skeleton);
    }

    @Override
    public void dispose() {
    }

    /**
     * Sets the time scaling for animations
     * @param scale - 1f default
     */
    public void setTimeScale(float scale) {
        state.setTimeScale(scale);
    }

    /**
     * Play an animation on the entity.
     * @param animationName
     * @param loop
     */
    public void setAnimation(String animationName, boolean loop) {
        // Asking for the animation already playing does nothing, so calling this every frame does
        // not restart it; after stopAnimation the name is null, so the next call plays again.
        if (!animationName.equals(currentAnimationName)) {
            currentAnimationName = animationName;
            // Only track 0 is used, and setting it replaces whatever played there.
            state.setAnimation(0, animationName, loop);
        }
    }

    /**
     * Stop animation on this entity.
     */
    public void stopAnimation() {
        currentAnimationName = null;
        state.clearTracks();
    }

    /**
     * Flips animation of entity for direction change.
     * @param flip - true if to flip, false if not
     */
    public void flipAnimation(boolean flip) {
        skeleton.setFlipX(flip);
    }

    /**
     * Returns if the animation of this entity is currently flipped.
     * @return boolean
     */
    public boolean animationIsFlipped() {
        return skeleton.getFlipX();
    }

}
