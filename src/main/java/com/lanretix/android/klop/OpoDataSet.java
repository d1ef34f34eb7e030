/*
 * Holds one opo record in memory and converts it between the library's OpoData form, a
 * ContentValues row for OpoDataProvider, and a Cursor row read back from the opo table. The
 * OpoData constructor validates required fields and builds OpoGeofence and optional OpoTimeData
 * from them, stamping the package name and current time; the Cursor constructor rebuilds the same
 * fields from stored columns. isAvailable and isOverdue compare the optional start and end dates
 * with the current time, and convertOpoData turns a list of sets back into OpoData objects. The
 * nested Opo class fixes the URI path, table name and column names shared with the provider and
 * database helper.
 */
package com.lanretix.android.klop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class OpoDataSet implements Serializable {

    private static final String TAG = OpoDataSet.class.getSimpleName();

    /**
     * Content provider authority; prefix of Opo.CONTENT_URI and the authority registered in
     * OpoDataProvider's matcher.
     */
    static final String  AUTH = "com.lanretix.android.klop";

    /**
     * The wrapped library record; convertOpoData writes geofence and time data back into this same
     * object rather than a copy.
     */
    KLoPLib.OpoData mOpoData;
    /**
     * Null when no start or end date is set; isAvailable and isOverdue then treat the record as
     * current.
     */
    OpoTimeData mTimeData;
    OpoGeofence mGeofence;
    String mPackageName;
    /**
     * Written to the is_notice column and read back as true when the stored integer is non-zero.
     */
    boolean mIsNotice = false;

    /**
     * Throws IllegalArgumentException when parseArgument rejects the data, so a set built this way
     * has its required text fields and geofence present.
     */
    OpoDataSet(Context context, KLoPLib.OpoData data) {
        super();
        if (!parseArgument(context, data)) {
            throw new IllegalArgumentException();
        }
        mOpoData = data;
        mPackageName = context.getApplicationContext().getPackageName();
        // Replaces any timestamp the caller set; this is the value stored in the timestamp column.
        mOpoData.timestamp = System.currentTimeMillis();
    }

    /**
     * The boolean result is ignored: a null cursor leaves every field at its default instead of
     * throwing.
     */
    OpoDataSet(Context context, Cursor cursor) {
        super();
        parseArgument(cursor);
    }

    /**
     * Requires mOpoData and mGeofence to be set. Start and end dates are put only when present, as
     * epoch milliseconds from Calendar.getTimeInMillis, so absent dates leave those columns empty
     * in a new row.
     */
    ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Opo.COLUMN_OPO_ID,  mOpoData.opoId);
        contentValues.put(Opo.COLUMN_GEOFENCE_ID, mOpoData.geofenceId);
        contentValues.put(Opo.COLUMN_TITLE, mOpoData.title);
        contentValues.put(Opo.COLUMN_DESCRIPTION, mOpoData.description);
        contentValues.put(Opo.COLUMN_TRANSITION_URL, mOpoData.transitionUrl);
        contentValues.put(Opo.COLUMN_IMAGE_URL, mOpoData.imageUrl);
        contentValues.put(Opo.COLUMN_GEOFENCE_ID, mOpoData.geofenceId);
        contentValues.put(Opo.COLUMN_LATITUDE, mGeofence.mLatitude);
        contentValues.put(Opo.COLUMN_LONGITUDE, mGeofence.mLongitude);
        contentValues.put(Opo.COLUMN_RADIUS, mGeofence.mRadius);
        contentValues.put(Opo.COLUMN_IN_OUT, mGeofence.mInOut);
        contentValues.put(Opo.COLUMN_DURATION, mGeofence.mExpiration);
        contentValues.put(Opo.COLUMN_ACCURACY, mGeofence.mAccuracy);
        contentValues.put(Opo.COLUMN_GEOFENCE_IN_TIME , mGeofence.mGeofenceInTime);
        if (mTimeData != null) {
            if (mTimeData.startDate != null) {
                contentValues.put(Opo.COLUMN_START_DATE,
                        mTimeData.startDate.getTimeInMillis());
            }
            if (mTimeData.endDate != null) {
                contentValues.put(Opo.COLUMN_END_DATE,
                        mTimeData.endDate.getTimeInMillis());
            }
        }
        contentValues.put(Opo.COLUMN_PACKAGE_NAME, mPackageName);
        // The boolean goes into the integer column as 1 or 0, which the Cursor constructor reads
        // back through getInt.
        contentValues.put(Opo.COLUMN_IS_NOTICE, mIsNotice);
        contentValues.put(Opo.COLUMN_TIMESTAMP, mOpoData.timestamp);

        return contentValues;
    }

    /**
     * True unless a start date exists and lies after now, e.g. a start of tomorrow gives false; no
     * time data or no start date gives true.
     */
    boolean isAvailable() {
        if (mTimeData != null) {
            //現在時刻
            Calendar nowTime = Calendar.getInstance();
            if (mTimeData.startDate != null) {
                if (mTimeData.startDate.after(nowTime)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when an end date exists and is before now; an end date exactly at the current
     * instant is not overdue.
     */
    boolean isOverdue() {
        // 現在日時取得
        if (mTimeData != null) {
            //現在時刻
            Calendar nowTime = Calendar.getInstance();
            if (mTimeData.endDate != null) {
                if (mTimeData.endDate.before(nowTime)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks fields in order and stops at the first failure, logging which one: opoId, geofenceId,
     * title and description must be non-empty and geofenceData non-null, while timeData is
     * optional. Builds mGeofence and, when given, mTimeData as side effects.
     */
    private boolean parseArgument(Context context, KLoPLib.OpoData opoData) {
        boolean result = false;
        if (opoData == null) {
            Log.d(TAG, "OpoData is null.");
            return result;
        }
        if (opoData.opoId == null || opoData.opoId.isEmpty()) {
            Log.d(TAG, "OpoId is null or empty.");
            return result;
        }
        if (opoData.geofenceId == null || opoData.geofenceId.isEmpty()) {
            Log.d(TAG, "Geofence ID is null or empty.");
            return result;
        }
        if (opoData.title == null || opoData.title.isEmpty()) {
            Log.d(TAG, "Title is null or empty.");
            return result;
        }
        if (opoData.description == null || opoData.description.isEmpty()) {
            Log.d(TAG, "Description is null or empty.");
            return result;
        }
        if (opoData.geofenceData == null) {
            Log.d(TAG, "GeofenceData is null.");
            return result;
        }
        try {
            // OpoGeofence signals invalid geofence data with IllegalArgumentException, which
            // becomes a false result here; OpoTimeData below is handled the same way.
            mGeofence = new OpoGeofence(context, opoData.geofenceData);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.toString());
            return result;
        }
        if (opoData.timeData != null) {
            try {
                mTimeData = new OpoTimeData(opoData.timeData);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, e.toString());
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must first move it onto a row.
     * Most columns are read without checking getColumnIndex, whereas start_date, end_date and
     * is_notice are guarded with -1 checks.
     */
    private boolean parseArgument(Cursor cursor) {
        boolean result = false;
        if (cursor != null) {

            mOpoData = new KLoPLib.OpoData();

            int columnIndex = cursor.getColumnIndex(Opo.COLUMN_OPO_ID);
            mOpoData.opoId = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_GEOFENCE_ID);
            mOpoData.geofenceId = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_TITLE);
            mOpoData.title = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_DESCRIPTION);
            mOpoData.description = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_TRANSITION_URL);
            mOpoData.transitionUrl = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_IMAGE_URL);
            mOpoData.imageUrl = cursor.getString(columnIndex);

            mGeofence = new OpoGeofence();

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_LATITUDE);
            mGeofence.mLatitude = cursor.getDouble(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_LONGITUDE);
            mGeofence.mLongitude = cursor.getDouble(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_RADIUS);
            mGeofence.mRadius = cursor.getFloat(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_IN_OUT);
            mGeofence.mInOut = cursor.getString(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_DURATION);
            mGeofence.mExpiration = cursor.getLong(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_ACCURACY);
            mGeofence.mAccuracy = cursor.getFloat(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_GEOFENCE_IN_TIME);
            mGeofence.mGeofenceInTime = cursor.getLong(columnIndex);

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_START_DATE);
            // A stored 0 means no start date, so mTimeData is created only when a real date is
            // present.
            if (columnIndex != -1) {
                long startDataTime = cursor.getLong(columnIndex);
                if (startDataTime != 0) {
                    mTimeData = new OpoTimeData();
                    mTimeData.startDate = Calendar.getInstance();
                    mTimeData.startDate.setTimeInMillis(startDataTime);
                }
            }

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_END_DATE);
            if (columnIndex != -1) {
                long endDateTime = cursor.getLong(columnIndex);
                if (endDateTime != 0) {
                    // mTimeData may already exist from the start date; reusing it keeps both dates
                    // on one object.
                    if (mTimeData == null) {
                        mTimeData = new OpoTimeData();
                    }
                    mTimeData.endDate = Calendar.getInstance();
                    mTimeData.endDate.setTimeInMillis(endDateTime);
                }
            }

            mPackageName = cursor.getString(cursor
                    .getColumnIndex(Opo.COLUMN_PACKAGE_NAME));

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_IS_NOTICE);
            if (columnIndex != -1) {
                if (cursor.getInt(columnIndex) != 0) {
                    mIsNotice = true;
                }
            }

            columnIndex = cursor.getColumnIndex(Opo.COLUMN_TIMESTAMP);
            // Restores the stored insert time rather than the current time the OpoData constructor
            // would set.
            mOpoData.timestamp = cursor.getLong(columnIndex);

           result = true;
        }

        return result;
    }

    // KLoPLib用
    static List<KLoPLib.OpoData> convertOpoData(List<OpoDataSet> list) {
        // Returns null, not an empty list, for null or empty input. Each OpoData is the set's own
        // object, with its geofence and time data converted back into library form before it is
        // added.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<KLoPLib.OpoData> opoList = new ArrayList<KLoPLib.OpoData>();
        for (OpoDataSet data : list) {
            KLoPLib.OpoData opoData = data.mOpoData;
            opoData.geofenceData = OpoGeofence
                    .convertGeofenceData(data.mGeofence);
            opoData.timeData = OpoTimeData.convertTimeData(data.mTimeData);
            opoList.add(opoData);
        }
      return opoList;
    }

    /**
     * Names shared by the provider and the helper's create table statement, which builds its
     * columns from these same constants; TYPE doubles as the URI path and the type returned by
     * getType.
     */
    static class Opo {
        static final String TYPE = "opo";
        static final String OPO_TABLE = "opo_table";
        static final Uri CONTENT_URI = Uri.parse("content://" + OpoDataSet.AUTH
                + "/" + TYPE);

        /**
         * Autoincrement primary key; not read or written by OpoDataSet.
         */
        static final String COLUMN_ID = "_id";

        static final String COLUMN_OPO_ID = "opo_id";

        static final String COLUMN_GEOFENCE_ID = "geofence_id";

        static final String COLUMN_TITLE = "title";

        static final String COLUMN_DESCRIPTION = "description";

        static final String COLUMN_TRANSITION_URL = "transition_url";

        static final String COLUMN_IMAGE_URL = "image_url";

        static final String COLUMN_LATITUDE = "latitude";

        static final String COLUMN_LONGITUDE = "longitude";

        static final String COLUMN_RADIUS = "radius";

        static final String COLUMN_DURATION = "duration";

        static final String COLUMN_ACCURACY = "accuracy";

        static final String COLUMN_GEOFENCE_IN_TIME = "geofence_in_time";

        static final String COLUMN_IN_OUT = "in_out";

        static final String COLUMN_START_DATE = "start_date";

        static final String COLUMN_END_DATE = "end_date";

        static final String COLUMN_PACKAGE_NAME = "package_name";

        static final String COLUMN_IS_NOTICE = "is_notice";

        static final String COLUMN_TIMESTAMP = "timestamp";

    }

}
