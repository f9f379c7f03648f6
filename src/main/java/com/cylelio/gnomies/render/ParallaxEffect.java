/*
 * Moves background layers by different amounts to make a parallax effect. Each layer is a group of
 * fill-parent images with a distance factor, and parallaxCam shifts every layer by the negated
 * offset times that factor. The virtual screen size and the layer list are static, so all
 * instances share one set of layers. The constructor must run before layers are added, because
 * each layer copies the size when it is created.
 */
package com.cylelio.gnomies.render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

public class ParallaxEffect {
    /**
     * Set by the constructor and copied into each Layer when it is created; later constructor
     * calls do not resize existing layers.
     */
    private static int VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT;

    /**
     * Static, so layers added through any instance are seen and moved by all; the indexes below
     * are positions in this list in insertion order.
     */
    private static ArrayList<Layer> layers = new ArrayList<Layer>();

    public ParallaxEffect(int VIRTUAL_SCREEN_WIDTH, int VIRTUAL_SCREEN_HEIGHT) {
        ParallaxEffect.VIRTUAL_SCREEN_WIDTH = VIRTUAL_SCREEN_WIDTH;
        ParallaxEffect.VIRTUAL_SCREEN_HEIGHT = VIRTUAL_SCREEN_HEIGHT;
    }

    /**
     * The index must be within the list, or get throws IndexOutOfBoundsException.
     */
    public Group getLayerGroup(int i) {
        return layers.get(i).getGroup();
    }

    public void setDistance(int i, float distance) {
        layers.get(i).setDistance(distance);
    }

    public void addNewLayer(TextureRegion region) {
        addNewLayer(region, 1.0f);
    }

    /**
     * Images fill their parent with fillY scaling, so each matches the layer group's height while
     * keeping its aspect ratio.
     */
    public void addNewLayer(TextureRegion region, float distance) {
        Drawable splashDrawable = new TextureRegionDrawable(region);
        Image background = new Image(splashDrawable, Scaling.fillY);
        background.setFillParent(true);

        final Layer lay = new Layer(background, distance);
        layers.add(lay);
    }

    /*
     * Add to a layer that is already created
     */
    public void addToExistingLayer(int index, TextureRegion region) {
        Drawable splashDrawable = new TextureRegionDrawable(region);
        Image background = new Image(splashDrawable, Scaling.fillY);
        background.setFillParent(true);

        // This image is not measured, so getLayerWidth and getLayerHeight keep reporting the
        // layer's first image.
        layers.get(index).addImage(background);
    }

    public float getLayerWidth(int index) {
        // Width recorded from the layer's first image when the layer was constructed.
        return layers.get(index).imageWidth;
    }

    public float getLayerHeight(int index) {
        return layers.get(index).imageHeight;
    }


    /**
     * Moves add up, so pass per-frame deltas rather than absolute camera positions; for x 10, a
     * layer at distance 0.5 moves 5 units left.
     */
    public void parallaxCam(float x, float y) {
        for (final Layer lay : layers) {
            lay.translate(-x, -y);
        }
    }


    private class Layer {
        /**
         * Copied from the outer static fields when the layer is created.
         */
        private int VIRTUAL_SCREEN_WIDTH = ParallaxEffect.VIRTUAL_SCREEN_WIDTH;
        private int VIRTUAL_SCREEN_HEIGHT = ParallaxEffect.VIRTUAL_SCREEN_HEIGHT;
        private Group layer;
        /**
         * Multiplier used in translate; 1 moves a layer by the full offset and 0 keeps it still.
         */
        float distance;

        private float imageHeight, imageWidth;

        public Layer(Image background) {
            layer = new Group();
            layer.setSize(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);
            layer.setPosition((background.getPrefWidth() - VIRTUAL_SCREEN_WIDTH) / 2, 0);
            addImage(background);

            setDistance(1.0f);

            imageHeight = background.getImageHeight();
            imageWidth = background.getImageWidth();
        }

        public Layer(Image background, float distance) {
            layer = new Group();
            layer.setSize(VIRTUAL_SCREEN_WIDTH, VIRTUAL_SCREEN_HEIGHT);

            addImage(background);
            // Offsets the group by half the gap between image and screen widths; an image
            // preferred width of 1000 with a virtual width of 800 puts the group at x 100.
            layer.setPosition((background.getPrefWidth() - VIRTUAL_SCREEN_WIDTH) / 2, 0);
            setDistance(distance);

            imageHeight = background.getImageHeight();
            imageWidth = background.getImageWidth();
        }

        public void addImage(Image background) {
            layer.addActor(background);
        }


        public void translate(float x, float y) {
            // moveBy adds to the current position, which is why parallaxCam offsets build up
            // across calls.
            layer.moveBy(distance * x, distance * y);
        }

        public void setPosition(int x, int y) {
            layer.setPosition(x, y);
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        public Group getGroup() {
            return layer;
        }
    }

}
