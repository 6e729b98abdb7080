/*
 * Starts an intent that carries the image URI as its data; callers add the component and the
 * extras to the public field.
 */
package atomic.black.icon.pack.core.wallpaper.crop;

import android.content.Intent;
import android.net.Uri;

/**
 * The intent that opens the crop screen on an image.
 */
public class CropIntentBuilder {
    public final Intent intent = new Intent();

    public CropIntentBuilder(Uri input) {
        intent.setData(input);
    }
}
