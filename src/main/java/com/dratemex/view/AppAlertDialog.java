/*
 * Dialog whose content is built by an AlertController tied to its own window. The controller is
 * created in the constructor and fills the window in onCreate, so most settings must reach it
 * before the dialog is first shown. Title changes and key events are forwarded to it afterwards.
 */
package com.dratemex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public final class AppAlertDialog extends Dialog implements DialogInterface {
    AlertController controller;
    private Context         context;
    
    protected AppAlertDialog(Context context, int theme) {
        super(context, theme);
        this.controller = new AlertController(context, this, this.getWindow());
        this.context = context;
    }

    @Override
    public final void show() {
        // Showing is skipped only when the context is an Activity that is finishing; a null or
        // non-Activity context always shows.
        if (this.context == null || !(this.context instanceof Activity) || !((Activity)this.context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        this.controller.setTitle(title);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.controller.installContent();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller's scroll view gets each key first; only keys it does not consume reach
        // the default Dialog handling.
        return this.controller.handleKeyDown(event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.controller.handleKeyUp(event) ? true : super.onKeyUp(keyCode, event);
    }

}
