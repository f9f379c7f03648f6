/*
 * Stage actor that draws a string with a font of the requested size from the resources manager,
 * optionally over a drop shadow. draw takes its fading from the actor colour's alpha. wrapWidth
 * decides, in both draw and getTextBounds, whether the text wraps left-aligned at that width or is
 * laid out without wrapping.
 */
package com.cylelio.gnomies.render.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.cylelio.gnomies.GameController;

public class Text extends Actor {
    private String textString = "";
    private BitmapFont font;
    private Color textColor;
    private Color shadowColor = new Color(Color.BLACK);
    private float wrapWidth;
    private float shadowOpacity = 1f;
    private boolean shadowEnabled = false;

    public Text(String text, int textSize, Color textColor, float wrapWidth) {
        this.textString = text;
        this.wrapWidth = wrapWidth;
        font = GameController.getResourcesManager().getFont(textSize);
        // The colour is copied so draw can write its alpha without changing the caller's object.
        // setTextColor and setShadowColor store the given instance directly, so draw writes into
        // that instance.
        this.textColor = new Color(textColor);
    }

    public Text(String text, int textSize, Color textColor) {
        // A wrap width of 0 turns wrapping off.
        this(text, textSize, textColor, 0f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The shadow is drawn first, 3 right and 3 down, so the text covers it. Its alpha is the
        // actor alpha minus (1 - shadowOpacity), clamped to 0..1; for example, 0.8 and 0.5 give
        // 0.3.
        if(shadowEnabled) {
            float opacity = getColor().a - (1f-shadowOpacity);
            opacity = opacity >= 0f ? opacity : 0f;
            opacity = opacity <= 1f ? opacity : 1f;
            shadowColor.a = opacity;
            font.setColor(shadowColor);
            if(wrapWidth>0) {
                font.draw(batch, textString, getX()+3, getY()-3, wrapWidth, Align.left, true);
            } else {
                font.draw(batch, textString, getX()+3, getY()-3);
            }
        }
        textColor.a = getColor().a;
        // The font colour is set before each draw, replacing whatever colour the font had,
        // including the shadow colour set just above.
        font.setColor(textColor);
        if(wrapWidth>0) {
            font.draw(batch, textString, getX(), getY(), wrapWidth, Align.left, true);
        } else {
            font.draw(batch, textString, getX(), getY());
        }
    }

    /**
     * A new layout is built on each call, using the same wrap rule as draw.
     */
    public GlyphLayout getTextBounds() {
        if(wrapWidth>0) {
            return new GlyphLayout(font, textString, textColor, wrapWidth, Align.left, true);
        } else {
            return new GlyphLayout(font, textString);
        }
    }

    public Color getTextColor() {
        return textColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    public String getTextString() {
        return textString;
    }

    public void setTextString(String textString) {
        this.textString = textString;
    }

    public BitmapFont getFont() {
        return font;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    public Color getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor) {
        this.shadowColor = shadowColor;
    }

    public float getShadowOpacity() {
        return shadowOpacity;
    }

    public void setShadowOpacity(float shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }
}
