/*
 * Plain holder of dialog settings that AlertDialogBuilder fills and then reads in create. All
 * fields are public and mutable. The constructor and initializers set the defaults that create
 * relies on, such as cancelable true and no view padding.
 */
package com.dratemex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertParams {
    public int                            theme = 0;
    public boolean                        cancelable;
    public final Context                  context;
    public DialogInterface.OnCancelListener cancelListener;
    public DialogInterface.OnKeyListener  keyListener;
    public View                           customTitleView, view;
    public CharSequence                   message, title, positiveText,
            negativeText, neutralText, items[];
    public ListAdapter                    adapter;
    public final LayoutInflater           inflater;
    public boolean                        hasViewPadding;
    public int                            viewPaddingBottom, viewPaddingLeft,
            viewPaddingRight, viewPaddingTop;
    public Cursor                         cursor;
    /**
     * -1 means no item is checked.
     */
    public int                            checkedItem = -1;
    /**
     * By default each button dismisses the dialog after its click, and a custom view gets the
     * border background unless this is cleared.
     */
    public boolean                        checkable = true,
            hasDefaultBackground = true, positiveDismiss = true,
            negativeDismiss = true, neutralDismiss= true;
    public DialogInterface.OnClickListener positiveListener, negativeListener,
            neutralListener;

    /**
     * context must not be null, because it is used at once to fetch the layout inflater, which is
     * kept for the object's lifetime.
     */
    public AlertParams(Context context) {
        this.hasViewPadding = false;
        this.context = context;
        this.cancelable = true;
        this.inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
