package com.a.a.c;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Compares memory cache keys by their image URI alone.
 */
public class d$1 implements Comparator<String> {
    private final Comparator<String> comparator = MemoryCacheUtils.createFuzzyKeyComparator();

    @Override
    public int compare(String key1, String key2) {
        return comparator.compare(key1, key2);
    }
}
