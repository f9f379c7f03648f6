/*
 * Builds one tutorial hint as a scene2d group. It holds a guide image at the origin, a
 * semi-transparent bubble sized to the text, and shadowed white text placed inside the bubble.
 * Both images come from the HUD atlas under the two public region names.
 */
package com.cylelio.gnomies.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.cylelio.gnomies.render.creators.ImageCreator;
import com.cylelio.gnomies.render.entity.Text;

public class Hint extends Group {
    public static final String BUBBLE_TEXTURE = "tutorial_bubble";
    public static final String GUIDE_TEXTURE = "tutorial_guide";

    private final Text text;
    private Image guide;
    private Image bubble;

    public Hint(String hintText) {
        text = new Text(hintText, 18, Color.WHITE, 300);
        text.setShadowEnabled(true);

        // The text's measured layout drives the bubble size, so the text must be built before the
        // bubble.
        final GlyphLayout textBounds = text.getTextBounds();

        guide = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", GUIDE_TEXTURE, false);
        guide.setPosition(0, 0);
        guide.setSize(183, 297);

        bubble = ImageCreator.createStretchScaledFromAtlas("data/hud/hudAtlas.atlas", BUBBLE_TEXTURE, false);
        bubble.setPosition(190, 10);
        // Pads the bubble around the text; text bounds of 200 by 40 give a 275 by 75 bubble.
        bubble.setSize(textBounds.width + 75, textBounds.height + 35);
        bubble.setColor(bubble.getColor().r, bubble.getColor().g, bubble.getColor().b, .6f);
        // Places the text 55 in from the bubble's left and 15 below its top edge; this reads the
        // bubble height, so it must follow setSize.
        text.setPosition(bubble.getX() + 55, bubble.getY() + bubble.getHeight() - 15);

        // Order of adding sets draw order: guide first, then bubble, then text on top.
        addActor(guide);
        addActor(bubble);
        addActor(text);
    }
}
