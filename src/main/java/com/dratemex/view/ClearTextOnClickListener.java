/*
 * Empties the held name field on click; the bitmap shortcut setting dialog attaches it to its
 * clear button.
 */
package com.dratemex.view;

import android.view.View;
import android.widget.EditText;

final class ClearTextOnClickListener implements View.OnClickListener
{
	private final EditText appNameEv;
	
	ClearTextOnClickListener(EditText appNameEv)
	{
		this.appNameEv = appNameEv;
	}
	
	@Override
	public void onClick(View v)
	{
		appNameEv.setText("");
	}
}
