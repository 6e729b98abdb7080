package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;

import java.util.Comparator;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Keeps one size of each image in memory: keys equal by the comparator replace each other.
 */
public class a extends FuzzyKeyMemoryCache {
    public a(MemoryCache cache, Comparator<String> keyComparator) {
        super(cache, keyComparator);
    }
}
