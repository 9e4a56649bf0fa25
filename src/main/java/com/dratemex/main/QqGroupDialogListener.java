/*
 * Click handler for the OK button of the dialog that MainTabActivity shows when the checked
 * package is not installed; it only dismisses that dialog.
 */
package com.dratemex.main;

import android.app.Dialog;
import android.view.View;

final class QqGroupDialogListener implements View.OnClickListener {
	final MainTabActivity activity;
	private final Dialog dialog;

	QqGroupDialogListener(MainTabActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}

}
