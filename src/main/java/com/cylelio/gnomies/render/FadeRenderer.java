/*
 * Draws a full-screen black overlay whose alpha moves each frame, at 1.2 per second. fadeIn lowers
 * it to 0 and fadeOut raises it to 1, and a request made while another fade runs is ignored.
 * render must be called every frame, and once no fade is running it hands the action stored with
 * the last accepted request to the stage set by setCurrentStage.
 */
package com.cylelio.gnomies.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FadeRenderer {

    /**
     * Starts as opaque black with alpha 1, so the screen stays covered until a fadeIn runs.
     */
    private Color fadeColor;
    private boolean fadingIn;
    private ShapeRenderer renderer;
    private boolean fadeInProgress;
    /**
     * Action stored by the last accepted fade request, or null; if it is non-null, setCurrentStage
     * must have been called before render reaches the idle branch.
     */
    private Action actionToCall;
    private Stage stage;

    public FadeRenderer() {
        fadeColor = new Color(Color.BLACK);
        fadingIn = true;
        fadeInProgress = false;
        renderer = new ShapeRenderer();
    }

    public void setCurrentStage(Stage stage) {
        this.stage = stage;
    }

    public void fadeIn() {
        fadeIn(null);
    }

    /**
     * Only render clears the in-progress flag, when alpha reaches its bound, so a second call
     * during a fade is dropped along with its action, even if it asks for the other direction.
     */
    public void fadeIn(Action action) {
        // check for any fading in progress first
        if (!fadeInProgress) {
            fadingIn = true;
            fadeInProgress = true;
            actionToCall = action;
        }
    }

    public void fadeOut() {
        fadeOut(null);
    }

    public void fadeOut(Action action) {
        // check for any fading in progress first
        if (!fadeInProgress) {
            fadingIn = false;
            fadeInProgress = true;
            actionToCall = action;
        }
    }

    public void render() {
        // Draws nothing when fully transparent; blending is switched on only around the rect so
        // the alpha takes effect without leaving GL blend state enabled.
        if (fadeColor.a > 0.0f) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.begin(ShapeType.Filled);
            renderer.setColor(fadeColor);
            renderer.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            renderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }

        if (fadeInProgress) {
            // A full 0-to-1 fade takes about 1/1.2, or 0.83 seconds; at 60 fps each frame moves
            // alpha by about 0.02.
            float delta = Gdx.graphics.getDeltaTime() * 1.2f;
            if (fadingIn) {
                fadeColor.a -= delta;
                // Alpha is clamped before the flag clears, so the next render skips the overlay
                // entirely.
                if (fadeColor.a <= 0f) {
                    fadeColor.a = 0f;
                    fadeInProgress = false;
                }
            } else {
                fadeColor.a += delta;
                // Uses > rather than >=, so landing exactly on 1 keeps the fade running for one
                // more frame.
                if (fadeColor.a > 1f) {
                    fadeColor.a = 1f;
                    fadeInProgress = false;
                }
            }
        } else {
            // no fade in progress - hand any action tied to the fade
            // over to the stage
            if (actionToCall != null) {
                stage.addAction(actionToCall);
            }
        }
    }
}
