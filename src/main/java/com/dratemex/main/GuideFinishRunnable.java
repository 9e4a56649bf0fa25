/*
 * Ends the first-run guide: it opens MainTabActivity, finishes the splash and saves "guided" =
 * true, which SplashActivity reads to skip the guide next time.
 */
package com.dratemex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

final class GuideFinishRunnable implements Runnable {
    final GuideClickListener guideClick;

    GuideFinishRunnable(GuideClickListener guideClick) {
        this.guideClick = guideClick;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(guideClick.activity,MainTabActivity.class);
        guideClick.activity.startActivity(intent);
        guideClick.activity.finish();
        // getPreferences is the activity's own file, so the flag must be written through the
        // splash activity that reads it.
        SharedPreferences.Editor editor = guideClick.activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("guided",true);
        editor.commit();
    }
}
