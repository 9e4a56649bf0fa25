/*
 * Click listener that opens FaqActivity from the stored activity with an explicit intent. The
 * clicked view plays no part, so the listener can be attached to any view.
 */
package com.dratemex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratemex.activity.FaqActivity;

final class FaqClickListener implements View.OnClickListener {
    private final Activity      activity;
    
    FaqClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent faqPage = new Intent(this.activity, FaqActivity.class);
        this.activity.startActivity(faqPage);
    }

}
