/*
 * Starts FaqActivity from the held activity on click; the icon info dialog attaches it to its FAQ
 * text, which is hidden when the launcher package is installed.
 */
package com.dratemex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratemex.activity.FaqActivity;

final class FaqClickListener2 implements View.OnClickListener
{

	private final Activity activity;
	
	FaqClickListener2(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity, FaqActivity.class);
		activity.startActivity(intent);
	}

}
