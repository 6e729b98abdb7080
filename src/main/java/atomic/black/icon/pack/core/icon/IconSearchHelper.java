/*
 * Answers icon searches in the shape Android's search suggestions expect. It queries the icon
 * table through a projection map that renames its columns, and rows come back sorted by name from
 * the database ThemeApp supplies.
 */
package atomic.black.icon.pack.core.icon;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import atomic.black.icon.pack.ThemeApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the icon table under the column names of the search framework.
 */
public class IconSearchHelper {
    /**
     * Keys are the column names callers ask for, and values are the SQL put in their place. So the
     * row id comes back as _id, as the intent data id and as the shortcut id alike, and the
     * drawable id comes back as the suggestion icon.
     */
    private static final Map<String, String> columnMap = new HashMap<>();

    static {
        columnMap.put("_id", IconDatabaseHelper.COLUMN_ID);
        columnMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1,
                IconDatabaseHelper.COLUMN_NAME + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
        columnMap.put(SearchManager.SUGGEST_COLUMN_ICON_1,
                IconDatabaseHelper.COLUMN_DRAWABLE + " AS " + SearchManager.SUGGEST_COLUMN_ICON_1);
        columnMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                IconDatabaseHelper.COLUMN_ID + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        columnMap.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                IconDatabaseHelper.COLUMN_ID + " AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
    }

    public IconSearchHelper(Context context) {
        // Only makes sure the shared database helper exists; the instance keeps nothing.
        IconDatabaseHelper.getInstance(context);
    }

    /** The icons whose name holds the query. */
    public static Cursor searchIcons(String query, String[] columns) {
        // The query is bound as an argument between % wildcards, so "sun" matches any name
        // containing it; a % or _ typed in the query also acts as a wildcard.
        return query(IconDatabaseHelper.COLUMN_NAME + " LIKE ?", new String[]{"%" + query + "%"}, columns);
    }

    /** The icon with the id. */
    public static Cursor getIcon(String id, String[] columns) {
        // The id is bound as an argument and never spliced into the SQL.
        return query(IconDatabaseHelper.COLUMN_ID + " = ?", new String[]{id}, columns);
    }

    private static Cursor query(String selection, String[] selectionArgs, String[] columns) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(IconDatabaseHelper.TABLE_ICONS);
        builder.setProjectionMap(columnMap);
        // No grouping or having clause is used; rows are ordered by icon name.
        return builder.query(ThemeApp.getDatabase(), columns, selection, selectionArgs, null, null,
                IconDatabaseHelper.COLUMN_NAME);
    }
}
