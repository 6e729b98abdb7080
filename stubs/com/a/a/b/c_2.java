package com.a.a.b;

import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * How an image is shown.
 */
public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        /** Image resources while loading, for an empty URI and on failure. */
        public int a;
        public int b;
        public int c;
        /** Reset the view before loading, keep in memory, keep on disk. */
        public boolean g;
        public boolean h;
        public boolean i;
        public ImageScaleType j = ImageScaleType.IN_SAMPLE_POWER_OF_2;
        public final BitmapFactory.Options k = new BitmapFactory.Options();

        public c_2 a() {
            // Only these fields reach the library's builder; its other options, such as the
            // displayer and delay, keep their defaults.
            return new c_2(new DisplayImageOptions.Builder()
                    .showImageOnLoading(a).showImageForEmptyUri(b).showImageOnFail(c)
                    .resetViewBeforeLoading(g).cacheInMemory(h).cacheOnDisk(i)
                    .imageScaleType(j).decodingOptions(k).build());
        }
    }
}
