/*
 * Gives MainActivity's pager three fixed pages, returning the fragments MainActivity already holds
 * and a localized title for each; it installs itself as the pager's adapter when built.
 */
package com.dratemex.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dratemex.R;
import com.dratemex.fragment.BaseNetFragment;

final class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;
	private final ViewPager pager;

	public MainPagerAdapter(MainActivity activity, FragmentActivity fragmentActivity,
			ViewPager pager) {
		super(fragmentActivity.getSupportFragmentManager());
		this.activity = activity;
		this.pager = pager;
		this.pager.setAdapter(this);
	}

	@Override
	public final int getCount() {
		return 3;
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Positions 0, 1 and 2 map to the home, app and style titles; any other position gets an
		// empty title.
		return position == 0 ? activity.getString(R.string.main_tab_home)
				: (position == 1 ? activity
						.getString(R.string.main_tab_app)
						: (position == 2 ? activity
								.getString(R.string.main_tab_style) : ""));
	}

	@Override
	public final Fragment getItem(int index) {
		BaseNetFragment fragment = null;
		// FragmentPagerAdapter calls this only when the fragment for a page is not already in the
		// manager; getCount keeps the index within 0 to 2.
		switch (index) {
		case 0:
			fragment = activity.homeFragment;
			break;
		case 1:
			fragment = activity.appFragment;
			break;
		case 2:
			fragment = activity.styleFragment;
			break;
		}
		return fragment;
	}
}
