package com.a.a.c;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Stream helpers.
 */
public class b {
    /** Copies the stream with a buffer of the given size. */
    public static boolean a(InputStream in, OutputStream out, IoUtils.CopyListener listener, int bufferSize)
            throws IOException {
        return IoUtils.copyStream(in, out, listener, bufferSize);
    }
}
