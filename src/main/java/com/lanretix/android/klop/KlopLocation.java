/*
 * Holds one position fix plus its storage metadata, and converts it between an Android Location, a
 * row of the "location" content provider table and a plain KLoPLib.LocationData. Reads go through
 * gets(), which builds a provider URI capped at 96 rows, queries it and turns the cursor into
 * objects with toList(). Writes go through save() and update(), which flatten the object with
 * toContentValues(). save() stamps the condition and the agreed client packages on the object
 * before inserting, and drops the fix when no client has agreed. Provider failures are logged and
 * become an empty list, false, null or state 1 instead of exceptions.
 */
package com.lanretix.android.klop;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * KLoPサービスの位置情報クラス
 */
class KlopLocation extends KLoPLib.LocationData {

    private static final String TAG = "KlopLocation";

    /**
     * Acquisition condition codes; save() copies the condition it is given into mCondition, which
     * is persisted in the CONDITION column.
     */
    static final int CONDITION_HISTORY = 1;
    static final int CONDITION_STAY_POINT = 2;
    static final int CONDITION_PASSIVE = 3;

    // 位置情報を取得してDB保存されたときのサーバ送信状態
    static final int SERVER_SEND_NOT_YET = 0;
    /**
     * gets(context, NOT_STORE) keeps only rows equal to SERVER_SEND_NOT_YET, so any other stored
     * value counts as already sent.
     */
    static final int SERVER_SEND_DONE = 1;

    /**
     * Row id from the table; -1 for a fix built from a Location and not yet read back, so update()
     * only addresses a real row after toList() has filled this.
     */
    int _id;
    int mCondition;
    /**
     * Filled by save() with the package names of clients in SEND_SERVER_AGREED state and stored as
     * CSV in AGREED_APPS.
     */
    List<String> mAgreedApps;
    int mServerSend;
    String mProvider;
    String mLocType;
    /**
     * Extension key/value data persisted as one string in RESERVE01; the provider-only constructor
     * keeps this empty map until toList() replaces it.
     */
    Map<String, String> mExtData = new HashMap<String, String>();

    /**
     * Used by toList(): sets only the provider and a derived location type, and the caller fills
     * every other field from the cursor.
     */
    KlopLocation(String provider) {
        Log.v(TAG, "KlopLocation() provider=" + provider);
        mProvider = provider;
        mLocType = LocationUtil.getLocType(provider);
    }

    /**
     * Builds an unsaved fix from a live Location: no row id yet and marked as not sent to the
     * server.
     */
    KlopLocation(Context context, Location loc) {
        Log.v(TAG, "KlopLocation() loc");
        _id = -1;
        mServerSend = SERVER_SEND_NOT_YET;
        mProvider = loc.getProvider();
        mLocType = LocationUtil.getLocType(loc);
        latitude = loc.getLatitude();
        longitude = loc.getLongitude();
        accuracy = loc.getAccuracy();
        time = loc.getTime();

        // 新拡張データ作成
        mExtData = LocationUtil.createExtraData();
        // Any non-zero result leaves mExtData as the freshly created default, so no measurement
        // mode, speed or bearing is added.
        if (Util.isNewKlopAgreement(context) != 0) {
            // 新しい許諾画面を通過している場合のみ拡張データを取得する
            Log.d(TAG, "新許諾を取得していない場合は拡張データは取得しない（空データを保存する）");
            return;
        }
        // 測位モード
        mExtData.put("meas_mode", String.valueOf(LocationUtil.getProviderCode(loc)));
        //速度・方位
        if (mProvider.equals(LocationManager.GPS_PROVIDER)) {
            Log.v(TAG, "GPSで取得した位置情報の時は速度と方位を取得する");
            // [速度]
            // 異常値を事前にチェックする(3桁以上の場合は取得しない)
            String strSpeed = String.valueOf(Math.abs((int)loc.getSpeed()));
            if(strSpeed.length() <= 2) {
                mExtData.put("speed", String.valueOf(loc.getSpeed()));
            }
            // [方位]
            String strBearing = String.valueOf(Math.abs((int)loc.getBearing()));
            if(strBearing.length() <= 3) {
                mExtData.put("bearing", String.valueOf(loc.getBearing()));
            }
        } else {
            Log.v(TAG, "GPS以外で取得した位置情報の時は速度と方位は空を設定する");
            // For non-GPS fixes both keys are explicitly set to empty strings.
            mExtData.put("speed", "");
            mExtData.put("bearing", "");
        }
    }

    /**
     * Locationテーブルの列定義
     */
    enum LOCATION_TABLE implements DbTable {
        /**
         * Constant names are the column names read and written through name() in toList() and
         * toContentValues(), and each option is the column's SQL type, so renaming a constant
         * renames the column.
         */
        _id("INTEGER PRIMARY KEY AUTOINCREMENT"),
        SERVER_SEND("INTEGER"),
        CONDITION("INTEGER"),
        AGREED_APPS("TEXT"), // 1-n
        PROVIDER("TEXT"),
        LOCATION_TYPE("TEXT"),
        LATITUDE("REAL"),
        LONGITUDE("REAL"),
        ACCURACY("REAL"),
        TIME("INTEGER"),
        /**
         * RESERVE01 carries the serialized mExtData; RESERVE02 is neither read nor written by this
         * class.
         */
        RESERVE01("TEXT"), // 拡張データ
        RESERVE02("TEXT");

        final static String mTableName = "LOCATION_TABLE";
        private String mOption;

        private LOCATION_TABLE(String option) {
            mOption = option;
        }

        @Override
        public String getOption() {
            return mOption;
        }
    }

    /**
     * A null cursor gives an empty list, and an empty cursor is closed here; otherwise the cursor
     * is left open for the caller, which gets() closes in its finally block.
     */
    static LinkedList<KlopLocation> toList(Cursor c) {
        Log.v(TAG, "toList()");
        LinkedList<KlopLocation> result = new LinkedList<KlopLocation>();
        if (c == null) {
            Log.d(TAG, "c == null");
            return result;
        }
        if (c.moveToFirst() == false) {
            Log.d(TAG, "c.moveToFirst() == false");
            c.close();
            return result;
        }
        do {
            // The provider is read first because the constructor needs it; the location type it
            // derives is then overwritten by the stored LOCATION_TYPE value.
            KlopLocation data = new KlopLocation(c.getString(c.getColumnIndex(LOCATION_TABLE.PROVIDER.name())));
            data._id = c.getInt(c.getColumnIndex(LOCATION_TABLE._id.name()));
            data.mCondition = c.getInt(c.getColumnIndex(LOCATION_TABLE.CONDITION.name()));
            data.mAgreedApps = Util.csvToList(c.getString(c.getColumnIndex(LOCATION_TABLE.AGREED_APPS.name())));
            data.mServerSend = c.getInt(c.getColumnIndex(LOCATION_TABLE.SERVER_SEND.name()));
            data.mLocType = c.getString(c.getColumnIndex(LOCATION_TABLE.LOCATION_TYPE.name()));
            data.latitude = c.getDouble(c.getColumnIndex(LOCATION_TABLE.LATITUDE.name()));
            data.longitude = c.getDouble(c.getColumnIndex(LOCATION_TABLE.LONGITUDE.name()));
            data.accuracy = c.getFloat(c.getColumnIndex(LOCATION_TABLE.ACCURACY.name()));
            data.time = c.getLong(c.getColumnIndex(LOCATION_TABLE.TIME.name()));

            String sJsonString = c.getString(c.getColumnIndex(LOCATION_TABLE.RESERVE01.name()));
            // Rows with no extension string get the default extension data instead of an empty
            // map.
            if (sJsonString == null || sJsonString.isEmpty()) {
                data.mExtData = LocationUtil.createExtraData();
            } else {
                data.mExtData = Util.StringToMap(sJsonString);
            }
            Log.d(TAG, "mExtData:" + data.mExtData.toString());

            result.add(data);
        } while (c.moveToNext());
        return result;
    }

    /**
     * _id is left out, so an insert lets AUTOINCREMENT assign it and an update never changes the
     * row id.
     */
    static ContentValues toContentValues(KlopLocation data) {
        Log.v(TAG, "toContentValues() KlopLocation");
        ContentValues values = new ContentValues();
        values.put(LOCATION_TABLE.PROVIDER.name(), data.mProvider);
        values.put(LOCATION_TABLE.CONDITION.name(), data.mCondition);
        values.put(LOCATION_TABLE.AGREED_APPS.name(), Util.listToCsv(data.mAgreedApps));
        values.put(LOCATION_TABLE.SERVER_SEND.name(), data.mServerSend);
        values.put(LOCATION_TABLE.LOCATION_TYPE.name(), data.mLocType);
        values.put(LOCATION_TABLE.LATITUDE.name(), data.latitude);
        values.put(LOCATION_TABLE.LONGITUDE.name(), data.longitude);
        values.put(LOCATION_TABLE.ACCURACY.name(), data.accuracy);
        values.put(LOCATION_TABLE.TIME.name(), data.time);
        values.put(LOCATION_TABLE.RESERVE01.name(), Util.MapToString(data.mExtData));

        return values;
    }

    /**
     * Restores position, accuracy, time and the location type, which goes into the extras under
     * "networkLocationType"; speed, bearing and mExtData are not carried over.
     */
    Location toLocation() {
        Log.v(TAG, "toLocation()");
        Location result = new Location(mProvider);
        Bundle bundle = new Bundle();
        bundle.putString("networkLocationType", mLocType);
        result.setExtras(bundle);
        result.setLatitude(latitude);
        result.setLongitude(longitude);
        result.setAccuracy(accuracy);
        result.setTime(time);
        return result;
    }

    /**
     * Copies only the four base fields, dropping the row id, condition, send state and extension
     * data.
     */
    KLoPLib.LocationData toLocationData() {
        Log.v(TAG, "toLocationData()");
        KLoPLib.LocationData result = new KLoPLib.LocationData();
        result.latitude = latitude;
        result.longitude = longitude;
        result.accuracy = accuracy;
        result.time = time;
        return result;
    }

    static List<KLoPLib.LocationData> toListLocationData(List<KlopLocation> klocs) {
        Log.v(TAG, "toListLocationData()");
        List<KLoPLib.LocationData> result = new ArrayList<KLoPLib.LocationData>();
        for (KlopLocation d: klocs) {
            result.add(d.toLocationData());
        }
        return result;
    }

    /**
     * Returns silently when the fix is null, the provider is missing or no client has agreed, so
     * callers cannot tell whether anything was stored.
     */
    static void save(Context context, KlopLocation kloc, int condition) {
        Log.v(TAG, "save() kloc");
        if (kloc == null) {
            Log.d(TAG, "kloc == null");
            return;
        }
        Uri uri = KlopProvider.getUri(context, "location");
        if (Util.isExsistProvider(context, uri) != true) {
            Log.d(TAG, "プロバイダが存在しない provider=" + uri.getAuthority());
            return;
        }

        // 取得条件、同意済みアプリ一覧は受け取った側で決定
        kloc.mCondition = condition;
        List<String> apps = new ArrayList<String>();
        for (Client client: Client.gets(context, Client.Condition.SEND_SERVER_AGREED)) {
            apps.add(client.mPackageName);
        }
        // With no agreed client the fix is discarded rather than stored with an empty list.
        if (apps.size() == 0) {
            Log.d(TAG, "apps.size() == 0");
            return;
        }
        kloc.mAgreedApps = apps;

        ContentResolver resolver = context.getContentResolver();
        // Insert failures are only logged.
        try {
            resolver.insert(uri, toContentValues(kloc));
        } catch (RuntimeException e) {
            Log.d(TAG, "insertエラー");
            Log.d(TAG, e);
        }
    }

    /**
     * Addresses the row as location/id/<_id>, so the object must come from toList(); a fix built
     * from a Location still has id -1.
     */
    static void update(Context context, KlopLocation kloc) {
        Log.v(TAG, "update() kloc");
        if (kloc == null) {
            Log.d(TAG, "kloc == null");
            return;
        }
        Uri uri = KlopProvider.getUri(context, "location/id/" + kloc._id);
        if (Util.isExsistProvider(context, uri) != true) {
            Log.d(TAG, "プロバイダが存在しない provider=" + uri.getAuthority());
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.update(uri, toContentValues(kloc), null, null);
        } catch (RuntimeException e) {
            Log.d(TAG, "updateエラー");
            Log.d(TAG, e);
        }
    }

    /**
     * Reads from this app's own provider.
     */
    static KlopLocation get(Context context) {
        return get(context, context.getPackageName());
    }

    /**
     * Requests location/gets/1 and returns the first row the provider gives back, or null when
     * there is none.
     */
    static KlopLocation get(Context context, String providerPackageName) {
        Log.v(TAG, "get()");
        List<KlopLocation> klocs = gets(context, providerPackageName, 1);
        if (klocs.size() == 0) {
            Log.d(TAG, "klocs.size() == 0");
            return null;
        }
        return klocs.get(0);
    }

    static LinkedList<KlopLocation> gets(Context context) {
        // 最初の96件を返す
        return gets(context, context.getPackageName(), 96);
    }

    // 96件を上限にする
    static LinkedList<KlopLocation> gets(Context context, String providerPackageName, int num) {
        Log.v(TAG, "gets() num=" + num);
        // Only the upper bound is enforced: a request for 200 becomes location/gets/96, while zero
        // or negative counts pass through unchanged.
        if (num > 96) {
            Log.d(TAG, "指定件数が上限を超えているので上限まで取得する");
            num = 96;
        }
        return gets(context, KlopProvider.getUri(providerPackageName, "location/gets/" + num));
    }

    /**
     * If the query or toList() throws, result is still the empty list created above. The cursor is
     * closed in finally even when toList() already closed it, and errors from that close are
     * ignored.
     */
    static LinkedList<KlopLocation> gets(Context context, Uri uri) {
        Log.v(TAG, "gets() uri=" + uri);
        LinkedList<KlopLocation> result = new LinkedList<KlopLocation>();
        if (Util.isExsistProvider(context, uri) != true) {
            Log.d(TAG, "プロバイダが存在しない provider=" + uri.getAuthority());
            return result;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(uri, null, null, null, null);
            result = toList(c);
        } catch (RuntimeException e) {
            Log.d(TAG, "queryエラー");
            Log.d(TAG, e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Filters applied in memory to rows that have already been read.
     */
    enum Condition {
        NOT_STORE, // 未送信（サーバ送信、保存されてるかは条件により）
    }

    /**
     * Filters only the default read of up to 96 rows from this app's provider, so older unsent
     * rows beyond that are not seen.
     */
    static LinkedList<KlopLocation> gets(Context context, Condition condition) {
        Log.v(TAG, "gets() condition=" + condition);
        return gets(context, gets(context), condition);
    }

    static LinkedList<KlopLocation> gets(Context context, List<KlopLocation> klocs, Condition condition) {
        Log.v(TAG, "gets() List condition=" + condition);
        LinkedList<KlopLocation> result = new LinkedList<KlopLocation>();
        for (KlopLocation kloc: klocs) {
            switch (condition) {
                case NOT_STORE:
                    // Any send state other than SERVER_SEND_NOT_YET is skipped.
                    if (kloc.mServerSend != SERVER_SEND_NOT_YET) {
                        Log.d(TAG, "送信済み");
                        continue;
                    }
                    result.add(kloc);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    static boolean deleteAll(Context context) {
        return deleteAll(context, context.getPackageName());
    }

    /**
     * Deletes every row of the location table; true only means the delete call did not throw,
     * because the deleted row count is not checked.
     */
    static boolean deleteAll(Context context, String providerPackageName) {
        Log.v(TAG, "deleteAll() providerPackageName=" + providerPackageName);
        if (context == null) {
            Log.d(TAG, "context == null");
            return false;
        }
        if (Util.isExsistProvider(context, providerPackageName) != true) {
            Log.d(TAG, "プロバイダが存在しない providerPackageName=" + providerPackageName);
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }
        Uri uri = KlopProvider.getUri(providerPackageName, "location");
        try {
            resolver.delete(uri, null, null);
        } catch (RuntimeException e) {
            Log.d(TAG, "deleteエラー");
            Log.d(TAG, e);
            return false;
        }
        return true;
    }

    @TargetApi(23)
    static int getLocationUpdatableState(Context context, String providerPackageName) {
        Log.v(TAG, "getLocationUpdatableState()");
        // Queries the provider's location/isactive/ path through the shared cursor helper below.
        return getLocationUpdatableState(context, KlopProvider.getUri(providerPackageName, "location/isactive/"));
    }

    static int getKlopAgreementState(Context context, String providerPackageName) {
        Log.v(TAG, "getKlopAgreementState()");
        // Reuses the same "Permission" column reader, against the isnewagreement path instead of
        // isactive.
        return getLocationUpdatableState(context, KlopProvider.getUri(providerPackageName, "location/isnewagreement/"));
    }

    @TargetApi(23)
    static int getLocationUpdatableState(Context context, Uri uri) {
        Log.v(TAG, "getLocationUpdatableState() uri=" + uri);
        if (Util.isExsistProvider(context, uri) != true) {
            Log.d(TAG, "プロバイダが存在しない provider=" + uri.getAuthority());
            return 1;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        int result = 0;
        try {
            c = resolver.query(uri, null, null, null, null);
            if (c == null) {
                Log.d(TAG, "c == null");
                // Returning inside try still runs the finally block, so the cursor is closed on
                // these paths too.
                return 1;
            }
            if (c.moveToFirst() == false) {
                Log.d(TAG, "c.moveToFirst() == false");
                c.close();
                return 1;
            }
            String permission;
            permission = c.getString(c.getColumnIndex("Permission"));
            if (permission == null || permission.isEmpty()) {
                return 1;
            }
            result = Integer.valueOf(permission);
        } catch (RuntimeException e) {
            Log.d(TAG, "queryエラー");
            Log.d(TAG, e);
            result = 1;
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
        }
        Log.d(TAG, "return=" + result);
        return result;
    }
}
