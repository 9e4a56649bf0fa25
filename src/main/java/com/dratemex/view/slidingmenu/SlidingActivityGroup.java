/*
 * Hosts activity content inside a SlidingMenu: onCreate builds the menu and installs it as the
 * real content view, and the setContentView overrides then route every later layout into the
 * menu's content slot. Subclasses must call super.onCreate before setting any content, because
 * slidingMenu is null until then.
 */
package com.dratemex.view.slidingmenu;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;

/**
 * An ActivityGroup whose content lies above a side menu.
 */
public class SlidingActivityGroup extends ActivityGroup {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent; SlidingMenu then measures it at exactly its own
		// size.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	/** Sets the menu view. */
	public final void setBehindContentView(View menu) {
		slidingMenu.setMenu(menu);
	}

	public final SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public final void toggle() {
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			slidingMenu.showMenu();
		}
	}

	/** Shows the content, closing the menu. */
	public final void showContent() {
		slidingMenu.showContent();
	}
}
