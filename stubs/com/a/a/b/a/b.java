package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Why loading an image failed.
 */
public class b {
    public final FailReason.FailType a;

    public b(FailReason reason) {
        // Only the type is kept; the cause that the library's FailReason also carries is dropped.
        a = reason.getType();
    }
}
