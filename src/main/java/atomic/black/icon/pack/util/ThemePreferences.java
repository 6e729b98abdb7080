/*
 * Reads the saved theme choice as an int under "theme" in the default shared preferences; a choice
 * that was never saved reads as 0, which is light.
 */
package atomic.black.icon.pack.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The theme the user chose.
 */
public class ThemePreferences {
    public static final String KEY_THEME = "theme";

    /**
     * @return 0 for light, 1 for dark, anything else for auto
     */
    public static int getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_THEME, 0);
    }
}
