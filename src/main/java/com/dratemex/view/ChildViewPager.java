/*
 * A ViewPager nested in a scrolling parent: it keeps horizontal drags for itself and hands the
 * gesture back to the parent when the drag turns vertical or goes past its first or last page.
 * init swaps the pager's private scroller, found by reflection, for a DurationScroller so page
 * changes run for a fixed 500 ms. While a finger is down it also turns off swiping on the
 * ParentViewPager given to setParentPager, and turns it back on at up or cancel.
 */
package com.dratemex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Field;

public class ChildViewPager extends ViewPager {
	/**
	 * Platform minimum drag distance in pixels; a drag past an edge page must exceed it before the
	 * parent may take over.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	/**
	 * Recorded on ACTION_DOWN in onInterceptTouchEvent and used by onTouchEvent; downX and downY
	 * hold the same point for the intercept checks.
	 */
	private float startX = 0;
	private float startY = 0;
	private DurationScroller scroller;

	private ParentViewPager parentPager;

	public ChildViewPager(Context context) {
		super(context);
		init();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		try {
			Field scrollerField;
			// If the field can't be found or set, the exception is logged and the pager keeps its
			// default scroller.
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);

			scroller = new DurationScroller(getContext(),
					new AccelerateDecelerateInterpolator());
			// Without this the scroller would use its 5000 ms default for every page change.
			scroller.shortenDuration();
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// The pager sees each event once; a second pass would undo the grab it just made.
			boolean intercepted = super.onInterceptTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				downX = event.getX();
				downY = event.getY();
				// Until a move proves vertical, the parent is kept from intercepting, so this
				// pager sees the whole gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move with more vertical than horizontal travel since the down point, for
				// example dx 5 and dy 20, is released to the parent.
				if (Math.abs(event.getY() - downY) > Math.abs(event.getX()
						- downX)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;

			// Other actions, such as a second pointer going down or up, re-check the same ratio
			// and either release or hold the parent.
			default:
				if (Math.abs(event.getY() - downY) > Math.abs(event.getX()
						- downX)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			return intercepted;
		} catch (Exception e) {

		}
		// Reached only when handling threw; the exception is swallowed and the event counts as not
		// intercepted.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Turning off the parent's swiping keeps its own intercept from taking this drag.
				if (parentPager != null) {
					parentPager.setSwipeEnabled(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// With a slop of 16 px and a down at x = 100, a move to x = 120 on page 0 is a
				// right drag past the first page, so the parent may intercept and change its page.
				if (getCurrentItem() == 0
						&& event.getX() - startX > touchSlop) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (getCurrentItem() == getAdapter().getCount() - 1
						&& startX - event.getX() > touchSlop) {
					// The mirror case: on the last page, a left drag beyond the slop goes to the
					// parent.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (Math.abs(event.getY() - startY) > Math.abs(event
						.getX() - startX)) {
					// A mostly vertical drag is also given up to the parent.
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Swiping on the parent comes back once the finger lifts or the gesture is
				// cancelled.
				if (parentPager != null) {
					parentPager.setSwipeEnabled(true);
				}
				break;

			}
			return super.onTouchEvent(event);

		} catch (Exception e) {

		}

		// Only reached when handling threw; the event is then treated as not consumed.
		return false;
	}

	public final void setParentPager(ParentViewPager parentPager) {
		this.parentPager = parentPager;
	}

}
