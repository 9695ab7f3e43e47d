package cn.norvavio.pdf.share.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the properties table (key "__k", value "__v") of the app's database, so that the
 * property store is one store for every process of the app.
 */
public class PDFContentProvider extends ContentProvider {
    private static final String PATH_PROPERTIES = "properties";
    private static final int MATCH_PROPERTIES = 1;

    /** content://&lt;package&gt;.pdfprovider/properties */
    public static Uri getPropertiesUri(Context context) {
        return Uri.parse("content://" + authority(context) + "/" + PATH_PROPERTIES);
    }

    private static String authority(Context context) {
        return context.getPackageName() + ".pdfprovider";
    }

    private UriMatcher matcher;

    @Override
    public boolean onCreate() {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(authority(getContext()), PATH_PROPERTIES, MATCH_PROPERTIES);
        return true;
    }

    private SQLiteDatabase db(Uri uri) {
        if (matcher.match(uri) != MATCH_PROPERTIES) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return UpgradeOpenHelper.instance().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db(uri).query(UpgradeOpenHelper.PROPERTIES_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return matcher.match(uri) == MATCH_PROPERTIES
                ? "vnd.android.cursor.dir/vnd." + authority(getContext()) + "." + PATH_PROPERTIES : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db(uri).insert(UpgradeOpenHelper.PROPERTIES_TABLE, null, values);
        if (id < 0) return null;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db(uri).delete(UpgradeOpenHelper.PROPERTIES_TABLE, selection, selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db(uri).update(UpgradeOpenHelper.PROPERTIES_TABLE, values, selection, selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) context.getContentResolver().notifyChange(uri, null);
    }
}
