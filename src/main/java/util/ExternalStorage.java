/*
 * Checks external storage and creates folders at its root.
 */
package util;

import android.os.Environment;

import java.io.File;

public class ExternalStorage {
    public static boolean isAvailable() {
        // True only in the fully mounted state; read-only or absent storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean createFolder(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // True when the folder already exists or mkdirs creates it.
        return folder.isDirectory() || folder.mkdirs();
    }
}
