/*
 * Click handler for the save button that creates a shortcut with the given bitmap through
 * ShortcutDialogs. The selected activity comes from the clicked view's tag, which
 * ShortcutItemClickListener sets when an app is picked. The name comes from the edit field.
 */
package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dratemex.R;
import com.dratemex.main.DrateMexApplication;

final class ShortcutCreateListener implements View.OnClickListener {
    private final EditText nameEdit;
    private final Bitmap     bitmap;
    private final Dialog   dialog;
    private final Activity                   activity;
    
    ShortcutCreateListener(final EditText nameEdit,
            Bitmap bitmap, Dialog dialog, Activity activity) {
        this.nameEdit = nameEdit;
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final ActivityInfo activityInfo = (ActivityInfo)v.getTag();
        // A missing tag means nothing was picked in the grid yet; a toast asks for a selection and
        // the dialog stays open.
        if (activityInfo == null) {
            Toast.makeText(DrateMexApplication.getAppContext(), DrateMexApplication.getAppContext().getString(R.string.shortcut_select_notify), Toast.LENGTH_LONG).show();
        }
        else {
            // An empty name shows a toast and returns with the dialog still open. A name of only
            // spaces passes, because only the length is checked.
            if (this.nameEdit.getText().length() <= 0) {
                Toast.makeText(DrateMexApplication.getAppContext(), DrateMexApplication.getAppContext().getString(R.string.shortcut_name_null), Toast.LENGTH_LONG).show();
                return;
            }
            // On success the shortcut is created first; then this dialog closes and the
            // confirmation dialog opens with the same bitmap and activity.
            ShortcutDialogs.createShortcutWithBitmap(DrateMexApplication.getAppContext(), activityInfo, this.bitmap, this.nameEdit.getText().toString());
            this.dialog.dismiss();
            ShortcutDialogs.showShortcutCreatedDialogWithBitmap(this.activity, this.bitmap, activityInfo);
        }
    }

}
