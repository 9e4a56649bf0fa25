/*
 * Loads one activity's label on a pool thread and stores it in the owner's labelCache under
 * packageName#activityName. Then it posts itself to the handler, so its callback runs on the main
 * thread. appInfo and callback must be set before the task runs, because run reads both.
 */
package com.dratemex.appcache;

import android.content.pm.ActivityInfo;
import android.os.Message;

import com.dratemex.main.DrateMexApplication;

final class LabelTask implements Runnable {
    ActivityInfo appInfo;
    String label;
    LabelCallback callback;
    final AppLabelLoader owner;

    LabelTask(AppLabelLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.label = this.appInfo.loadLabel(DrateMexApplication.getAppContext().getPackageManager()).toString();
        if (this.label != null) {
            // The first writer wins: a second task for the same key, queued before the first one
            // finished, keeps the stored label but still posts its own result.
            if (!this.owner.labelCache.containsKey(this.appInfo.packageName + "#" + this.appInfo.name)) {
                this.owner.labelCache.put(this.appInfo.packageName + "#" + this.appInfo.name, this.label);
            }
            Message msg = this.owner.handler.obtainMessage();
            msg.obj = this;
            this.owner.handler.sendMessage(msg);
        }
    }
}
