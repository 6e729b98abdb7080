/*
 * Runs in the background and rebuilds the icon table from the drawable list resource; the caller
 * must set context before execute. The delete and all inserts share one transaction, so readers
 * see either the old rows or the new ones, and any exception rolls both back.
 */
package atomic.black.icon.pack.core.icon;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import atomic.black.icon.pack.R;

import com.crashlytics.android.Crashlytics;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads the icons listed in res/xml/drawable.xml, each as {@code <item drawable="name"/>}, into the
 * icon table with their drawable ids. The result is the number of icons stored.
 */
public class IconLoaderTask extends AsyncTask<Void, Void, Integer> {
    public Context context;

    @Override
    protected Integer doInBackground(Void... params) {
        SQLiteDatabase db = IconDatabaseHelper.getInstance(context).getWritableDatabase();
        String packageName = context.getPackageName();
        int count = 0;
        XmlResourceParser parser = context.getResources().getXml(R.xml.drawable);
        db.beginTransaction();
        try {
            db.delete(IconDatabaseHelper.TABLE_ICONS, null, null);
            // Walks every parse event up to the end of the document; only START_TAG events named
            // item yield a name, and all other events give null.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String name = event == XmlPullParser.START_TAG && "item".equals(parser.getName())
                        ? parser.getAttributeValue(null, "drawable") : null;
                // getIdentifier returns 0 for a name with no drawable, so such items are skipped
                // and not counted, like non-item tags. Example: items "a" and "b", where only "a"
                // exists, store one row and return 1.
                int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", packageName);
                if (id != 0) {
                    ContentValues values = new ContentValues();
                    values.put(IconDatabaseHelper.COLUMN_NAME, name);
                    values.put(IconDatabaseHelper.COLUMN_DRAWABLE, id);
                    db.insert(IconDatabaseHelper.TABLE_ICONS, null, values);
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The transaction is left unmarked, so endTransaction below undoes the delete and
            // every insert and the old rows stay.
            Crashlytics.logException(e);
        } finally {
            db.endTransaction();
            parser.close();
        }
        return count;
    }
}
