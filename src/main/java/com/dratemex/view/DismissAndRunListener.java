/*
 * Click listener that first dismisses the given dialog and then asks ShortcutDialogs to open the
 * shortcut setting dialog for the same activity and item.
 */
package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dratemex.model.IconItem;

final class DismissAndRunListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Activity                 activity;
    private final IconItem    item;
    
    DismissAndRunListener(Dialog dialog, Activity activity, IconItem item) {
        this.dialog = dialog;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
        ShortcutDialogs.showShortcutSettingDialog(this.activity, this.item);
    }

}
