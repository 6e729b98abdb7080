/*
 * Answers icon searches and Android search-suggestion requests through a content provider built on
 * the recent-suggestions base class. A static UriMatcher maps four URI shapes to codes 0 to 3.
 * getType and query both switch on these codes. query sends every matched request to static
 * IconSearchHelper methods, passing a fixed column list per code. The caller's projection and
 * sortOrder are ignored, and insert, update and delete always throw.
 */
package atomic.black.icon.pack.core.icon;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

public class SearchProvider extends SearchRecentSuggestionsProvider {
    public static String tag = SearchProvider.class.getSimpleName();
    /**
     * The authority is the fully qualified class name. The content URI and matcher entries are
     * built from it, so the manifest must declare exactly this authority.
     */
    public static String authority = SearchProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + authority + "/icons");
    public String instanceTag = SearchProvider.class.getSimpleName();
    private static final UriMatcher uriMatcher;
    private IconSearchHelper helper;

    static {
        // Code 0 is the icon list. Code 1 is one icon, where # matches only a numeric segment.
        // Code 2 is a suggestion query with or without trailing text, and code 3 is a shortcut
        // refresh. Both 2 and 3 match their base path and also their path followed by any single
        // segment.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "icons", 0);
        uriMatcher.addURI(authority, "icons/#", 1);
        // to get suggestions...
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 2);
        // to handle click-events on suggestions
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 3);
    }

    /**
     * Registers the authority with the base class in query-only mode.
     */
    public SearchProvider() {
        // Any SearchRecentSuggestions that saves queries for this authority must pass the same
        // mode.
        setupSuggestions(authority, DATABASE_MODE_QUERIES);
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded successfully.
        helper = new IconSearchHelper(getContext());

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // Codes match the table built in the static block. Any other URI throws instead of
        // returning null.
        switch (uriMatcher.match(uri)) {
            case 0:
                /**
                 * Get all icon records.
                 * vnd.android.cursor.dir indicates multiple items. The last part is a developer-defined
                 * string that uniquely identifies the content provider.
                 */
                return "vnd.android.cursor.dir/vnd.example.android.searchabledict";
            case 1:
                /**
                 * Get a single icon record.
                 * vnd.android.cursor.item refers to a single item. The last part is a
                 * developer-defined string that uniquely identifies the content provider.
                 */
                return "vnd.android.cursor.item/vnd.example.android.searchabledict";
            case 2:
                /**
                 * Content-provider for search-suggestions.
                 */
                return SearchManager.SUGGEST_MIME_TYPE;
            case 3:
                /**
                 * Handle a click-event on a suggestion
                 */
                return SearchManager.SHORTCUT_MIME_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c;
        switch (uriMatcher.match(uri)) {
            /**
             * some default-query
             */
            case 0:
                // Only the first element of selectionArgs is used, lowercased, and it replaces the
                // selection parameter. An empty array throws ArrayIndexOutOfBoundsException.
                // Example: {"Camera"} searches for "camera".
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                selection = selectionArgs[0].toLowerCase();

                c = IconSearchHelper.searchIcons(selection, new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_ICON_1});
                break;
            /**
             * Get a special item
             */
            case 1:
                // The matcher's # guarantees this segment is all digits.
                String id = uri.getLastPathSegment();
                c = IconSearchHelper.getIcon(id, new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_ICON_1});
                break;
            /**
             * Content-provider for search-suggestions
             */
            case 2:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri);
                }
                selection = selectionArgs[0].toLowerCase();

                // The projection adds SUGGEST_COLUMN_INTENT_DATA_ID, so picking a suggestion puts
                // that row's id into the resulting intent's data.
                c = IconSearchHelper.searchIcons(selection, new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID});
                break;
            /**
             * Handle a click-event on a suggestion
             */
            case 3:
                // Reuses the id variable from case 1. If the URI is the bare shortcut path, the
                // last segment is the path constant itself rather than an id. The projection adds
                // SUGGEST_COLUMN_SHORTCUT_ID for shortcut refreshes.
                id = uri.getLastPathSegment();
                c = IconSearchHelper.getIcon(id, new String[]{"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID});
                break;
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }

        // Returns whatever the helper produced, without wrapping or checking it.
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
