/*
 * Sends text to a named app's share activity, with a fallback for each app. Each share method
 * first tries shareViaPackage or shareViaPackageNewTask. These start an ACTION_SEND text/plain
 * intent aimed at the first matching share activity of that package, and report whether it
 * started. If that fails, shareToWeibo tries a second client package and then opens a web share
 * page, while the other two only show a toast. openUrl opens a link in any app that can view it,
 * or shows a toast when none can.
 */
package com.dratemex.appcache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.dratemex.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public final class ShareHelper {
    private static ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * The order is the main Weibo package, then the second package, then the browser; each step
     * runs only when the one before it started nothing.
     */
    public static void shareToWeibo(Context context, String subject, String content) {
        if (!shareViaPackageNewTask(context, "com.sina.weibo", subject, content)) {
            if (shareViaPackageNewTask(context, "com.sina.mfweibo", subject, content)) {
                return;
            }
            // No Weibo client installed: fall back to the web share page
            try {
                // The content is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the
                // query string; the subject is not sent to the web page.
                openUrl(context, "http://v.t.sina.com.cn/share/share.php?title=" + URLEncoder.encode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    public static void shareToWeixin(Context context, String subject, String content) {
        // A false result while the package is installed means no share activity matched or
        // starting it threw, so the toast differs from the not-installed case.
        if (!shareViaPackage(context, "com.tencent.mm", subject, content)) {
            if (PackageChecker.isPackageInstalled("com.tencent.mm")) {
                Toast.makeText(context, R.string.weixin_unsupport, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.no_weixin, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void shareToQq(Context context, String subject, String content) {
        if (!shareViaPackage(context, "com.tencent.mobileqq", subject, content)) {
            Toast.makeText(context, R.string.qq_not_installed_notify, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an activity was started. The package must have a launch intent. Then
     * the text/plain share activities are scanned, and the first whose package name matches,
     * ignoring case, is chosen. Exceptions are caught and give false.
     */
    private static boolean shareViaPackage(Context context, String packageName, String subject, String content) {
        boolean shared = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                ResolveInfo info = null;
                Iterator<ResolveInfo> it = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                while (it.hasNext()) {
                    info = it.next();
                    if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                        break;
                    }
                    // Resetting info means a scan that ends without a match leaves it null, so
                    // nothing is started.
                    info = null;
                }
                if (info != null) {
                    shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    context.startActivity(shareIntent);
                    shared = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shared;
    }

    /**
     * Works like shareViaPackage, except that the started activity is flagged to be cleared from
     * its task when the task is reset.
     */
    private static boolean shareViaPackageNewTask(Context context, String packageName, String subject, String content) {
        boolean shared = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                ResolveInfo info = null;
                Iterator<ResolveInfo> it = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY).iterator();
                while (it.hasNext()) {
                    info = it.next();
                    if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                        break;
                    }
                    info = null;
                }
                if (info != null) {
                    shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    context.startActivity(shareIntent);
                    shared = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shared;
    }

    public static void openUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this be called with a non-activity context, such as the application
        // context that UpdateChecker passes.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first means startActivity is only called when some app can view
        // the URL.
        if (context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(i);
            return;
        }
        Toast.makeText(context, R.string.no_have_browser_software, Toast.LENGTH_SHORT).show();
    }
}
