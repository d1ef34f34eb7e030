/*
 * Stores pushed messages in the SQLite table messages and exposes it as a ContentProvider under
 * the authority "<package>.popinfo", with "messages" for the whole table and "messages/<id>" for
 * one row. Writes notify observers of the touched URI, and query cursors watch their URI.
 * DatabaseHelper owns the schema at version 3 and migrates older files. deleteOverflowMessages
 * trims each category to its newest rows by sent time through this same provider.
 */
package jp.quavalor.popinfo.sdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class PopinfoMessageProvider extends ContentProvider {
    
    /**
     * Static and built once per process from the first instance's package name; access is guarded
     * by the class lock.
     */
    private static UriMatcher uriMatcher;
    
    private DatabaseHelper dbHelper;
    
    private UriMatcher getUriMatcher() {
        synchronized (PopinfoMessageProvider.class) {
            if (uriMatcher == null) {
                String authorities = getContext().getPackageName() + ".popinfo";
                uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
                // Code 1 is the whole table, code 2 a single row whose numeric id is path segment
                // 1.
                uriMatcher.addURI(authorities, "messages", 1);
                uriMatcher.addURI(authorities, "messages/#", 2);
            }
            return uriMatcher;
        }
    }
    
    static void deleteOverflowMessages(Context context) {
        // "DISTINCT category" is placed as a projection column, so each category comes back once.
        Cursor cursor = context.getContentResolver().query(Popinfo.MessageColumns.getContentUri(context), new String[] {"DISTINCT category"}, null, null, null);
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // A NULL category is matched as the text 'null', not as SQL NULL.
                String value = cursor.getString(0);
                // カテゴリ名はエスケープしてSQLに埋め込む
                String category = value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
                // Deletes rows of the category whose sent is at or below the row at offset
                // maxMessages in newest-first order. With a limit of 3 and sent values 50, 40, 30,
                // 20, 10, the offset picks 20, removing 20 and 10. With no more rows than the
                // limit the subquery yields NULL and nothing is deleted; rows sharing the cutoff
                // value are all removed.
                String overThisMessage = String.format("%s=%s AND %s <= (SELECT %s FROM %s WHERE %s=%s ORDER BY %s DESC LIMIT 1 OFFSET %d)", "category", category, "sent", "sent", "messages", "category", category, "sent", PopinfoPrefs.getMaxMessages(context));
                context.getContentResolver().delete(Popinfo.MessageColumns.getContentUri(context), overThisMessage, null);
                
                cursor.moveToNext();
            }
        }
        cursor.close();
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (getUriMatcher().match(uri)) {
            case 1:
                count = db.delete("messages", selection, selectionArgs);
                break;

            case 2:
                // The path id is ANDed with any caller selection, which is wrapped in parentheses
                // so its own OR terms stay inside.
                String id = uri.getPathSegments().get(1);
                count = db.delete("messages",
                        "_id=" + id + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Notifies on the requested URI even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (getUriMatcher().match(uri) != 1)
            throw new IllegalArgumentException("Unknown URI " + uri);
        
        // Works on a copy so the caller's values are not changed, and fills created with the
        // current time only when missing.
        ContentValues v;
        if (values != null)
            v = new ContentValues(values);
        else
            v = new ContentValues();
        
        Long now = Long.valueOf(System.currentTimeMillis());
        if (v.containsKey("created") == false)
            v.put("created", now);
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // replace means INSERT OR REPLACE, so values carrying an existing _id overwrite that row;
        // "shop" is the column set to NULL when values are empty, and a negative row id becomes an
        // SQLException.
        long rowId = db.replace("messages", "shop", v);
        if (rowId < 0)
            throw new SQLException("Failed to insert row into " + uri);
        
        // The new row's URI is built from the app package, matching the authority registered in
        // getUriMatcher.
        Uri newUri = ContentUris.withAppendedId(Popinfo.MessageColumns.getContentUri(getContext()), rowId);
        getContext().getContentResolver().notifyChange(newUri, null);
        return newUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String orderBy;
        switch (getUriMatcher().match(uri)) {
            case 1:
                // Without a caller sort order, rows come newest sent first.
                qb.setTables("messages");
                // If no sort order is specified use the default
                orderBy = TextUtils.isEmpty(sortOrder) ? "sent DESC" : sortOrder;
                break;

            case 2:
                qb.setTables("messages");
                // limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                
                // If no sort order is specified use the default
                orderBy = TextUtils.isEmpty(sortOrder) ? "sent DESC" : sortOrder;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null /* no group */, null /* no filter */,
                orderBy);
        // Registering the request URI lets notifyChange calls from the write methods reach this
        // cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count;
        switch (getUriMatcher().match(uri)) {
            case 1:
                count = db.update("messages", values, selection, selectionArgs);
                break;

            case 2:
                String id = uri.getPathSegments().get(1);
                // Same id-and-selection combination as delete.
                count = db.update("messages", values,
                        "_id=" + id + (!TextUtils.isEmpty(selection) ? (" AND (" + selection + ")") : ""),
                                selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // File popinfo.db at schema version 3; opening an older file runs onUpgrade with its
            // version.
            super(context, "popinfo.db", null, 3);
        }
        
        private void recreateTable(final SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS messages");
            onCreate(db);
        }
        
        /**
         * Adds the category column; on failure it logs, drops and rebuilds the table, and returns
         * false.
         */
        private boolean addCategoryColumn(final SQLiteDatabase db) {
            try {
                db.execSQL("ALTER TABLE messages ADD COLUMN category TEXT DEFAULT ''");
                return true;
            } catch (Exception e) {
                Log.e("popinfo", e.getMessage());
                recreateTable(db);
                return false;
            }
        }
        
        /**
         * Creates the full version 3 schema directly, including category, so new installs skip all
         * ALTER steps; the index serves the sent DESC ordering used by queries and trimming.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE messages (" +
                    Popinfo.MessageColumns._ID + " INTEGER PRIMARY KEY," +
                    "type TEXT," +
                    "test INTEGER," +
                    "shop TEXT," +
                    "icon TEXT," +
                    "title TEXT," +
                    "content_type TEXT," +
                    "content TEXT," +
                    "url TEXT," +
                    "sent INTEGER," +
                    "category TEXT," +
                    "created INTEGER" +
            ");");
            
            db.execSQL("CREATE INDEX messages_sent_index ON messages (sent DESC);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 gets three columns in one transaction, then category; version 2 only needs
            // category. A successful category step returns; a failed one, or any other old
            // version, falls to the final recreateTable, which drops all stored messages.
            switch (oldVersion) {
                case 1:
                {
                    // Logs that the database is being upgraded
                    Log.w("popinfo", "Upgrading database from version " + oldVersion + " to " + newVersion);
                    // ALTER TABLEでバージョン1から2へ
                    db.beginTransaction();
                    try {
                        db.execSQL("ALTER TABLE messages ADD COLUMN type TEXT");
                        db.execSQL("ALTER TABLE messages ADD COLUMN test INTEGER");
                        db.execSQL("ALTER TABLE messages ADD COLUMN content_type TEXT");
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                    // さらにALTER TABLEでバージョン2から3へ
                    if (addCategoryColumn(db))
                        return;
                } break;
                case 2:
                    // ALTER TABLEでバージョン2から3へ
                    if (addCategoryColumn(db))
                        return;
                    break;
                default:
                    Log.w("popinfo", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
                    break;
            }
            
            // 既存のを削除して再作成
            recreateTable(db);
        }
    }
}
