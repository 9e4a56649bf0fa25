/*
 * A HorizontalScrollView that shares gestures with its parent and an optional ParentViewPager. On
 * touch down it keeps the parent from intercepting and turns off the pager's swiping. Moves are
 * then sorted: a right drag at the left end, a left drag at the right end, or a mostly vertical
 * drag is released to the parent, and the pager's swiping is turned back on for the right-end and
 * plain horizontal cases and at up or cancel. Each touch event first reports the current scroll
 * position to the ScrollListener, if one is set.
 */
package com.dratemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import java.lang.reflect.Method;

public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Platform minimum drag distance in pixels, used by the edge checks in onTouchEvent.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	private float startX = 0;
	private float startY = 0;
	private ParentViewPager parentPager;
	private ScrollListener scrollListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Over-scroll is turned off through reflection. If the call fails, the exception is dropped
	 * and the default mode stays.
	 */
	private void init() {
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		try {
			Method method = View.class.getMethod("setOverScrollMode",
					int.class);
			method.invoke(this, View.OVER_SCROLL_NEVER);
		} catch (Exception e) {
			
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// The view sees each event once; a second pass would track its movement twice.
			boolean intercepted = super.onInterceptTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				startY = event.getY();
				downX = event.getX();
				downY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getY() - downY) > Math.abs(event.getX()
						- downX)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;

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
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reported before super handles the event, so the value is the position from before this
		// event moves the view.
		if (scrollListener != null) {
			scrollListener.onScrolled(getScrollX(), this);
		}
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (parentPager != null) {
					parentPager.setSwipeEnabled(false);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// At the left end, a right drag beyond the slop, for example from x = 100 to x =
				// 120 with a 16 px slop, lets the parent intercept.
				if (getScrollX() == 0 && event.getX() - startX > touchSlop) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (getScrollX() >= (getChildCount() > 0 ? Math.max(0,
						getChildAt(0).getWidth() - getWidth()) : 0)
						&& startX - event.getX() > touchSlop) {
					// The right end is the child's width minus this view's width, floored at 0: a
					// 1000 px child in a 400 px view ends at 600, and with no child the end is 0.
					// A left drag beyond the slop there hands the gesture outward.
					if (parentPager != null) {
						parentPager.setSwipeEnabled(true);
					}
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (Math.abs(event.getY() - startY) > Math.abs(event
						.getX() - startX)) {
					// A mostly vertical drag is released to the parent.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					// A horizontal drag in the middle turns the pager's swiping back on. The
					// parent still can't intercept while the request made on down holds.
					if (parentPager != null) {
						parentPager.setSwipeEnabled(true);
					}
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

		} catch (Exception e) {

		}

		// Only reached when handling threw; the event is then treated as not consumed.
		return false;
	}

	public final void setParentPager(ParentViewPager parentPager) {
		this.parentPager = parentPager;
	}

	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
