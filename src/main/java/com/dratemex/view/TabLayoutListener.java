/*
 * One-shot layout listener that scrolls the tab strip to the pager's current page, with no offset,
 * once the strip has been laid out.
 */
package com.dratemex.view;

import android.view.ViewTreeObserver;

final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagerSlidingTabStrip strip;
	
	TabLayoutListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		// Removing itself first makes this run once, so later layouts do not snap the strip back.
		strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		strip.currentPosition = strip.viewPager.getCurrentItem();
		PagerSlidingTabStrip.scrollToChild(strip, strip.currentPosition, 0);
	}

}
