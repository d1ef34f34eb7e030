/*
 * SQLiteOpenHelper for the library's database, shared through one lazily created static helper.
 * onCreate builds the three tables from their DbTable columns. The static helpers get a readable
 * or writable handle through getInstance on each call and run one query or statement on it.
 */
package com.lanretix.android.klop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's database (klop.db): the client, geofence and location tables, created from their
 * DbTable enums. KlopProvider is its only user; everything else goes through the provider.
 */
final class Database extends SQLiteOpenHelper {

    private static final String TAG = "Database";
    private static final String DATABASE_NAME = "klop.db";
    private static final int DATABASE_VERSION = 1;

    private static Database sHelper;

    private Database(Context context) {
        // The application context is kept when available, so the static helper does not hold on to
        // an activity or service.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v(TAG, "onCreate()");
        createTable(db, Client.CLIENT_TABLE.mTableName, Client.CLIENT_TABLE.values());
        createTable(db, Geofence.GEOFENCE_TABLE.mTableName, Geofence.GEOFENCE_TABLE.values());
        createTable(db, KlopLocation.LOCATION_TABLE.mTableName, KlopLocation.LOCATION_TABLE.values());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // there is only version 1
    }

    private static void createTable(SQLiteDatabase db, String table, DbTable[] columns) {
        // Builds CREATE TABLE IF NOT EXISTS t (A optA, B optB), using each enum constant's name as
        // the column name and getOption as its type and constraints.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i].name()).append(' ').append(columns[i].getOption());
        }
        db.execSQL(sql.append(")").toString());
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; the context passed to
     * later calls is ignored.
     */
    static synchronized SQLiteDatabase getInstance(Context context, boolean writable) {
        if (sHelper == null) {
            sHelper = new Database(context);
        }
        return writable ? sHelper.getWritableDatabase() : sHelper.getReadableDatabase();
    }

    static Cursor select(Context context, String table, String selection, String[] selectionArgs,
                         String sortOrder, String limit) {
        // Passing null columns returns every column of the table.
        return getInstance(context, false).query(table, null, selection, selectionArgs, null, null, sortOrder, limit);
    }

    static long insert(Context context, String table, ContentValues values) {
        // Returns the new row id, or -1 when SQLite reports an error.
        return getInstance(context, true).insert(table, null, values);
    }

    static long count(Context context, String table) {
        return DatabaseUtils.queryNumEntries(getInstance(context, false), table);
    }

    /**
     * Runs raw SQL without bound arguments; writable chooses which handle it runs on.
     */
    static void exec(Context context, String sql, boolean writable) {
        getInstance(context, writable).execSQL(sql);
    }

    /**
     * Returns the number of rows changed; delete below does the same for removed rows.
     */
    static int update(Context context, String table, String selection, String[] selectionArgs, ContentValues values) {
        return getInstance(context, true).update(table, values, selection, selectionArgs);
    }

    static int delete(Context context, String table, String selection, String[] selectionArgs) {
        return getInstance(context, true).delete(table, selection, selectionArgs);
    }
}
