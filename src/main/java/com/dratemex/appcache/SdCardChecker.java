/*
 * Checks that external storage is mounted and that the app's DrateMex folder on it is writable,
 * creating the folder when it is missing.
 */
package com.dratemex.appcache;

import android.os.Environment;

import java.io.File;

public final class SdCardChecker {
    public static boolean isSdCardWritable() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        try {
            if (sdCardExist) {
                // Path ends with a separator, for example "/sdcard/DrateMex/".
                File file = new File(StorageUtils.appendSeparator(StorageUtils.appendSeparator(Environment.getExternalStorageDirectory().getPath()) + "DrateMex"));
                if (file.exists() && file.canWrite()) {
                    return true;
                }
                // mkdir also fails when the folder already exists but is not writable, so that
                // case returns false here; any exception gives false as well.
                if (!file.mkdir()) {
                    return false;
                }
                if (file.exists() && file.canWrite()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
