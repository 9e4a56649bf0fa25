/*
 * Tells whether a package is installed by asking the package manager for its group IDs.
 */
package com.dratemex.appcache;

import android.text.TextUtils;

import com.dratemex.main.DrateMexApplication;

public final class PackageChecker {
    public static boolean isPackageInstalled(String packageName) {
        // flag makes a null or empty name return false even when the lookup does not throw. Any
        // exception, including one for an unknown package, also gives false.
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            flag = true;
        }
        try {
            // Throws when the package is not installed
            DrateMexApplication.getAppContext().getPackageManager().getPackageGids(packageName);
            return flag;
        } catch (Exception e) {
            return false;
        }
    }
}
