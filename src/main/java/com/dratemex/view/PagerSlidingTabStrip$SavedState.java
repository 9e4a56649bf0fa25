package com.dratemex.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved view state carrying the tab strip's current position.
 */
class PagerSlidingTabStrip$SavedState extends View.BaseSavedState
{

	int position;
	public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR = new ParcelableSavedStateCreator();


	public PagerSlidingTabStrip$SavedState(Parcelable superState)
	{
		super(superState);
	}

	PagerSlidingTabStrip$SavedState(Parcel in, byte unused)
	{
		this(in);
	}

	private PagerSlidingTabStrip$SavedState(Parcel in)
	{
		super(in);
		position = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		// Written after the superclass state; the Parcel constructor reads in that same order.
		dest.writeInt(position);
	}

	
}
