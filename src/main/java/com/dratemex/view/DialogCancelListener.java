/*
 * Click listener that dismisses the dialog it was given, whichever view was clicked.
 */
package com.dratemex.view;

import android.app.Dialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    
    DialogCancelListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        this.dialog.dismiss();
    }

}
