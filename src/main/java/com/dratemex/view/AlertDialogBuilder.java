/*
 * Collects dialog settings in an AlertParams and turns them into an AppAlertDialog in create. Only
 * setView is offered as a setter here. create copies each non-null piece of the params into the
 * dialog's AlertController, so the controller keeps its defaults for anything left unset. All of
 * this must happen before the dialog is first shown, because the controller applies most fields
 * once when the dialog is created.
 */
package com.dratemex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dratemex.R;

public final class AlertDialogBuilder {   
    private final AlertParams params;
    private int               theme;
    
    public AlertDialogBuilder(Context context) {
        // The theme is always R.style.AlertDialog.
        this.params = new AlertParams(context);
        this.theme = R.style.AlertDialog;
    }

    /**
     * Replaces any earlier view and also turns off padding and the default custom-panel
     * background, so a view set here is shown edge to edge without the border drawable.
     */
    public final AlertDialogBuilder setView(View view) {
        this.params.view = view;
        this.params.hasViewPadding = false;
        this.params.hasDefaultBackground = false;
        return this;
    }

    /**
     * The dialog is built with the params' context and the fixed theme.
     */
    public final AppAlertDialog create() {
        final AppAlertDialog dialog = new AppAlertDialog(this.params.context, this.theme);
        final AlertParams params = this.params;
        final AlertController controller = dialog.controller;
        
        // A custom title view wins; the plain title is used only when no custom title is set.
        if (params.customTitleView != null) {
            controller.setCustomTitle(params.customTitleView);
        } else if (params.title != null) {
            controller.setTitle(params.title);
        }
        
        if (params.message != null) {
            controller.setMessage(params.message);
        }
        // A button whose listener is null still appears, but clicking it only dismisses the
        // dialog.
        if (params.positiveText != null) {
            // Dismiss flags are copied only for buttons that have text.
            controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener, null);
            controller.positiveDismiss = params.positiveDismiss;
        }
        if (params.negativeText != null) {
            controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener, null);
            controller.negativeDismiss = params.negativeDismiss;
        }        
        if (params.neutralText != null) {
            controller.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener, null);
            controller.neutralDismiss = params.neutralDismiss;
        }
        
        if (params.view != null) {
            if (params.hasViewPadding) {
                controller.setViewWithPadding(params.view, params.viewPaddingLeft, params.viewPaddingTop, params.viewPaddingRight, params.viewPaddingBottom);
            } else {
                controller.setView(params.view);
            }
        }
        // This flag can only turn the controller's background off; a true value leaves the
        // controller's own default in place.
        if (!params.hasDefaultBackground) {
            controller.defaultBackground = false;
        }
        // Cancelable defaults to true in AlertParams, and a null cancel listener is passed through
        // as is.
        dialog.setCancelable(this.params.cancelable);
        dialog.setOnCancelListener(this.params.cancelListener);
        // A null key listener is not installed.
        if (this.params.keyListener != null) {
            dialog.setOnKeyListener(this.params.keyListener);
        }
        return dialog;
    }
}
