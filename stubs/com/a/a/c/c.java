package com.a.a.c;

import com.nostra13.universalimageloader.utils.L;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The loader's log.
 */
public class c {
    /** Logs a warning. */
    public static void c(String message) {
        L.w(message);
    }
}
