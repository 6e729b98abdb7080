/*
 * Sums the bytes under a path by walking folders recursively, and hands back a context's
 * application info; both methods are static and keep no state.
 */
package apicalls;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * File sizes and application info for the app's housekeeping.
 */
public class ApiCalls {

    /**
     * The size of a file, or the total of a folder's files.
     */
    public static long getSize(File file) {
        // A path that doesn't exist is not a directory, and length() gives 0 for it, so it counts
        // as empty.
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder can't be read, and such a folder then adds nothing
        // to the total.
        if (children != null) {
            for (File child : children) {
                total += getSize(child);
            }
        }
        return total;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        return context.getApplicationInfo();
    }
}
