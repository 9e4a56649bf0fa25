/*
 * Click listener that flips the given view between VISIBLE and GONE on each click; a view that is
 * INVISIBLE stays as it is.
 */
package com.dratemex.view;

import android.view.View;

final class VisibilityToggleListener implements View.OnClickListener {
    private final View      view;
    
    VisibilityToggleListener(final View view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        if (this.view.getVisibility() == View.VISIBLE) {
            this.view.setVisibility(View.GONE);
        } else if (this.view.getVisibility() == View.GONE) {
            this.view.setVisibility(View.VISIBLE);
        }
    }

}
