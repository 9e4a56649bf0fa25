/*
 * A ViewPager whose interception of child touches can be switched off with setSwipeEnabled; the
 * child views in this package turn it off on touch down and back on at up or cancel. While it is
 * off, and when the pager's own intercept throws, events count as not intercepted.
 */
package com.dratemex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ParentViewPager extends ViewPager {
	// 手势是否滑动生效
	private boolean swipeEnabled = true;

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.d("touch", "touch:" + swipeEnabled);
		boolean flag = false;
		try {
			if (swipeEnabled)
				flag = super.onInterceptTouchEvent(event);
		} catch (Exception e) {

		}
		return flag;

	}

	// 设置手势滑动开关
	public final void setSwipeEnabled(boolean enabled) {
		// Takes effect from the next intercept check onward; a drag the pager has already taken
		// over is not affected.
		swipeEnabled = enabled;
	}

}
