/*
 * Builds paths under external storage.
 */
package com.dratemex.appcache;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class StorageUtils {
    /**
     * A null or empty input gives just the separator; "/sdcard" becomes "/sdcard/", and "/sdcard/"
     * is returned unchanged.
     */
    public static String appendSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        if (path.charAt(path.length() - 1) != File.separatorChar) {
            return path + File.separatorChar;
        }
        return path;
    }

    public static String getAppDirectory() {
        File path = new File(appendSeparator(Environment.getExternalStorageDirectory().getAbsolutePath()) + "DrateMex");
        // A plain file at the folder's path is deleted so a directory can be made there; the
        // result is null unless a directory exists afterwards.
        if (!path.exists() || path.isFile()) {
            path.delete();
            path.mkdir();
        }
        if (!path.exists() || !path.isDirectory()) {
            return null;
        }
        return path.getAbsolutePath();
    }
}
