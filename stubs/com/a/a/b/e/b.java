package com.a.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The image view an image is shown in.
 */
public class b extends ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}
