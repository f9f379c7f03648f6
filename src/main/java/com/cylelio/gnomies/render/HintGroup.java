/*
 * Shows a definition's hints one at a time at the definition's position. All hints sit at the same
 * spot and only the current one is visible. Each touch on the group advances to the next hint and
 * plays a click sound. A touch on the last hint hides the whole group and sets the flag that
 * callers read through isCompleted.
 */
package com.cylelio.gnomies.render;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.cylelio.gnomies.GameController;
import com.cylelio.gnomies.manager.HintGroupDefinition;

import java.util.ArrayList;

public class HintGroup extends Group {
    private ArrayList<Hint> hints = new ArrayList<Hint>();
    /**
     * Index into hints of the visible hint; it only grows.
     */
    private int currentIndex = 0;

    private boolean completed = false;

    public HintGroup(HintGroupDefinition definition) {
        setPosition(definition.getX(), definition.getY());

        ArrayList<String> hintsText = definition.getHints();
        for (int i = 0; i < hintsText.size(); i++) {
            Hint hint = new Hint(hintsText.get(i));
            hint.setPosition(0, 0);
            // Only the first hint starts visible, so the stacked hints replace one another as
            // touches advance.
            hint.setVisible(i == 0);

            addActor(hint);
            hints.add(hint);
        }

        addListener(new ChangeHintListener());
    }

    public boolean isCompleted() {
        return completed;
    }

    private class ChangeHintListener extends ClickListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Advances while a next hint exists; with 3 hints, touches show index 1, then 2, and
            // the third touch hides the group.
            if (currentIndex + 1 < hints.size()) {
                hints.get(currentIndex).setVisible(false);
                currentIndex++;
                hints.get(currentIndex).setVisible(true);
            } else {
                // Hides the whole group rather than only the last hint, and records completion for
                // isCompleted.
                setVisible(false);
                completed = true;
            }
            GameController.getAudioManager().playSound("data/sounds/button_click.mp3", false);
            // Returns ClickListener's result so the listener can stay the touch target and still
            // receive touchUp.
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
