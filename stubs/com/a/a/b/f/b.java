package com.a.a.b.f;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Told how many bytes of an image have arrived.
 */
public abstract class b implements ImageLoadingProgressListener {
    public abstract void a(int current, int total);

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // The image URI and view are not passed on.
        a(current, total);
    }
}
