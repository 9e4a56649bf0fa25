/*
 * Handles a com.dratemex.shortcut intent, matching the action without regard to case. It reads a
 * package and class from the data URI path and starts that activity in a new task, but only if the
 * activity is exported. A failed lookup or launch shows the app_uninstalled toast. Whether the
 * intent was handled or ignored, the static callback runs if set, and then the activity finishes.
 */
package com.dratemex.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dratemex.R;

/**
 * AiIcons内处理com.dratemex.shortcut动作的页面.
 */
public class ShortCutActivity extends Activity {

    /* 处理完成后的回调 */
    public static Callback callback;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = this.getIntent();
        if (intent != null
            && "com.dratemex.shortcut".equalsIgnoreCase(intent.getAction())) {
            /* 查询快捷应用的代码包及代码类并启动 */
            final Uri uri = intent.getData();
            if (uri != null) {
                final String path = uri.getPath();
                // Example: the path "/com.a/com.a.Main" loses its leading slash and splits into
                // "com.a" and "com.a.Main", which become the package and class of the target.
                final String realPath = path.startsWith("/") ? path.substring(1, path.length()) : path;
                final String[] pathArray = realPath.split("/");
                
                final ComponentName componentName = new ComponentName(pathArray[0], pathArray[1]);
                final Intent run = new Intent();
                run.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                run.setComponent(componentName);

                try {
                    /* 仅启动对外公开的Activity */
                    final ActivityInfo info = this.getPackageManager().getActivityInfo(componentName, 0);
                    // A non-exported activity is turned into an exception, so it reaches the same
                    // toast as an activity that is not installed.
                    if (!info.exported) {
                        throw new SecurityException(componentName.flattenToShortString());
                    }
                    this.startActivity(run);
                }catch (final Exception e) {
                    Toast.makeText(this, this.getString(R.string.app_uninstalled), Toast.LENGTH_LONG)
                    .show();
                }
            }
        }
        
        /* 回调后退出当前Activity */
        if (ShortCutActivity.callback != null) {
            ShortCutActivity.callback.onDone();
        }
        this.finish();
    }
}
