/*
 * Opens klop_poi.db directly by path rather than through an open helper, so each call gets its own
 * connection. select ties that connection's life to the returned cursor, and isExsistTable closes
 * its own connection.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The POI database (klop_poi.db), kept apart from the library's own database because it is
 * replaced whole by a POI data import. A category's data is the table Poi.getTableName names.
 */
final class DatabasePoi {

    static final String DATABASE_NAME = "klop_poi.db";

    private DatabasePoi() {
    }

    static File getFile(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }

    /** Null when there is no POI database. */
    static synchronized SQLiteDatabase open(Context context, boolean writable) {
        File file = getFile(context);
        // Reading never creates the file, so a missing database yields null; opening for write
        // creates the file and its folder.
        if (!file.exists() && !writable) {
            return null;
        }
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openDatabase(file.getPath(), null,
                writable ? SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READONLY);
    }

    static Cursor select(Context context, String table, String selection, String[] selectionArgs, String sortOrder,
                         String limit, boolean writable) {
        SQLiteDatabase db = open(context, writable);
        if (db == null) {
            return null;
        }
        // Closing the wrapped cursor also closes the connection opened above, so callers must
        // close the cursor.
        return new CursorWrapper(db.query(table, null, selection, selectionArgs, null, null, sortOrder, limit)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    static boolean isExsistTable(Context context, String table) {
        SQLiteDatabase db = open(context, false);
        if (db == null) {
            return false;
        }
        // The table name is bound as an argument; any row in sqlite_master with that name means
        // the table exists.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{table})) {
            return cursor.moveToFirst();
        } finally {
            db.close();
        }
    }
}
