/*
 * Turns the manifest JSON into categories in document order, each holding its wallpapers in order.
 * The parser keeps no state, so one instance can parse any number of manifests.
 */
package atomic.black.icon.pack.core.wallpaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the wallpaper manifest:
 * {"categories": [{"name": ..., "wallpapers": [{"name": ..., "url": ...}, ...]}, ...]}
 */
public class WallpaperParser {

    public List<WallpaperCategory> parse(JSONObject manifest) {
        List<WallpaperCategory> categories = new ArrayList<>();
        // optJSONArray gives null when the key is missing or is not an array, and the loop
        // conditions then produce an empty list instead of failing.
        JSONArray categoryArray = manifest.optJSONArray("categories");
        for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
            JSONObject category = categoryArray.optJSONObject(i);
            List<WallpaperData> wallpapers = new ArrayList<>();
            JSONArray wallpaperArray = category.optJSONArray("wallpapers");
            for (int j = 0; wallpaperArray != null && j < wallpaperArray.length(); j++) {
                JSONObject wallpaper = wallpaperArray.optJSONObject(j);
                // optString gives "" for a missing name or url. Example: {"categories": [{"name":
                // "Night", "wallpapers": []}]} gives one category named Night with no wallpapers.
                wallpapers.add(new WallpaperData(wallpaper.optString("name"), wallpaper.optString("url")));
            }
            categories.add(new WallpaperCategory(category.optString("name"), wallpapers));
        }
        return categories;
    }
}
