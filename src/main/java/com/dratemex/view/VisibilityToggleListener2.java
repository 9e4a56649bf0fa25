/*
 * Flips the held view between VISIBLE and GONE on click; a view that is INVISIBLE is left
 * unchanged.
 */
package com.dratemex.view;

import android.view.View;

final class VisibilityToggleListener2 implements View.OnClickListener
{
	private final View view;
	
	VisibilityToggleListener2(View view)
	{
		this.view = view;
	}
	
	@Override
	public void onClick(View v)
	{
		if(view.getVisibility() == View.VISIBLE)
			view.setVisibility(View.GONE);
		else if(view.getVisibility() == View.GONE)
			view.setVisibility(View.VISIBLE);
	}
}
