/*
 * Sets a loaded label on its TextView only when the key still matches the view's tag, so a view
 * reused for another app is not overwritten by a late result.
 */
package com.dratemex.appcache;

import android.widget.TextView;

final class TextViewLabelCallback implements LabelCallback {
    final AppLabelLoader owner;
    private final TextView view;

    TextViewLabelCallback(AppLabelLoader owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onLabelLoaded(String key, String label) {
        // loadLabel sets the tag before it queues the task, so getTag() is non-null here.
        if (key.equals(this.view.getTag().toString())) {
            this.view.setText(label);
        }
    }
}
