/*
 * Passes both calls to Universal Image Loader's DefaultConfigurationFactory, taking the processing
 * order as an index into QueueProcessingType.values().
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.Executor;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Makes the loader's default parts.
 */
public class a_2 {
    public static Executor a(int threadPoolSize, int threadPriority, int processingOrder) {
        return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority,
                QueueProcessingType.values()[processingOrder]);
    }

    public static DiskCache a(Context context, FileNameGenerator fileNameGenerator, long diskCacheSize,
                              int diskCacheFileCount) {
        return DefaultConfigurationFactory.createDiskCache(context, fileNameGenerator, diskCacheSize,
                diskCacheFileCount);
    }
}
