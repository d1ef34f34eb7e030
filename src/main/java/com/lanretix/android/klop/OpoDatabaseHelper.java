/*
 * Creates and opens the SQLite database file holding the opo table, building its schema from the
 * column constants in OpoDataSet.Opo. A single lazily created instance is shared by every caller
 * of getInstance, so all provider instances in the process use one open helper. onCreate runs the
 * create table statement when the file is first made; onUpgrade does nothing, so raising
 * DB_VERSION would leave an existing table unchanged.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class OpoDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = OpoDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "OpoData.db";
    private static final int DB_VERSION = 1;
    /**
     * Column types: text for ids, strings and in_out, real for coordinates, radius and accuracy,
     * integer for times, duration and the is_notice flag.
     */
    private static final String mOpoTable = "create table "
            + OpoDataSet.Opo.OPO_TABLE
            + " ("
            + OpoDataSet.Opo.COLUMN_ID
            + " integer primary key autoincrement,"
            + OpoDataSet.Opo.COLUMN_OPO_ID
            + " text,"
            + OpoDataSet.Opo.COLUMN_GEOFENCE_ID
            + " text,"
            + OpoDataSet.Opo.COLUMN_TITLE
            + " text,"
            + OpoDataSet.Opo.COLUMN_DESCRIPTION
            + " text,"
            + OpoDataSet.Opo.COLUMN_TRANSITION_URL
            + " text,"
            + OpoDataSet.Opo.COLUMN_IMAGE_URL
            + " text,"
            + OpoDataSet.Opo.COLUMN_LATITUDE
            + " real,"
            + OpoDataSet.Opo.COLUMN_LONGITUDE
            + " real,"
            + OpoDataSet.Opo.COLUMN_RADIUS
            + " real,"
            + OpoDataSet.Opo.COLUMN_DURATION
            + " integer,"
            + OpoDataSet.Opo.COLUMN_ACCURACY
            + " real,"
            + OpoDataSet.Opo.COLUMN_IN_OUT
            + " text,"
            + OpoDataSet.Opo.COLUMN_GEOFENCE_IN_TIME
            + " integer,"
            + OpoDataSet.Opo.COLUMN_START_DATE
            + " integer,"
            + OpoDataSet.Opo.COLUMN_END_DATE
            + " integer,"
            + OpoDataSet.Opo.COLUMN_PACKAGE_NAME
            + " text,"
            + OpoDataSet.Opo.COLUMN_IS_NOTICE
            + " integer,"
            + OpoDataSet.Opo.COLUMN_TIMESTAMP + " integer);";

    private static OpoDatabaseHelper sDatabase;

    /**
     * The first call's Context is used to build the helper; later calls return that same helper
     * whatever Context they pass.
     */
    static OpoDatabaseHelper getInstance(Context context) {
        if (null == sDatabase) {
            sDatabase = new OpoDatabaseHelper(context);
        }
        return sDatabase;
    }

    private OpoDatabaseHelper(Context context) {
        // A null cursor factory selects the default cursors.
        super(context, DATABASE_NAME, null, DB_VERSION);
        Log.d(TAG, "OpoDatabaseHelper()");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate()");
        try {
            // A failure is logged rather than rethrown, so opening continues without the table and
            // later provider calls fail with SQLiteException, which the provider logs.
            db.execSQL(mOpoTable);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade()");
    }

}
