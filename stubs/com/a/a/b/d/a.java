package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Downloads images from http, files, content and assets.
 */
public class a extends BaseImageDownloader {
    public a(Context context) {
        super(context);
    }

    /** Opens the image at the URI. */
    public InputStream a(String uri, Object extra) throws IOException {
        return getStream(uri, extra);
    }
}
