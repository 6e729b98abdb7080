package com.google.android.apps.muzei.api;

import android.net.Uri;

/**
 * Stand-in for the Muzei API, which is not served: a published artwork.
 */
public class Artwork {
    public final String title;
    public final Uri imageUri;

    public Artwork(String title, Uri imageUri) {
        this.title = title;
        this.imageUri = imageUri;
    }
}
