package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.concurrent.Executor;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The loader's configuration, built from the fields its builder holds.
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    public e_2(a builder, byte unused) {
        // Only the context, executors, caches, downloader, decoder, default options and debug flag
        // reach the library. Pool size, priority, order, the one-size flag, cache sizes, file
        // count and name generator are ignored.
        ImageLoaderConfiguration.Builder real = new ImageLoaderConfiguration.Builder(builder.b)
                .taskExecutor(builder.c).taskExecutorForCachedImages(builder.d)
                .diskCache(builder.o).memoryCache(builder.n)
                .imageDownloader(builder.q).imageDecoder(builder.r)
                .defaultDisplayImageOptions(builder.s.options);
        if (builder.t) {
            real.writeDebugLogs();
        }
        configuration = real.build();
    }

    public static class a {
        public final Context b;
        /** Executors for new and for cached images, and whether each was given. */
        public Executor c;
        public Executor d;
        public boolean e;
        public boolean f;
        /** Thread pool size and priority, task processing order. */
        public int g_3 = 3;
        public int h = 3;
        public int j;
        /** Keep one size of each image in memory. */
        public boolean i;
        /** Memory cache size in bytes, 0 for the default. */
        public int k;
        /** Disk cache size and file count, 0 for none. */
        public long l;
        public int m;
        public MemoryCache n;
        public DiskCache o;
        public FileNameGenerator p;
        public ImageDownloader q;
        public ImageDecoder r;
        public c_2 s;
        /** Write debug logs. */
        public boolean t;

        public a(Context context) {
            b = context.getApplicationContext();
        }
    }
}
