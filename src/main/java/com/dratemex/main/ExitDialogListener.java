/*
 * Click handler for the share_btn button of MainTabActivity's back-key ad dialog: it dismisses the
 * dialog first, then finishes MainTabActivity.
 */
package com.dratemex.main;

import android.app.Dialog;
import android.view.View;

final class ExitDialogListener implements View.OnClickListener {
	final MainTabActivity activity;
	private final Dialog dialog;

	ExitDialogListener(MainTabActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		activity.finish();
	}
}
