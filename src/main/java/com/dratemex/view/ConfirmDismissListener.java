package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratemex.model.IconItem;

/**
 * Closes the confirm dialog, then offers the launcher once. The settings dialog opens at once only
 * when that prompt was not shown.
 */
final class ConfirmDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity                 activity;
    private final IconItem    item;
    
    ConfirmDismissListener(Dialog dialog, Activity activity, IconItem item) {
        this.dialog = dialog;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        // The confirm dialog is closed before either outcome, including the fallback.
        dialog.dismiss();
        if (!ShortcutDialogs.showLauncherInstallDialog(this.activity, this.item)) {
            ShortcutDialogs.showShortcutSettingDialog(this.activity, this.item);
        }
    }

}
