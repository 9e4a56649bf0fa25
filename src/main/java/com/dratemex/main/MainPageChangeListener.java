package com.dratemex.main;

import android.support.v4.view.ViewPager;

/**
 * Page 0 passes 1, every other page passes 2; skipped when there is no parent or getSlidingMenu() returns null.
 */
final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		if (activity.getParent()!= null && ((MainTabActivity)activity.getParent()).getSlidingMenu()!= null) {
			((MainTabActivity)activity.getParent()).getSlidingMenu().setTouchModeAbove(position == 0 ? 1 : 2);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
