/*
 * First page of the app, run inside MainTabActivity as an embedded child. It sets up a three-page
 * pager with a tab strip, passes key presses to its host first, and opens the ad offer wall from a
 * button.
 */
package com.dratemex.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.waps.AppConnect;

import com.dratemex.R;
import com.dratemex.fragment.AppFragment;
import com.dratemex.fragment.HomeFragment;
import com.dratemex.fragment.StyleFragment;
import com.dratemex.view.PagerSlidingTabStrip;
import com.dratemex.view.ParentViewPager;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	public PagerSlidingTabStrip tabStrip;

	HomeFragment homeFragment = new HomeFragment();
	AppFragment appFragment = new AppFragment();
	StyleFragment styleFragment = new StyleFragment();
	MainPagerAdapter pagerAdapter;
	private ParentViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_main);
		pager = (ParentViewPager) findViewById(R.id.icon_pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTabStrip);
		// The adapter's constructor attaches itself to the pager, so it has to exist before the
		// tab strip is given the pager.
		pagerAdapter = new MainPagerAdapter(this, this, pager);
		homeFragment.setParentPager(pager);
		tabStrip.setViewPager(pager);
		tabStrip.setExpandTabs();
		// Starting on page 0 matches touch mode 1, which MainTabActivity sets at start and
		// MainPageChangeListener uses for that page.
		pager.setCurrentItem(0);
		tabStrip.setOnPageChangeListener(new MainPageChangeListener(this));
		findViewById(R.id.ad_btn).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// When hosted, the parent handles menu and back keys first; only keys it does not consume
		// reach this activity's default handling.
		if (getParent()!= null && ((MainTabActivity)getParent()).onKeyDown(keyCode,event)){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()){
		case R.id.ad_btn:
			AppConnect.getInstance(this).showAppOffers(this);
			break ;	
	    }		
	}
}
