package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * A memory cache of the given size in bytes that drops the least recently used bitmaps.
 */
public class b extends LruMemoryCache {
    public b(int maxSize) {
        super(maxSize);
    }
}
