/*
 * Closes the held dialog and then calls UpdateChecker.openUpdatePage; the launcher install prompt
 * uses it for its OK button.
 */
package com.dratemex.view;

import android.app.Dialog;
import android.view.View;

import com.dratemex.appcache.UpdateChecker;

final class DialogDismissAndLogListener implements View.OnClickListener
{
	private final Dialog dialog;
	
	DialogDismissAndLogListener(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		UpdateChecker.openUpdatePage();
	}

}
