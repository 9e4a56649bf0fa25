/*
 * Runnable that SplashActivity posts for a returning user; when it runs, it plays the given
 * animation on the splash guide image.
 */
package com.dratemex.main;

import android.view.animation.Animation;

final class DelayedAnimationRunnable implements Runnable {
	final SplashActivity activity;
	private final Animation animation;

	DelayedAnimationRunnable(SplashActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		activity.guideImage.startAnimation(this.animation);
	}
}
