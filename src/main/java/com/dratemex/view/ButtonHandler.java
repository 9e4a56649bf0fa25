/*
 * Delivers dialog events on the main thread: the looper is fixed to the main one, so a message
 * sent from any thread runs its listener or the dismiss there.
 */
package com.dratemex.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the dialog's button listeners, and dismisses the dialog on message 1.
 */
final class ButtonHandler extends Handler {
    private final DialogInterface dialog;

    ButtonHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(this.dialog, msg.what);
                break;
            // The button constants are negative, so code 1 does not collide with them; for code 1,
            // msg.obj must be the dialog itself, and other codes are ignored.
            case 1:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
