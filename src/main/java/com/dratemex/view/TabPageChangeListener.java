/*
 * Keeps the tab strip in step with its pager. It scrolls the strip while pages move, updates the
 * selected tab, and then forwards each event to the strip's own pageChangeListener when one is
 * set.
 */
package com.dratemex.view;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

final class TabPageChangeListener implements OnPageChangeListener {
	final PagerSlidingTabStrip strip;
	
	TabPageChangeListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		strip.currentPosition = position;
		// The scroll offset is the fraction of the page scrolled times the current tab's width;
		// for example, 0.25 of a 200-pixel tab gives 50 pixels.
		PagerSlidingTabStrip.scrollToChild(strip, position, (int) (positionOffset * strip.tabContainer.getChildAt(position).getWidth()));
		// Redraws the strip for the new position.
		strip.invalidate();
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// When the pager comes to rest, the strip snaps to the pager's current item with no offset.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			PagerSlidingTabStrip.scrollToChild(strip, strip.viewPager.getCurrentItem(), 0);
		}
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		// selectedTab must be set before updateTabSelection, which receives only the strip and
		// reads its state.
		strip.selectedTab = position;
		PagerSlidingTabStrip.updateTabSelection(strip);
		if (strip.pageChangeListener != null) {
			strip.pageChangeListener.onPageSelected(position);
		}
	}

}
