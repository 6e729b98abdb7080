package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * How images are scaled while decoding.
 */
public class d {
    /** Not scaled. */
    public static final ImageScaleType a = ImageScaleType.NONE;
}
