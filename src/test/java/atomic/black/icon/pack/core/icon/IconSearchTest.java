/*
 * Checks under Robolectric that the icon scan filled the icons table with exactly calculator,
 * camera and phone, and that the search provider at BASE answers list, single-icon, shortcut and
 * suggestion URIs and refuses everything else. Every test first waits in scanDone for
 * IconScanner.task to finish, because the provider reads the table the scan writes. The rows
 * helper flattens a cursor into one "a|b|c" string per row, so a whole result is checked with one
 * assertEquals. The id helper reads the _id the database gave a name, so expected strings never
 * hard-code ids.
 */
package atomic.black.icon.pack.core.icon;

import static atomic.black.icon.pack.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import atomic.black.icon.pack.R;
import atomic.black.icon.pack.ThemeApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The icon scan at app start and the search provider as the manifest registers it. */
@RunWith(RobolectricTestRunner.class)
public class IconSearchTest {
    /**
     * Test URIs append a path such as icons or icons/7 to this authority.
     */
    private static final String BASE = "content://atomic.black.icon.pack.core.icon.SearchProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void scanDone() throws Exception {
        // Without this wait the table may still be empty or half filled, and the counts and ids
        // asserted below would vary from run to run.
        waitFor(() -> IconScanner.task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Closes the cursor when done, so callers must not use it afterwards; a cursor with no rows
     * gives "[]".
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // getString returns integer columns as decimal text, so ids and resource ids
                // compare as concatenated numbers: a row (7, phone) becomes "7|phone".
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    private long id(String name) {
        // The name must be in the table, because the result of moveToFirst is not checked before
        // column 0 is read.
        Cursor cursor = ThemeApp.getDatabase().rawQuery("SELECT _id FROM icons WHERE name = ?", new String[]{name});
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    @Test
    public void scanStoresEachListedIconWithItsDrawable() {
        // Ordering by name keeps the expected string independent of insert order.
        assertEquals("[calculator|" + R.drawable.calculator + ", camera|" + R.drawable.camera + ", phone|" + R.drawable.phone + "]",
                rows(ThemeApp.getDatabase().rawQuery("SELECT name, drawable FROM icons ORDER BY name", null)).toString());
    }

    @Test
    public void listMatchesLowerCasedPartOfName() {
        // The search term travels in selectionArgs[0]. "cA" matches calculator and camera but not
        // phone, so case is ignored and the term need not be the whole name.
        Cursor cursor = resolver.query(Uri.parse(BASE + "icons"), null, null, new String[]{"cA"}, null);
        assertArrayEquals(new String[]{"_id", "suggest_text_1", "suggest_icon_1"}, cursor.getColumnNames());
        assertEquals("[" + id("calculator") + "|calculator|" + R.drawable.calculator + ", "
                + id("camera") + "|camera|" + R.drawable.camera + "]", rows(cursor).toString());
        // A term that matches nothing yields an empty cursor rather than an exception.
        assertEquals(0, resolver.query(Uri.parse(BASE + "icons"), null, null, new String[]{"zebra"}, null).getCount());
    }

    @Test
    public void oneIconByIdAndShortcut() {
        long phone = id("phone");
        // A single-icon URI gives only name and drawable, without the _id that list rows carry.
        assertEquals("[phone|" + R.drawable.phone + "]",
                rows(resolver.query(Uri.parse(BASE + "icons/" + phone), null, null, null, null)).toString());
        Cursor shortcut = resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/" + phone), null, null, null, null);
        // Shortcut rows have five columns: the id, name and drawable, then the id twice more.
        assertEquals("[" + phone + "|phone|" + R.drawable.phone + "|" + phone + "|" + phone + "]", rows(shortcut).toString());
    }

    @Test
    public void suggestionsCarryTheirIdAsIntentData() {
        // The term is given both in the path and in selectionArgs. Upper-case PHO still finds
        // phone, and the id closes the row as a fourth column.
        Cursor cursor = resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY + "/PHO"), null, null, new String[]{"PHO"}, null);
        long phone = id("phone");
        assertEquals("[" + phone + "|phone|" + R.drawable.phone + "|" + phone + "]", rows(cursor).toString());
    }

    @Test
    public void typesAndRejectedCalls() {
        // The list path gives a dir type, and icons followed by any numeric id gives an item type.
        assertEquals("vnd.android.cursor.dir/vnd.example.android.searchabledict", resolver.getType(Uri.parse(BASE + "icons")));
        assertEquals("vnd.android.cursor.item/vnd.example.android.searchabledict", resolver.getType(Uri.parse(BASE + "icons/1")));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY)));
        assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/1")));
        expect(IllegalArgumentException.class, () -> resolver.getType(Uri.parse(BASE + "other")));
        expect(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "other"), null, null, new String[]{"a"}, null));
        // List and suggestion queries with null selectionArgs are refused rather than returning
        // every icon.
        expect(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "icons"), null, null, null, null));
        expect(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, null, null));
        // The provider accepts no writes: insert, update and delete all throw.
        expect(UnsupportedOperationException.class, () -> resolver.insert(Uri.parse(BASE + "icons"), new ContentValues()));
        expect(UnsupportedOperationException.class, () -> resolver.update(Uri.parse(BASE + "icons"), new ContentValues(), null, null));
        expect(UnsupportedOperationException.class, () -> resolver.delete(Uri.parse(BASE + "icons"), null, null));
    }

    /**
     * fail throws AssertionError, which is an Error and not an Exception, so it escapes the catch
     * and fails the test. The exact class comparison means a subclass of type also fails.
     */
    private static void expect(Class<? extends Exception> type, Runnable call) {
        try {
            call.run();
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            assertEquals(type, e.getClass());
        }
    }
}
