/*
 * Handles the first-run guide button: a tap plays both exit animations and then posts
 * GuideFinishRunnable, which leaves the splash and records that the guide was seen.
 */
package com.dratemex.main;

import android.view.View;
import android.view.animation.Animation;

final class GuideClickListener implements View.OnClickListener {
	final SplashActivity activity;
	private final Animation imageAnimation;
	private final Animation buttonAnimation;

	GuideClickListener(SplashActivity activity,
			Animation imageAnimation, Animation buttonAnimation) {
		this.activity = activity;
		this.imageAnimation = imageAnimation;
		this.buttonAnimation = buttonAnimation;
	}

	@Override
	public final void onClick(View v) {
		// Taken off after the first tap, so a second tap can't post a second hand-off.
		v.setOnClickListener(null);
		activity.guideImage.startAnimation(imageAnimation);
		activity.guideButton.startAnimation(buttonAnimation);
		// The one-second delay lets the exit animations play before the screen changes.
		activity.getWindow().getDecorView()
				.postDelayed(new GuideFinishRunnable(this), 1000L);
	}
}
