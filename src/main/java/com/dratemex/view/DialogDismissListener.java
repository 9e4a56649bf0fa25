/*
 * Click listener that dismisses the given dialog on any click and ignores the clicked view.
 */
package com.dratemex.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    
    DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }

}
