/*
 * Names two ways of fitting a bitmap to a new size as int constants, FIT as 0 and CROP as 1.
 */
package atomic.black.icon.pack.core.wallpaper;

public class ScalingUtilities {

    /** How a bitmap is fitted to a new size: all of it, or a centred slice of the new aspect. */
    public static class ScalingLogic {
        public static final int FIT = 0;
        public static final int CROP = 1;
    }
}
