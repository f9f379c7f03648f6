/*
 * A scene2d action that flips its group's visibility whenever it runs and finishes in the same
 * frame, so one instance handles both showing and hiding.
 */
package com.cylelio.gnomies.screen.menus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ToggleGroupVisibilityAction extends RunnableAction {

	private Group group;
	
	public ToggleGroupVisibilityAction(Group group) {
		this.group = group;
	}
	
	@Override
	public boolean act(float delta) {
		toggleVisibility();
		
		return true;
	}
	
	private void toggleVisibility() {
		group.setVisible(! group.isVisible());
	}
	
}
