/*
 * Finds the root of a removable card among the app's external files folders.
 */
package com.cysavan.android.gpulumera.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    /**
     * The removable card's root, e.g. "/storage/1A2B-3C4D", or "" when no removable card is mounted.
     */
    public static String getExternalSdPath(Context context) {
        for (File dir : context.getExternalFilesDirs(null)) {
            // getExternalFilesDirs can hold null for an unavailable volume; the first removable
            // one wins.
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getPath();
                // "/storage/1A2B-3C4D/Android/data/x/files" gives "/storage/1A2B-3C4D"; with no
                // "/Android/" after the start, the whole path is returned.
                int appDir = path.indexOf("/Android/");
                return appDir > 0 ? path.substring(0, appDir) : path;
            }
        }
        return "";
    }
}
