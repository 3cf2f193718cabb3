// Stand-in for the device's media store (authority "media"), which the host provides on a phone.
// The start example and the tests register it with Robolectric; the app's manifest does not. It
// keeps images and videos in an in-memory SQLite database and serves the app's inserts, queries
// and deletes of content://media/external/{images,video}/media[/<id>].
package stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"images", "video"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // Only the external volume's images and video tables match here; other media store
            // URIs the device serves, such as the internal volume or audio, are rejected by match.
            MATCHER.addURI("media", "external/" + TABLES[i] + "/media", 2 * i);
            MATCHER.addURI("media", "external/" + TABLES[i] + "/media/#", 2 * i + 1);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // Rows live in an in-memory database and are lost when the provider is recreated, unlike
        // the device's media store, which keeps its index across runs.
        db = SQLiteDatabase.create(null);
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, "
                    + "_display_name TEXT, title TEXT, bucket_display_name TEXT, mime_type TEXT, "
                    + "date_added INTEGER, date_modified INTEGER, datetaken INTEGER)");
        }
        return true;
    }

    private int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** The selection, narrowed to the row's id for a .../media/<id> URI; whereArgs adds the id. */
    private String where(Uri uri, String selection) {
        if (match(uri) % 2 == 0) {
            return selection;
        }
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) % 2 == 0) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = String.valueOf(ContentUris.parseId(uri));
        return args;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        long modified = file.lastModified();
        putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        putIfAbsent(row, MediaStore.MediaColumns.TITLE, file.getName());
        putIfAbsent(row, "bucket_display_name", file.getParentFile() == null ? "" : file.getParentFile().getName());
        putIfAbsent(row, MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        putIfAbsent(row, MediaStore.MediaColumns.DATE_MODIFIED, modified / 1000);
        putIfAbsent(row, "datetaken", modified);
        long id = db.insert(TABLES[match(uri) / 2], null, row);
        return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://media/external/" + TABLES[match(uri) / 2] + "/media"), id);
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (row.get(key) == null) {
            row.put(key, String.valueOf(value));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLES[match(uri) / 2], projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    /** Removes the rows and, as the device's media store does, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = TABLES[match(uri) / 2];
        Cursor cursor = db.query(table, new String[]{"_data"}, where(uri, selection), whereArgs(uri, selectionArgs), null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLES[match(uri) / 2], values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return match(uri) / 2 == 0 ? "image/*" : "video/*";
    }
}
