package com.google.android.apps.muzei.api;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for the Muzei live wallpaper API, which is not served: a service that takes the
 * HANDLE_COMMAND action, treats command 1001 as "next artwork", and keeps the artwork that its
 * source publishes.
 */
public abstract class MuzeiArtSource extends IntentService {
    public static final String ACTION_HANDLE_COMMAND = "com.google.android.apps.muzei.api.action.HANDLE_COMMAND";
    public static final String EXTRA_COMMAND_ID = "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;

    public MuzeiArtSource(String name) {
        super(name);
    }

    /** Called for "next artwork". */
    protected abstract void onUpdate(int reason);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && ACTION_HANDLE_COMMAND.equals(intent.getAction())
                && intent.getIntExtra(EXTRA_COMMAND_ID, 0) == BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
            // The reason passed is the command id 1001 rather than a Muzei update reason, and any
            // other command calls nothing.
            onUpdate(BUILTIN_COMMAND_ID_NEXT_ARTWORK);
        }
    }

    private SharedPreferences store() {
        return getSharedPreferences("muzei_" + getClass().getName(), MODE_PRIVATE);
    }

    protected void publishArtwork(Artwork artwork) {
        // Kept only in this app's preferences; no subscriber is told.
        store().edit().putString("title", artwork.title).putString("image", artwork.imageUri.toString()).apply();
    }

    /** The artwork last published, or null. */
    public Artwork getCurrentArtwork() {
        String image = store().getString("image", null);
        return image == null ? null : new Artwork(store().getString("title", null), Uri.parse(image));
    }
}
