package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The loader's disk cache.
 */
public class a {
    private final DiskCache cache;

    public a(DiskCache cache) {
        this.cache = cache;
    }

    /** The cached file of the image, or null. */
    public File a(String uri) {
        return cache.get(uri);
    }
}
