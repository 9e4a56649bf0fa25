/*
 * Scroller whose scrolls always run for its own duration field and ignore any duration the caller
 * passes. It starts at 5000 ms, and shortenDuration drops it to 500 ms for every later scroll.
 */
package com.dratemex.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class DurationScroller extends Scroller {
	private int duration = 5000;

	public DurationScroller(Context context,
			Interpolator interpolator) {
		super(context, interpolator);
	}


	@Override
	public final void startScroll(int x, int y, int dx, int dy, int duration) {
		super.startScroll(x, y, dx, dy, this.duration);
	}

	@Override
	public final void startScroll(int x, int y, int dx, int dy) {
		super.startScroll(x, y, dx, dy, this.duration);
	}
	
	public final void shortenDuration(){
		duration = 500;
	}

}
