/*
 * Loads app labels and the launcher activity list off the main thread. loadLabel serves a label
 * from labelCache when it is there. Otherwise it queues a LabelTask on a pool, and the result
 * comes back through handler, which runs on the main looper and passes it to a
 * TextViewLabelCallback. loadApps starts an AppListLoader thread, whose result replaces the static
 * appList on the main thread.
 */
package com.dratemex.appcache;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppLabelLoader {
    private static AppLabelLoader instance;
    static List<ActivityInfo> appList = new ArrayList<>();
    private ExecutorService executor;
    // Labels keyed by "packageName#activityName"; written from the pool threads and read on the
    // main thread, so the map is a concurrent one.
    Map<String, String> labelCache;

    Handler handler;

    public AppLabelLoader() {
        // Up to ten labels load at once; further tasks wait in the pool's queue.
        this.executor = Executors.newFixedThreadPool(10);
        this.labelCache = new ConcurrentHashMap<>();
        // Binding to the main looper makes the label callbacks and the appList update run on the
        // UI thread, where views may be touched.
        this.handler = new LabelHandler(this, Looper.getMainLooper());
    }

    public final void loadApps() {
        new AppListLoader(this).start();
    }

    /**
     * Synchronized, so two threads cannot each create their own instance.
     */
    public static synchronized AppLabelLoader getInstance() {
        if (instance == null) {
            instance = new AppLabelLoader();
        }
        return instance;
    }

    public static List<ActivityInfo> getAppList() {
        return appList;
    }

    public final void loadLabel(TextView view, ActivityInfo appInfo) {
        String label = null;
        // The tag lets a late callback check the view has not been reused for another app
        view.setTag(appInfo.packageName + "#" + appInfo.name);
        LabelCallback callback = new TextViewLabelCallback(this, view);
        if (this.labelCache.containsKey(appInfo.packageName + "#" + appInfo.name)) {
            label = this.labelCache.get(appInfo.packageName + "#" + appInfo.name);
        } else {
            LabelTask task = new LabelTask(this);
            task.appInfo = appInfo;
            task.callback = callback;
            this.executor.execute(task);
        }
        if (label != null) {
            view.setText(label);
        } else {
            view.setText("");
        }
    }
}
