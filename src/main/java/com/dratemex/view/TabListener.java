package com.dratemex.view;

import android.view.View;

/**
 * Callback receiving a selected page index and an associated view.
 */
public interface TabListener {
	public void onTabSelected(int page, View view);
}
