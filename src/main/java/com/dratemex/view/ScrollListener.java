/*
 * Receives horizontal scroll positions, passed along with the view that scrolled.
 */
package com.dratemex.view;

import android.view.View;

/**
 * Callback receiving a view's horizontal scroll offset together with that view.
 */
public interface ScrollListener {
	public void onScrolled(int scrollX, View view);
}
