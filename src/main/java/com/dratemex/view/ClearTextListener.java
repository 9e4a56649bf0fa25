/*
 * Empties the held EditText on click; the shortcut setting dialog attaches it to its clear button.
 */
package com.dratemex.view;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener
{
	private final EditText editText;
	
	ClearTextListener(EditText editText)
	{
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v)
	{
		editText.setText("");
	}

}
