package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Told when loading an image starts, fails and is done.
 */
public abstract class c implements ImageLoadingListener {
    /** Loading started. */
    public abstract void a(String imageUri);

    /** Loading failed. */
    public abstract void a(com.a.a.b.a.b failReason);

    /** The image is shown. */
    public abstract void a(View view, Bitmap loadedImage);

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(new com.a.a.b.a.b(failReason));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(view, loadedImage);
    }

    /**
     * Empty, so a cancelled load reaches none of the subclass's methods.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
