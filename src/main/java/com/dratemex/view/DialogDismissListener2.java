/*
 * Closes the held dialog on click; the bitmap shortcut created dialog uses it for its OK button.
 */
package com.dratemex.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener
{
	private final Dialog dialog;
	
	DialogDismissListener2(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}

}
