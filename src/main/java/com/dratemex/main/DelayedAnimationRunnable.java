package com.dratemex.main;

import android.view.animation.Animation;

/**
 * Posted with a delay; starts the given animation on the splash guide image.
 */
final class DelayedAnimationRunnable implements Runnable {
	final SplashActivity activity;
	private final Animation animation;

	DelayedAnimationRunnable(SplashActivity activity1, Animation param) {
		this.activity = activity1;
		this.animation = param;
	}

	@Override
	public final void run() {
		activity.guideImage.startAnimation(this.animation);
	}
}
