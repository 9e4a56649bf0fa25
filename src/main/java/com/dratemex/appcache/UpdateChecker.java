/*
 * Opens the launcher download link through ShareHelper.openUrl, using the application context.
 */
package com.dratemex.appcache;

import com.dratemex.main.DrateMexApplication;

public final class UpdateChecker {
    public static void openUpdatePage() {
        ShareHelper.openUrl(DrateMexApplication.getAppContext(), "http://cdn.launcher.example/launcher.apk");
    }
}
