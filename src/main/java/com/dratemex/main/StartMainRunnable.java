/*
 * Posted by SplashActivity two seconds after start for a returning user; it opens MainTabActivity
 * and finishes the splash so that back does not return to it.
 */
package com.dratemex.main;

import android.content.Intent;

final class StartMainRunnable implements Runnable {
	final SplashActivity activity;

	StartMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(this.activity, MainTabActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
