package com.a.a.b.b;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Decodes images into bitmaps.
 */
public class a extends BaseImageDecoder {
    public a(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
