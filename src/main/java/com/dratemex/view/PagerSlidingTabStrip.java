/*
 * Builds a row of tabs for a ViewPager and keeps them styled to match the selected tab.
 * setViewPager requires an adapter, installs its own page listener on the pager and calls
 * populateTabs. populateTabs makes one ImageButton per page when the adapter is an
 * IconTabProvider, or otherwise a single-line TextView with the page title and, for the first
 * three pages, a top icon. Restyling and scrolling sit in the static updateTabSelection and
 * scrollToChild and the package-private fields they read, so other classes in the package can
 * drive them. Only currentPosition is kept across a saved state, through SavedState.
 */
package com.dratemex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratemex.R;
import com.dratemex.ResourceIds;

import java.util.Locale;

/**
 * Horizontal tab strip for a ViewPager: text tabs with top icons, or image tabs when the adapter
 * is an IconTabProvider.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Passed to obtainStyledAttributes, so in that TypedArray index 0 is the text size and index 1
	 * is the text color.
	 */
	private static final int[] textAttrs = { android.R.attr.textSize,
			android.R.attr.textColor };

    /**
     * Created once and installed on the pager by setViewPager, which replaces any listener set
     * directly on the pager.
     */
    private final TabPageChangeListener pageListener = new TabPageChangeListener(this);

	/**
	 * Stored by setOnPageChangeListener, because the strip occupies the pager's own listener slot.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	int currentPosition = 0;       //当前位置
	/**
	 * Index of the tab drawn in selectedTextColor with its pressed icon; it starts at 0 and is
	 * read by updateTabSelection and updateTabStyles.
	 */
	int selectedTab = 0;
	/**
	 * Cleared by populateTabs so that the next measure pass decides once whether to stretch the
	 * tabs.
	 */
	private boolean layoutDone = false;
	private int indicatorColor = 0xD4FF0000;
	private boolean expandTabs = false;
	private boolean allCaps = false;
	LinearLayout tabContainer;
	ViewPager viewPager;
	int tabCount;
	/**
	 * Starts as 52 dp, is converted to pixels in the constructor (104 px at density 2.0), and may
	 * be replaced by the theme attribute; scrollToChild subtracts it to keep the target tab away
	 * from the left edge.
	 */
	int scrollOffset = 52;
	private int tabPadding = 0;
	/**
	 * A default of 4 sp, converted to pixels and used only when the attributes give no textSize.
	 */
	int textSize = 4;
	private int textColorDefault = 0xFF666666;
	/**
	 * Field initializers run after the superclass constructor, so getResources is already usable
	 * here.
	 */
	int selectedTextColor = getResources().getColor(R.color.main_tab_text_color_selected);
	Typeface typeface = null;
	int typefaceStyle = Typeface.NORMAL;
	int lastScrollX = 0;
	private int tabBackgroundRes = R.color.transparent;
	Resources tabResources;
	private Locale locale;
	private Paint paint;
	private LinearLayout.LayoutParams tabLayoutParams;
	private LinearLayout.LayoutParams expandedLayoutParams;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);
		tabResources = context.getResources();
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabContainer);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		// The local variable shadows the field and holds the default converted to pixels, used as
		// the fallback for the attribute lookup.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, dm);
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
		this.textSize = a.getDimensionPixelSize(0, textSize);
		this.textColorDefault = a.getColor(1, textColorDefault);
		a.recycle();
		// Each index is a position in ResourceIds.themeIds, and each lookup falls back to the
		// value already in the field.
		a = context.obtainStyledAttributes(attrs, ResourceIds.themeIds);
		this.tabPadding = a.getDimensionPixelSize(6, tabPadding);
		this.tabBackgroundRes = a.getResourceId(8, tabBackgroundRes);
		this.expandTabs = a.getBoolean(9, expandTabs);
		this.scrollOffset = a.getDimensionPixelSize(7, scrollOffset);
		this.allCaps = a.getBoolean(10, allCaps);
		a.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// One params object is shared by every tab; the expanded one has width 0 and weight 1, so
		// stretched tabs split the width equally.
		tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		expandedLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
		// Used by the all-caps upper-casing in updateTabStyles.
		if (locale == null)
			locale = getResources().getConfiguration().locale;
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Throws before any listener is installed, so a failed call leaves the pager unchanged.
		if (viewPager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		viewPager.setOnPageChangeListener(pageListener);
		populateTabs();
	}

	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	private void populateTabs() {
		// Tabs are rebuilt from scratch, so calling this again after the adapter's count changes
		// gives one tab per page.
		tabContainer.removeAllViews();
		tabCount = viewPager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {

			if (viewPager.getAdapter() instanceof IconTabProvider) {

				int iconResId = ((IconTabProvider) viewPager.getAdapter())
						.getPageIconResId(i);
                ImageButton tab = new ImageButton(getContext());
				tab.setFocusable(true);
				tab.setImageResource(iconResId);
				tab.setOnClickListener(new TabPageClickListener(this, i));
				tabContainer.addView(tab);
			} else {
				// Text tabs need a non-null page title, because toString is called on it directly.
				String title = viewPager.getAdapter().getPageTitle(i)
						.toString();
				TextView tab = new TextView(getContext());
				tab.setText(title);
				tab.setFocusable(true);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine();
				// The first tab starts with the pressed icon, matching selectedTab's initial 0;
				// pages after index 2 get no icon.
				if (i == 0) {
					tab.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.ic_home_pressed), null, null);
				} else if (i == 1) {
					tab.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.ic_classify), null, null);
				} else if (i == 2) {
					tab.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.ic_style), null, null);
				}
				tab.setOnClickListener(new TabClickListener(this, i));
				tabContainer.addView(tab);
			}
		}

		// Styles are applied before the expand decision is reset, so the next measure sees the
		// tabs at their wrapped widths.
		updateTabStyles();
		layoutDone = false;
		getViewTreeObserver().addOnGlobalLayoutListener(
                new TabLayoutListener(this));
	}

	// Restyles the text tabs and swaps their icons to match the selected tab.
	static void updateTabSelection(PagerSlidingTabStrip strip) {
		for (int i = 0; i < strip.tabCount; i++) {
			View v = strip.tabContainer.getChildAt(i);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, strip.textSize);
				tab.setTypeface(strip.typeface, strip.typefaceStyle);
				if (i == strip.selectedTab) {
					tab.setTextColor(strip.selectedTextColor);
					tab.getPaint().setFakeBoldText(false);
				} else {
					tab.setTextColor(strip.tabResources.getColor(R.color.main_tab_text_color));
					tab.getPaint().setFakeBoldText(false);
				}
				// Only the first three text tabs get icons, each swapped between its pressed and
				// normal drawable; ImageButton tabs are skipped.
				if (i == 0) {
					if (i == strip.selectedTab) {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_home_pressed), null, null);
					} else {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_home), null, null);
					}
				} else if (i == 1) {
					if (i == strip.selectedTab) {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_classify_pressed), null, null);
					} else {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_classify), null, null);
					}
				} else if (i == 2) {
					if (i == strip.selectedTab) {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_style_pressed), null, null);
					} else {
						tab.setCompoundDrawablesWithIntrinsicBounds(null,
								strip.getResources().getDrawable(R.drawable.ic_style), null, null);
					}
				}
			}
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			View v = tabContainer.getChildAt(i);
			// Every tab is reset to the shared wrap-width params; onMeasure may later swap them
			// for the expanded ones.
			v.setLayoutParams(tabLayoutParams);
			v.setBackgroundResource(tabBackgroundRes);
			// Expanded tabs drop horizontal padding, since their width comes from the weight.
			if (expandTabs) {
				v.setPadding(0, 0, 0, 0);
			} else {
				v.setPadding(tabPadding, 0, tabPadding, 0);
			}
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTypeface(typeface, typefaceStyle);
				if (i == selectedTab) {
					tab.setTextColor(selectedTextColor);
					tab.getPaint().setFakeBoldText(false);
				} else {
					tab.setTextColor(tabResources.getColor(R.color.main_tab_text_color));
					tab.getPaint().setFakeBoldText(false);
				}
				// The tab text itself is replaced with its upper-case form, using the locale taken
				// at construction.
				if (allCaps)
					tab.setText(tab.getText().toString().toUpperCase(locale));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Nothing is stretched unless expanding is on and the width is constrained; with
		// UNSPECIFIED there is no width to fill.
		if (!expandTabs || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			return;
		int myWidth = getMeasuredWidth();
		int tabsWidth = 0;
		for (int i = 0; i < tabCount; i++)
			tabsWidth += tabContainer.getChildAt(i).getMeasuredWidth();

		// Three tabs measuring 80 + 90 + 100 = 270 px in a 360 px strip fit, so each gets weight 1
		// and about 120 px; at 400 px in total they keep their wrapped widths and scroll.
		// layoutDone stops the check from repeating until populateTabs clears it.
		if (!layoutDone && tabsWidth > 0 && myWidth > 0) {
			if (tabsWidth <= myWidth)
				for (int i = 0; i < tabCount; i++)
					tabContainer.getChildAt(i).setLayoutParams(expandedLayoutParams);
			layoutDone = true;
		}
	}

	// Scrolls so that the given tab, shifted by the offset, is in view.
	static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
		// With no tabs there is no child to measure from, so nothing scrolls.
		if (strip.tabCount == 0)
			return;
		// A tab whose left edge is at 300 px, with offset 0 and scrollOffset 104 px, scrolls to
		// 196; position 0 with offset 0 skips the subtraction and scrolls to its left edge.
		int newScrollX = strip.tabContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= strip.scrollOffset;
		// An unchanged target skips the scrollTo call.
		if (newScrollX != strip.lastScrollX) {
			strip.lastScrollX = newScrollX;
			strip.scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isInEditMode() || tabCount == 0)
			return;
	}

	/**
	 * Requests a layout so that onMeasure runs again with expanding on.
	 */
	public final void setExpandTabs() {
		expandTabs = true;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
        // Only currentPosition is saved; selectedTab and the tab styles are not.
        SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.position = currentPosition;
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state object produced by onSaveInstanceState.
        SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.position;
		requestLayout();
	}


	/**
	 * Parcels the view's base state followed by one int; the Parcel constructor must read fields
	 * in the same order that writeToParcel writes them.
	 */
	static class SavedState extends View.BaseSavedState
	{

		int position;
		/**
		 * Android looks up this CREATOR field when it rebuilds the state from a Parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new ParcelableSavedStateCreator();


		public SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in)
		{
			super(in);
			position = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest, flags);
			dest.writeInt(position);
		}

		
	}

}
