package android.support.v7.d;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

/**
 * Stand-in under a shrunk name, handing on to the support library Palette 28.0.0.
 * The colours of an image.
 */
public class b {
    private final Palette palette;

    b(Palette palette) {
        this.palette = palette;
    }

    /** Generates the palette of the bitmap off the main thread and hands it to the listener. */
    public static void a(Bitmap bitmap, final c listener) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                listener.a(new b(palette));
            }
        });
    }

    /** The vibrant swatch, or null. */
    public d a() {
        Palette.Swatch swatch = palette.getVibrantSwatch();
        return swatch == null ? null : new d(swatch.getRgb());
    }

    /** Told when a palette is generated. */
    public interface c {
        void a(b palette);
    }

    /** A colour of the palette. */
    public static class d {
        /** Its RGB value. */
        public final int a;

        d(int rgb) {
            a = rgb;
        }
    }
}
