/*
 * Runs on its own thread and collects the activity of every app that shows in the launcher, by
 * asking the package manager for ACTION_MAIN activities with CATEGORY_LAUNCHER. Entries with no
 * activity or no package name are skipped. The list, which may be empty, is posted to the owner's
 * handler, which swaps it into AppLabelLoader.appList on the main thread.
 */
package com.dratemex.appcache;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Message;
import android.text.TextUtils;

import com.dratemex.main.DrateMexApplication;

import java.util.ArrayList;
import java.util.List;

final class AppListLoader extends Thread {
    final AppLabelLoader owner;

    AppListLoader(AppLabelLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        List<ActivityInfo> newList = new ArrayList<>();
        PackageManager pm = DrateMexApplication.getAppContext().getPackageManager();
        Intent mainIntent = new Intent();
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        if (apps != null && apps.size() > 0) {
            for (ResolveInfo resolveInfo : apps) {
                if (!(resolveInfo.activityInfo == null || TextUtils.isEmpty(resolveInfo.activityInfo.packageName))) {
                    newList.add(resolveInfo.activityInfo);
                }
            }
        }
        // Posting the list instead of writing appList here keeps this change to the shared list on
        // the main thread.
        Message msg = this.owner.handler.obtainMessage();
        msg.obj = newList;
        this.owner.handler.sendMessage(msg);
    }
}
