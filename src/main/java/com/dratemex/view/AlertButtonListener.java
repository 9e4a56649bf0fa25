/*
 * Turns clicks on the dialog's buttons into the messages stored on the AlertController and can
 * then ask the controller's handler to dismiss. It reads the controller's package-level button and
 * message fields directly, so button matching needs the buttons that installContent looks up.
 */
package com.dratemex.view;

import android.os.Message;
import android.view.View;

final class AlertButtonListener implements View.OnClickListener {
    final AlertController dialog;
    
    AlertButtonListener(AlertController dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        Message m = null;
        boolean dismiss = false;

        // A button with no stored message falls through to the last branch and always dismisses;
        // the close button wired in installContent also takes that path.
        if (v == dialog.positiveButton && dialog.positiveMessage != null) {
            // Message.obtain copies the stored template, so only the copy is used up by
            // sendToTarget and the template serves later clicks.
            m = Message.obtain(dialog.positiveMessage);
            dismiss = dialog.positiveDismiss;
        } else if (v == dialog.negativeButton && dialog.negativeMessage != null) {
            m = Message.obtain(dialog.negativeMessage);
            dismiss = dialog.negativeDismiss;
        } else if (v == dialog.neutralButton && dialog.neutralMessage != null) {
            m = Message.obtain(dialog.neutralMessage);
            dismiss = dialog.neutralDismiss;
        } else {
            dismiss = true;
        }

        if (m != null) {
            m.sendToTarget();
        }

        // Post a message so we dismiss after the above handlers are executed
        if (dismiss) {
            dialog.handler
                    .obtainMessage(1,
                            dialog.dialogInterface).sendToTarget();
        }
    }
}
