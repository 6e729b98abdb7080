/*
 * Runs without a layout: onCreate does the whole job from the intent, sets the result and finishes
 * at once. crop picks the largest centred region of the wanted aspect, then shrinks it to fit the
 * bounds and never enlarges it.
 */
package atomic.black.icon.pack.core.wallpaper.crop;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image in the intent's data to the centred region of aspect_x:aspect_y, scales it to fit
 * max_x x max_y, writes it as PNG to the "output" URI and sets it as the system wallpaper.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra("output");
        try {
            Bitmap source = BitmapFactory.decodeFile(intent.getData().getPath());
            // decodeFile returns null for a missing or unreadable file; turning that into an
            // IOException sends it down the canceled path.
            if (source == null) {
                throw new IOException("Can't read " + intent.getData());
            }
            // Missing extras default to the source's own size, which keeps the whole image and
            // leaves it unscaled.
            Bitmap cropped = crop(source, intent.getIntExtra("aspect_x", source.getWidth()),
                    intent.getIntExtra("aspect_y", source.getHeight()),
                    intent.getIntExtra("max_x", source.getWidth()), intent.getIntExtra("max_y", source.getHeight()));
            // The PNG is written and closed before the wallpaper is set, so a failed write leaves
            // the wallpaper unchanged and the result canceled.
            OutputStream out = new FileOutputStream(output.getPath());
            try {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            WallpaperManager.getInstance(this).setBitmap(cropped);
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            Crashlytics.logException(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    static Bitmap crop(Bitmap source, int aspectX, int aspectY, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Compares the two aspect ratios by cross-multiplying in long, which avoids int overflow
        // and float rounding. Example: 1066 by 800 at 960:800 gives 852800 > 768000, so the width
        // becomes 800 * 960 / 800 = 960.
        if ((long) width * aspectY > (long) height * aspectX) {
            width = (int) ((long) height * aspectX / aspectY);
        } else {
            height = (int) ((long) width * aspectY / aspectX);
        }
        // These offsets centre the region: for the example, (1066 - 960) / 2 = 53 on x and 0 on y.
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        // Capped at 1, so a region smaller than the bounds is never enlarged. Example: 2000 by
        // 1000 at 1:1 with bounds of 500 by 500 gives a 1000 by 1000 region and a scale of 0.5.
        float scale = Math.min(1f, Math.min((float) maxX / width, (float) maxY / height));
        if (scale == 1f) {
            return region;
        }
        // Each side is rounded and kept at least 1 pixel, so the example gives 500 by 500.
        return Bitmap.createScaledBitmap(region, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
