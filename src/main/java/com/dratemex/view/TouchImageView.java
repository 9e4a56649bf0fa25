/*
 * An ImageView that turns off swiping on the ParentViewPager given to setParentPager when touched
 * and turns it back on at up or cancel, so the pager does not take the gesture. The normal
 * ImageView touch handling still runs and decides what is returned. Without a parent pager set,
 * only that normal handling runs.
 */
package com.dratemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

	private ParentViewPager parentPager;

	public TouchImageView(Context context) {
		super(context);
	}
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setParentPager(ParentViewPager parentPager) {
		this.parentPager = parentPager;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
				if (parentPager != null) {
					parentPager.setSwipeEnabled(false);
				}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (parentPager != null) {
				parentPager.setSwipeEnabled(true);
			}
			break;

		}
		return super.onTouchEvent(event);
	}
}
