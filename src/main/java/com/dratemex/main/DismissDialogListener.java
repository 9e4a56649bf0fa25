/*
 * Click handler for the shortcut_btn button of MainTabActivity's back-key ad dialog; it only
 * dismisses the dialog and leaves the activity running.
 */
package com.dratemex.main;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final MainTabActivity activity;
	private final Dialog dialog;

	DismissDialogListener(MainTabActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
