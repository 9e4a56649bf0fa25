/*
 * Tab click handler that moves the strip's pager to this tab's page. If the pager's adapter also
 * implements OnPageChangeListener, it calls onPageSelected on the adapter directly with the same
 * position.
 */
package com.dratemex.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

final class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	private final int                position;
	
	TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

    @Override
	public final void onClick(final View v) {
		strip.viewPager.setCurrentItem(this.position);
		// The adapter is notified only when it opts in by implementing the interface.
		if (strip.viewPager.getAdapter() instanceof OnPageChangeListener) {
			((OnPageChangeListener)strip.viewPager.getAdapter()).onPageSelected(this.position);
		}
	}

}
