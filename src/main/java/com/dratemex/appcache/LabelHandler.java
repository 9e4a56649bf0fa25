/*
 * Tells the two message kinds apart by the type of msg.obj. A LabelTask is passed to its callback
 * along with the task's key. A List replaces the contents of the static appList.
 */
package com.dratemex.appcache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

// Delivers loaded labels and the launcher activity list on the main thread
final class LabelHandler extends Handler {
    final AppLabelLoader owner;

    LabelHandler(AppLabelLoader owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj instanceof LabelTask) {
            LabelTask task = (LabelTask) msg.obj;
            task.callback.onLabelLoaded(task.appInfo.packageName + "#" + task.appInfo.name, task.label);
        } else if (msg.obj instanceof List) {
            // Clearing and refilling, rather than assigning a new list, keeps a list object
            // returned earlier by getAppList up to date.
            AppLabelLoader.appList.clear();
            AppLabelLoader.appList.addAll((ArrayList) msg.obj);
        }
    }
}
