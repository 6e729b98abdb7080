/*
 * Opens icons.db at version 1 through one lazily made SQLiteOpenHelper. Its table holds an
 * autoincrement id, an icon name and that icon's drawable resource id, and the public constants
 * let the loader and the search code name the same columns.
 */
package atomic.black.icon.pack.core.icon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The icon database: one helper for the whole app.
 */
public class IconDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_ICONS = "icons";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DRAWABLE = "drawable";
    private static IconDatabaseHelper instance;

    private IconDatabaseHelper(Context context) {
        super(context, "icons.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; it keeps the application
     * context, and later calls ignore their argument.
     */
    public static synchronized IconDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IconDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ICONS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT NOT NULL, " + COLUMN_DRAWABLE + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every row and recreates an empty table, which the icon loader
        // refills from resources.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ICONS);
        onCreate(db);
    }
}
