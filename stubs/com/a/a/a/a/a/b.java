package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * A disk cache without limits.
 */
public class b extends UnlimitedDiskCache {
    public b(File cacheDir) {
        super(cacheDir);
    }
}
