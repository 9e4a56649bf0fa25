/*
 * Launch screen that picks between the first-run guide and a timed hand-off. With the "guided"
 * flag set, it slides the image out after one second and opens MainTabActivity after two;
 * otherwise it shows the guide button and waits for GuideClickListener.
 */
package com.dratemex.main;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.waps.AppConnect;

import com.dratemex.R;

public class SplashActivity extends Activity {
	ImageView guideImage;
	Button guideButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		guideImage = (ImageView) findViewById(R.id.guide_iv);
		guideButton = (Button) findViewById(R.id.guide_btn);
		AppConnect.getInstance(this);
		Animation slideUpIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_in);
		Animation slideDownIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_in);
		Animation slideDownOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_out);
		// Fill-after keeps the end state of the out animations, so the views stay off screen
		// instead of snapping back.
		slideDownOut.setFillAfter(true);

		Animation slideUpOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_out);
		slideUpOut.setFillAfter(true);
		// On the first-run path this is replaced by slideUpIn below, because a view runs one
		// animation at a time.
		guideButton.startAnimation(slideDownOut);

		if (prefs.getBoolean("guided", false)) {
			this.getWindow().getDecorView()
					.postDelayed(new DelayedAnimationRunnable(this, slideUpOut), 1000);
			this.getWindow().getDecorView().postDelayed(new StartMainRunnable(this), 2000);
		} else {
			guideButton.setVisibility(View.VISIBLE);
			guideImage.startAnimation(slideDownIn);
			guideButton.startAnimation(slideUpIn);
			// When tapped, the image gets slideUpOut and the button gets slideDownOut.
			this.findViewById(R.id.guide_btn).setOnClickListener(
					new GuideClickListener(this, slideUpOut, slideDownOut));
		}
	}
}
