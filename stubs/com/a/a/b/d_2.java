package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The image loader: one instance for the process.
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    /** Whether the loader is configured. */
    public boolean b() {
        return ImageLoader.getInstance().isInited();
    }

    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Clears the memory cache. */
    public void d() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /** Clears the disk cache. */
    public void f() {
        ImageLoader.getInstance().clearDiskCache();
    }

    /** The disk cache. */
    public com.a.a.a.a.a.a e() {
        // Each call makes a new wrapper around the same library disk cache.
        return new com.a.a.a.a.a.a(ImageLoader.getInstance().getDiskCache());
    }

    /** Cancels the display task of the view. */
    public void a(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public void a(String uri, com.a.a.b.e.b imageAware, c_2 options, com.a.a.b.f.c listener,
                  com.a.a.b.f.b progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageAware, options == null ? null : options.options,
                listener, progressListener);
    }
}
