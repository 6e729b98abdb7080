package com.a.a.c;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Storage checks.
 */
public class e {
    /** Whether the app may write to external storage. */
    public static boolean a(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
