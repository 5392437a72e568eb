package util;

import java.io.File;

/**
 * Deletes everything inside a folder, keeping the folder itself.
 */
public class CacheCleaner {
    public static void clean(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) clean(child);
            child.delete();
        }
    }
}
