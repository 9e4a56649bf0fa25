/*
 * Rebuilds PagerSlidingTabStrip.SavedState objects from a Parcel through its Parcel constructor,
 * and makes typed arrays of them, as Android's Parcelable unmarshalling requires.
 */
package com.dratemex.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for the SavedState class.
 */
final class ParcelableSavedStateCreator implements Parcelable.Creator<PagerSlidingTabStrip.SavedState>
{
	@Override
	public PagerSlidingTabStrip.SavedState createFromParcel(Parcel parcel)
	{
		return new PagerSlidingTabStrip.SavedState(parcel);
	}

	@Override
	public PagerSlidingTabStrip.SavedState[] newArray(int size)
	{
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
