/*
 * Tab click handler that only moves the strip's pager to the stored position; unlike
 * TabClickListener, it does not notify the adapter.
 */
package com.dratemex.view;

import android.view.View;

final class TabPageClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int                position;
	
	TabPageClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}
	@Override
	public final void onClick(final View v) {
		this.strip.viewPager.setCurrentItem(this.position);
	}

}
