package valrodex.arc;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/**
 * The phone's media store, contacts and call log for the tests: a content provider over an
 * in-memory SQLite database. A URI's path segments joined by '_' name its table
 * (content://call_log/calls is "calls", content://media/external/audio/media is
 * "external_audio_media"); queries take the code's projection, selection and sort order, and an
 * insert notifies the URI's observers, as the phone's providers do.
 */
public class TableProvider extends ContentProvider {
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** Registers a provider for the authority with the given tables, e.g. "calls(number, date)". */
    public static TableProvider register(String authority, String... tables) {
        TableProvider provider = Robolectric.setupContentProvider(TableProvider.class, authority);
        for (String table : tables) {
            provider.db.execSQL("CREATE TABLE " + table);
        }
        return provider;
    }

    private static String table(Uri uri) {
        return TextUtils.join("_", uri.getPathSegments());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
