/*
 * Makes getPackageGids fail for uninstalled packages: it first asks the package manager for the
 * package info, which throws NameNotFoundException for an unknown name.
 */
package com.dratemex;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric answers getPackageGids for any name; Android throws NameNotFoundException for a
 * package that is not installed, which is how PackageChecker tells.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowInstalledPackageGids extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected int[] getPackageGids(String packageName) throws PackageManager.NameNotFoundException {
        // The exception goes straight to the caller. On success an empty array comes back, so
        // callers learn only that the package exists.
        RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        return new int[0];
    }
}
