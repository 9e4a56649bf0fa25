/*
 * Lays a menu view and a content view over the same area and shifts the content right by a
 * fraction of the menu's width, kept in openness from 0 to 1. moveTo is the only place openness
 * changes: it clamps the value and asks for a new layout, and onLayout turns the value into the
 * content's left edge and the menu's alpha. Touch handling claims horizontal drags, turns finger
 * travel into changes of openness and snaps to fully open or fully closed on release.
 */
package com.dratemex.view.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a menu view behind a content view; opening slides the content to the right so the menu
 * comes in from the left.
 */
public class SlidingMenu extends ViewGroup {
	private View menu;
	private View content;
	private Drawable shadow;
	/* Width of the content still in view while the menu is open */
	private int behindOffset;
	private float fadeDegree;
	private int touchMode = 1;
	/* 0 with the menu closed, 1 with it fully open */
	private float openness;
	private boolean dragging;
	private float downX, downY, lastX;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	final void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		// Index 0 makes the menu the first child, so it is drawn beneath the content.
		addView(view, 0);
	}

	final void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	private int menuWidth() {
		// Example: a width of 480 and a behindOffset of 80 give a 400 px menu; an offset wider
		// than the view gives 0, which also stops dragging.
		return Math.max(0, getWidth() - behindOffset);
	}

	private void moveTo(float value) {
		openness = Math.max(0f, Math.min(1f, value));
		requestLayout();
		invalidate();
	}

	final void showMenu() {
		moveTo(1f);
	}

	/** Shows the content, the menu closed. */
	public final void showContent() {
		moveTo(0f);
	}

	/** Shadow drawable drawn along the content's edge beside the menu. */
	public final void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** Width in px of the content still in view while the menu is open. */
	public final void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	/** How far the menu is faded when closed; it clears as it opens. */
	public final void setFadeDegree(float degree) {
		fadeDegree = degree;
		// The fade is applied in onLayout, so a new layout is what makes the change show.
		requestLayout();
	}

	/** 1: a horizontal drag anywhere on the content moves the menu; 2: no drag moves it. */
	public final void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	/** Whether the menu is showing. */
	public final boolean isMenuShowing() {
		// Any partial openness counts as showing, so toggle closes a menu that was left half open.
		return openness > 0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		}
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Example: openness 0.5 with a 400 px menu puts the content's left edge at 200.
		int left = Math.round(openness * menuWidth());
		if (menu != null) {
			menu.layout(0, 0, menuWidth(), height);
			// With fadeDegree 0.4 the closed menu has alpha 0.6, and the alpha reaches 1 when the
			// menu is fully open.
			menu.setAlpha(1f - fadeDegree * (1f - openness));
		}
		if (content != null) {
			content.layout(left, 0, left + width, height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the shadow lands on top, just left of the content's current
		// edge.
		super.dispatchDraw(canvas);
		if (shadow != null && content != null) {
			int left = content.getLeft();
			shadow.setBounds(left - shadow.getIntrinsicWidth(), 0, left, getHeight());
			shadow.draw(canvas);
		}
	}

	/* A drag starts past the touch slop, mostly sideways, toward closing when open and toward opening when closed. */
	private boolean startsDrag(MotionEvent event) {
		float dx = event.getX() - downX;
		return touchMode == 1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)
				&& (isMenuShowing() ? dx < 0 : dx > 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true from here takes the gesture away from the children; lastX restarts at
			// this point so the slop already travelled does not make the content jump.
			if (!dragging && startsDrag(event)) {
				dragging = true;
				lastX = event.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Accepting the down event only in touch mode 1 lets later move events reach this
			// method when no child took the touch.
			return touchMode == 1;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && startsDrag(event)) {
				dragging = true;
			}
			if (dragging && menuWidth() > 0) {
				// Finger travel is divided by the menu width: a 100 px move over a 400 px menu
				// adds 0.25.
				moveTo(openness + (event.getX() - lastX) / menuWidth());
			}
			lastX = event.getX();
			return dragging;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// On release the menu snaps to whichever end is nearer; exactly 0.5 closes it.
				moveTo(openness > 0.5f ? 1f : 0f);
				return true;
			}
			break;
		}
		return false;
	}
}
