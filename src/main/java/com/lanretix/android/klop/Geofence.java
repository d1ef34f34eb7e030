/*
 * Models a point of interest owned by an app package and moves it between a content-provider
 * table, a Bundle-based exchange object and LocationManager proximity alerts. A fence built from
 * GeofenceData is validated, then written by saves (insert or update per fence, in one batch) or
 * save, and read back through gets, which queries the provider via getCursor and turns rows into
 * objects with toList and makeIntent. Rows are keyed by an absolute id of package name plus '$'
 * plus id, which is used both in provider URI paths and in search. The REGIST column holds one of
 * the three REGIST_ constants, and specify and search filter on it.
 */
package com.lanretix.android.klop;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/** KLoPのPOIクラス */
class Geofence {
    
    private static final String TAG = "Geofence";
    
    /** ProximityAlertに登録されている状態 */
    static final int REGIST_DONE = 0;
    /** 未登録の状態 */
    static final int REGIST_NOT_YET = 1;
    /** 削除された状態 */
    static final int REGIST_DELETED = 2;
    
    /** Intentのstring List用のキー */
    static final String KEY_STRINGS = "strings";
    /** 緯度用のキー  */
    static final String KEY_LATITUDE = GEOFENCE_TABLE.LATITUDE.name().toLowerCase(Locale.JAPANESE);
    /** 経度用のキー  */
    static final String KEY_LONGITUDE = GEOFENCE_TABLE.LONGITUDE.name().toLowerCase(Locale.JAPANESE);
    /** 半径用のキー  */
    static final String KEY_RADIUS = GEOFENCE_TABLE.RADIUS.name().toLowerCase(Locale.JAPANESE);
    /** 有効期限用のキー  */
    static final String KEY_EXPIRATION = GEOFENCE_TABLE.EXPIRATION.name().toLowerCase(Locale.JAPANESE);
    
    /** id と パッケージ名のセパレータ */
    static final char SEPARATER = '$';
    
    /** DBのテーブル情報 */
    enum GEOFENCE_TABLE implements DbTable {
        /**
         * Each constant is one column: its name() is the column name used in cursors and
         * ContentValues, and its option string is the column's SQL type and constraints.
         */
        _id("INTEGER PRIMARY KEY AUTOINCREMENT"),
        REGIST("INTEGER NOT NULL"),
        PACKAGE_NAME("TEXT NOT NULL"),
        ID("TEXT NOT NULL"),
        LATITUDE("REAL"),
        LONGITUDE("REAL"),
        RADIUS("REAL"),
        EXPIRATION("INTEGER"),
        INTENT_ACTION("TEXT"),
        INTENT_PACKAGE_NAME("TEXT"),
        INTENT_CLASS_NAME("TEXT"),
        INTENT_DATA("TEXT"),
        INTENT_FLAGS("INTEGER"),
        INTENT_TYPE("TEXT"),
        INTENT_STRINGS("TEXT"),
        RESERVE01("TEXT"),
        RESERVE02("TEXT"),
        RESERVE03("TEXT"),
        ;
        
        /** DDL文の一部などのオプション */
        private String mOption;
        
        /** テーブル名 */
        static final String mTableName = "GEOFENCE_TABLE";
        
        /**
         * コンストラクタ
         * @param option DDL文の一部などのオプション
         */
        private GEOFENCE_TABLE(String option) {
            mOption = option;
        }
        
        /**
         * DDL文の一部などのオプションを返却する
         * @return DDL文の一部などのオプションを返却する
         */
        public String getOption() {
            return mOption;
        }
    }
    
    /** データーベースの"_id" ただしAUTO INCREMENTで付けた番号 */
    int _id;
    /** ProximityAlertへの登録状態 */
    int mRegistStatus;
    /** KLoPの仕組みを利用するパッケージ名  */
    String mPackageName;
    /** KLoPの仕組みを利用する際の一意なID文字列  */
    String mId;
    /** 緯度  */
    double mLatitude;
    /** 経度  */
    double mLongitude;
    /** 半径  */
    float mRadius;
    /** 有効期限  */
    long mExpiration;
    /** LocationManagerに渡すpendingIntent内のintent */
    Intent mIntent;
    
    /**
     * このKLoP管理のPOIのidを返却する 
     * @return ユニークなidを返却する
     */
    String getAbsoluteId() {
        // Builds the key used in provider URI paths and in search, for example package "com.a" and
        // id "p1" give "com.a$p1".
        return absoluteId(mPackageName, mId);
    }
    
    /**
     * idとパッケージ名をセパレータで埋め込む。
     * @param packageName パッケージ名
     * @param id id
     * @return absoluteId
     */
    static String absoluteId(String packageName, String id) {
        // Plain string concatenation, so a null package or id appears as the text "null" in the
        // key rather than failing.
        return packageName + SEPARATER + id;
    }
    
    /**
     * absoluteIdからパッケージ名を返却する
     * @param absoluteId id
     * @return パッケージ名を返却する
     */
    static String separatePackageName(String absoluteId) {
        if (absoluteId == null) {
            return null;
        }
        // Cuts at the first '$', so for "a$b$c" the package is "a"; a package name therefore can't
        // contain the separator while an id can.
        String pack = absoluteId.substring(0, absoluteId.indexOf(SEPARATER));
        
        Log.v(TAG, "separatePackageName() return=" + pack);
        return pack;
    }
    
    /**
     * absoluteIdからidを返却する
     * @param absoluteId id
     * @return idを返却する
     */
    static String separateId(String absoluteId) {
        if (absoluteId == null) {
            return null;
        }
        int index = absoluteId.indexOf(SEPARATER);
        // Without a separator there is no id part, so null is returned instead of the whole
        // string.
        if (index == -1) {
            Log.v(TAG, "separateId() $が含まれていない absoluteId=" + absoluteId);
            return null;
        }
        
        // Everything after the first '$' is the id, so "a$b$c" gives "b$c".
        String pack = absoluteId.substring(index + 1);
        
        Log.v(TAG, "separateId() return=" + pack);
        return pack;
    }
    
    /**
     * デフォルトコンストラクタ
     */
    Geofence() {
    }
    
    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param data 登録するPOIデータ
     * @throws IllegalArgumentException パラメータが上手くセットされていない場合
     */
    Geofence(Context context, KLoPLib.GeofenceData data) {
        // Checks run in order and the first failure throws IllegalArgumentException, leaving the
        // object partly filled; the caller must not use it after a throw.
        Log.v(TAG, "Geofence() GeofenceData");
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (data == null) {
            throw new IllegalArgumentException("data == null");
        }
        if (data.settingData == null) {
            throw new IllegalArgumentException("settingData == null");
        }
        // The owning package is always the calling context's package, never a value taken from the
        // data, so callers can only create fences under their own name.
        mPackageName = context.getPackageName();
        mId = data.id;
        // The intent is kept as given and is not checked for null; toContentValues later handles a
        // null intent.
        mIntent = data.intent;
        Bundle bundle = data.settingData;
        // Bundle.getDouble returns 0.0 for a missing key, so presence is checked first to keep an
        // absent latitude from being read as 0.
        if (bundle.containsKey(KEY_LATITUDE) == false) {
            throw new IllegalArgumentException("キーが含まれていない: " + KEY_LATITUDE);
        }
        mLatitude = bundle.getDouble(KEY_LATITUDE);
        // Inclusive range: -90.0 and 90.0 are accepted, 90.5 throws.
        if (mLatitude < -90.0 || 90 < mLatitude) {
            throw new IllegalArgumentException("mLatitude < -90.0 || 90 < mLatitude: mLatitude=" + mLatitude);
        }
        if (bundle.containsKey(KEY_LONGITUDE) == false) {
            throw new IllegalArgumentException("キーが含まれていない: " + KEY_LONGITUDE);
        }
        mLongitude = bundle.getDouble(KEY_LONGITUDE);
        // Inclusive range: -180.0 and 180.0 are accepted, 180.1 throws.
        if (mLongitude < -180.0 || 180 < mLongitude) {
            throw new IllegalArgumentException("mLongitude < -180.0 || 180 < mLongitude: mLongitude=" + mLongitude);
        }
        if (bundle.containsKey(KEY_RADIUS) == false) {
            throw new IllegalArgumentException("キーが含まれていない: " + KEY_RADIUS);
        }
        mRadius = bundle.getFloat(KEY_RADIUS);
        // Radius is in meters for LocationManager; 1 is the smallest accepted value, so 0.5
        // throws.
        if (mRadius < 1) {
            throw new IllegalArgumentException("mRadius < 1: mRadius=" + mRadius);
        }
        if (bundle.containsKey(KEY_EXPIRATION) == false) {
            throw new IllegalArgumentException("キーが含まれていない: " + KEY_EXPIRATION);
        }
        mExpiration = bundle.getLong(KEY_EXPIRATION);
        // -1 is allowed and is the value specify treats as no expiry; 0 and positive values are
        // accepted, -2 and below throw.
        if (mExpiration < -1) {
            throw new IllegalArgumentException("mExpiration < -1: mExpiration=" + mExpiration);
        }
    }
    
    /*-********************************************************************************************
     * 登録
    **********************************************************************************************/
    
    /**
     * 登録する
     * @param context コンテキスト
     * @param list 登録したいPOIのリスト
     * @return 成功・失敗
     * @throws SecurityException proviederに書き込み権限がない場合
     */
    static boolean saves(Context context, List<Geofence> list) {
        // Targets the provider in the caller's own package.
        return saves(context, context.getPackageName(), list);
    }
    // overload
    /**
     * 登録する
     * @param context コンテキスト
     * @param providerPackageName 登録先のproviderのパッケージ名
     * @param list 登録したいPOIのリスト
     * @return 成功・失敗
     * @throws SecurityException proviederに書き込み権限がない場合
     */
    static boolean saves(Context context, String providerPackageName, List<Geofence> list) {
        Log.v(TAG, "saves()");
        
        // A null or empty request counts as failure, so a caller can't tell it from a provider
        // error by the return value alone.
        if (list == null || list.size() == 0) {
            Log.d(TAG, "fences == null || fences.size() == ");
            return false;
        }
        
        // Stops early when no provider for that package is installed, so no query or batch is
        // attempted.
        if(Util.isExsistProvider(context, providerPackageName) == false){
            Log.d(TAG, "プロバイダが存在しない providerPackageName=" + providerPackageName);
            return false;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }
        
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // DBに登録済みのデータ
        LinkedList<Geofence> currentList = gets(context, providerPackageName, list.get(0).mPackageName);
        // The existing rows are read once, for the package of the first fence only; a fence in the
        // list with a different package is never found there and so is always queued as an insert.
        for (Geofence fence : list) {
            ContentProviderOperation.Builder opeBuilder;
            String requestAbsoluteId = fence.getAbsoluteId();
            boolean isUpdate = true;
            // 新規登録か否か
            if (Geofence.search(currentList, requestAbsoluteId) != null) {
                Log.d(TAG, "登録が既にあるのでUpdateする absoluteId=" + requestAbsoluteId);
                // An existing row is addressed by its absolute id in the URI path, so the provider
                // picks the row and no selection is passed.
                String path = "geofence/absoluteid/"+ requestAbsoluteId;
                opeBuilder = ContentProviderOperation.newUpdate(KlopProvider.getUri(providerPackageName, path));
                
            } else {
                Log.d(TAG, "登録がないのでInsertする absoluteId=" + requestAbsoluteId);
                // New rows go to the table URI; the _id column is filled by the database's
                // AUTOINCREMENT.
                opeBuilder = ContentProviderOperation.newInsert(KlopProvider.getUri(providerPackageName, "geofence"));
                isUpdate = false;
            }
            // The values always carry REGIST_NOT_YET, so an updated fence goes back to the
            // not-registered state and must be registered with LocationManager again.
            ContentValues values = toContentValues(fence, isUpdate);
            opeBuilder.withValues(values);
            operations.add(opeBuilder.build());
        }
        if (operations.size() == 0) {
            return true;
        }
        try {
            // Insert and update operations go in a single batch call; a SecurityException is
            // rethrown so the caller sees a missing permission, while any other failure, such as
            // the checked exceptions applyBatch declares, is logged and gives false.
            resolver.applyBatch(KlopProvider.getAuthority(providerPackageName), operations);
        } catch (SecurityException ex) {
            throw ex;
        } catch (Exception ex) {
            Log.d(TAG, ex);
            return false;
        }
        return true;
    }
    
    /**
     * 登録する
     * @param locationManager 登録用のLocationManager
     * @param pendingIntent pendingIntent
     */
    void addProximityAlert(LocationManager locationManager, PendingIntent pendingIntent) {
        Log.v(TAG, "addProximityAlert() ");
        try {
            // The stored expiration is passed straight through, so -1 reaches LocationManager as
            // its no-expiry value; a missing location permission is only logged and the alert is
            // not added.
            locationManager.addProximityAlert(mLatitude, mLongitude, mRadius, mExpiration, pendingIntent);
        } catch (SecurityException ex){
            Log.d(TAG, "「位置情報」のPermissionがOFF");
        }
    }
    
    /**
     * 登録解除する
     * @param locationManager 登録用のLocationManager
     * @param pendingIntent pendingIntent
     */
    void removeProximityAlert(LocationManager locationManager, PendingIntent pendingIntent) {
        Log.v(TAG, "removeProximityAlert() ");
        
        // A null manager returns quietly, so removing without a manager is a no-op.
        if (locationManager == null) {
            Log.d(TAG, "manager == null");
            return;
        }
        
        try {
            // The alert is found by the PendingIntent alone, so the caller must pass an intent
            // matching the one used in addProximityAlert.
            locationManager.removeProximityAlert(pendingIntent);
        } catch (SecurityException ex){
            Log.d(TAG, "「位置情報」のPermissionがOFF");
        }
    }
    
    /*-********************************************************************************************
     * 検索
    **********************************************************************************************/
    
    /**
     * 検索する
     * @param origin 検索対象のリスト
     * @param ids 指定するid
     * @param isEnable trueの場合は削除済みのものを除く
     * @return ID、登録状態などで一致するデータのリスト
     */
    static List<Geofence> search(List<Geofence> origin, List<String> ids, boolean isEnable) {
        // Always returns a new list, never null; entries are the same objects as in origin, not
        // copies.
        Log.v(TAG, "search() ids");
        LinkedList<Geofence> list = new LinkedList<Geofence>();
        if (origin == null || origin.size() == 0) {
            Log.d(TAG, "originals == null || originals.size() == 0");
            return list;
        }
        
        // A null id list means every entry qualifies, still filtered by the deleted check when
        // isEnable is true.
        if (ids == null) {
            Log.d(TAG, "ids == null");
            for (Geofence info : origin) {
                if(isEnable){
                    if(info.mRegistStatus != Geofence.REGIST_DELETED){
                        Log.d(TAG, "有効 mRegistStatus=" + info.mRegistStatus + " " + info.getAbsoluteId());
                        list.add(info);
                    }else{
                        Log.d(TAG, "削除済み " + info.getAbsoluteId());
                    }
                }else{
                    Log.d(TAG, "有効 mRegistStatus=" + info.mRegistStatus + " " + info.getAbsoluteId());
                    list.add(info);
                }
            }
            return list;
        }
        
        // 先頭要素のパッケージ名でidを探す
        String pack = origin.get(0).mPackageName;
        
        // Each id is joined with the first entry's package, for example "com.a" and "p1" give
        // "com.a$p1"; ids with no match are skipped, duplicates add the same fence twice, and the
        // result follows the order of ids.
        for (String id : ids) {
            String key = absoluteId(pack, id);
            Geofence info = search(origin, key);
            if (info == null) {
                Log.d(TAG, "fence == null");
                continue;
            }
            // With isEnable only REGIST_DELETED entries are dropped, so REGIST_DONE and
            // REGIST_NOT_YET both pass.
            if(isEnable){
                if(info.mRegistStatus != Geofence.REGIST_DELETED){
                    Log.d(TAG, "有効 mRegistStatus=" + info.mRegistStatus + " " + info.getAbsoluteId());
                    list.add(info);
                }else{
                    Log.d(TAG, "削除済み " + info.getAbsoluteId());
                }
            }else{
                Log.d(TAG, "有効 mRegistStatus=" + info.mRegistStatus + " " + info.getAbsoluteId());
                list.add(info);
            }
        }
        
        return list;
    }
    
    /**
     * 検索する
     * @param origin 検索対象のリスト
     * @param key absoluteId
     * @return 一致したGeofence、見つからない場合はnull
     */
    static Geofence search(List<Geofence> origin, String key) {
        // Linear scan that stops at the first match on the absolute id; null input or no match
        // both give null.
        Geofence info = null;
        if (origin == null || key == null) {
            Log.d(TAG, "search() return=null fences == null || absoluteId == null");
        } else {
            for (Geofence info_ : origin) {
                if (key.equals(info_.getAbsoluteId())) {
                    info = info_;
                    break;
                }
            }
            Log.v(TAG, "search() return=" + info);
        }
        return info;
    }
    
    /*-********************************************************************************************
     * 変換
    **********************************************************************************************/
    
    /**
     * Cursor から List<Geofence> へ変換する
     * @param c Cursor
     * @return List<Geofence>
     */
    static LinkedList<Geofence> toList(Cursor c) {
        Log.v(TAG, "toList()");
        LinkedList<Geofence> list = new LinkedList<Geofence>();
        // A null cursor, as getCursor returns on failure, gives an empty list rather than null.
        if (c == null) {
            Log.d(TAG, "c == null");
            return list;
        }
        
        // An empty cursor is closed here; a non-empty one is left open for the caller, and gets
        // closes it in its finally block.
        if (c.moveToFirst() == false) {
            Log.d(TAG, "c.moveToFirst() == false");
            c.close();
            return list;
        }
        
        // One new Geofence per row; each column index is looked up by its enum name, so column
        // names in the table must match the GEOFENCE_TABLE constants exactly.
        do {
            Geofence info = new Geofence();
            
            info._id = c.getInt(c.getColumnIndex(GEOFENCE_TABLE._id.name()));
            info.mRegistStatus = c.getInt(c.getColumnIndex(GEOFENCE_TABLE.REGIST.name()));
            info.mPackageName = c.getString(c.getColumnIndex(GEOFENCE_TABLE.PACKAGE_NAME.name()));
            info.mId = c.getString(c.getColumnIndex(GEOFENCE_TABLE.ID.name()));
            info.mLatitude = c.getDouble(c.getColumnIndex(GEOFENCE_TABLE.LATITUDE.name()));
            info.mLongitude = c.getDouble(c.getColumnIndex(GEOFENCE_TABLE.LONGITUDE.name()));
            info.mRadius = c.getFloat(c.getColumnIndex(GEOFENCE_TABLE.RADIUS.name()));
            info.mExpiration = c.getLong(c.getColumnIndex(GEOFENCE_TABLE.EXPIRATION.name()));
            
            String action = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_ACTION.name()));
            String packName = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_PACKAGE_NAME.name()));
            String className = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_CLASS_NAME.name()));
            String data = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_DATA.name()));
            int flags = c.getInt(c.getColumnIndex(GEOFENCE_TABLE.INTENT_FLAGS.name()));
            String type = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_TYPE.name()));
            String strings = c.getString(c.getColumnIndex(GEOFENCE_TABLE.INTENT_STRINGS.name()));
            // makeIntent always returns an Intent, so a row saved without an intent comes back
            // with an empty Intent instead of null.
            info.mIntent = makeIntent(action, packName, className, data, flags, type, Util.stringToList(strings));
            
            list.add(info);
        } while (c.moveToNext());
        
        return list;
    }
    
    /**
     * Intent作成
     * @param action action
     * @param packageName コンポーネント名(package名指定)
     * @param className コンポーネント名(class名指定)
     * @param data URI形式data
     * @param flags フラグ
     * @param type MIME type
     * @param stringList string List<String>形式data
     * @return Intent
     */
    private static Intent makeIntent(String action, String packageName, String className, 
        String data, int flags, String type, ArrayList<String> stringList) {
        Log.v(TAG, "makeIntent()");
        // The intent is rebuilt from stored parts only: action, component or package, data, type,
        // flags and the string list under KEY_STRINGS.
        Intent i = new Intent();
        if (action != null) {
            i.setAction(action);
        }
        
        // A class name is used only together with a package; a class name without a package is
        // dropped, and a package alone only restricts the target package.
        if (packageName != null && className != null) {
            i.setClassName(packageName, className);
        } else if (packageName != null) {
            i.setPackage(packageName);
        }
        
        // Data and type are set in one call when both exist because Intent.setData and setType
        // each clear the other field.
        if (data != null && type != null) {
            i.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            i.setData(Uri.parse(data));
        } else if (type != null) {
            i.setType(type);
        }
        
        // Zero means no flags were stored, so the new intent's default flags are left as they are.
        if (flags != 0) {
            i.setFlags(flags);
        }
        
        // The extra is added only for a non-empty list, so an empty stored list gives an intent
        // with no KEY_STRINGS extra.
        if (stringList != null && stringList.size() > 0) {
            i.putStringArrayListExtra(KEY_STRINGS, stringList);
        }
        
        return i;
    }
    
    /**
     * Geofence から ContentValues へ変換する
     * @param info Geofence
     * @param isAutoIncrement 自動採番
     * @return ContentValues
     */
    static ContentValues toContentValues(Geofence info, boolean isAutoIncrement) {
        // Null input gives null, which callers pass on to the provider as is.
        Log.v(TAG, "toContentValues()");
        if (info == null) {
            return null;
        }
        
        ContentValues values = new ContentValues();
        
        values.put(GEOFENCE_TABLE.REGIST.name(), REGIST_NOT_YET); // このPOIを追加するときは必ず登録していない状態
        values.put(GEOFENCE_TABLE.PACKAGE_NAME.name(), info.mPackageName);
        values.put(GEOFENCE_TABLE.ID.name(), info.mId);
        values.put(GEOFENCE_TABLE.LATITUDE.name(), info.mLatitude);
        values.put(GEOFENCE_TABLE.LONGITUDE.name(), info.mLongitude);
        values.put(GEOFENCE_TABLE.RADIUS.name(), info.mRadius);
        values.put(GEOFENCE_TABLE.EXPIRATION.name(), info.mExpiration);
        if (info.mIntent != null) {
            values.put(GEOFENCE_TABLE.INTENT_ACTION.name(), info.mIntent.getAction());

            // With an explicit component both its package and class are stored; otherwise only the
            // intent's target package is stored with a null class, which makeIntent reads back as
            // setPackage.
            ComponentName compo = info.mIntent.getComponent();
            if (compo != null) {
                values.put(GEOFENCE_TABLE.INTENT_PACKAGE_NAME.name(), compo.getPackageName());
                values.put(GEOFENCE_TABLE.INTENT_CLASS_NAME.name(), compo.getClassName());
            } else {
                values.put(GEOFENCE_TABLE.INTENT_PACKAGE_NAME.name(), info.mIntent.getPackage());
                values.put(GEOFENCE_TABLE.INTENT_CLASS_NAME.name(), (String)null);
            }
            
            // Data is stored as its string form and parsed again with Uri.parse when read back.
            values.put(GEOFENCE_TABLE.INTENT_DATA.name(), info.mIntent.getDataString());
            values.put(GEOFENCE_TABLE.INTENT_FLAGS.name(), info.mIntent.getFlags());
            values.put(GEOFENCE_TABLE.INTENT_TYPE.name(), info.mIntent.getType());
            String keyString = KEY_STRINGS;
            // Only the string list under KEY_STRINGS is kept; any other extras on the intent are
            // not stored and are missing after a round trip.
            String strings = Util.listToString(info.mIntent.getStringArrayListExtra(keyString));
            values.put(GEOFENCE_TABLE.INTENT_STRINGS.name(), strings);
        } else {
            // Without an intent the intent columns are written as null and flags as 0, so an
            // update also clears any intent stored before.
            values.put(GEOFENCE_TABLE.INTENT_PACKAGE_NAME.name(), (String)null);
            values.put(GEOFENCE_TABLE.INTENT_CLASS_NAME.name(), (String)null);
            values.put(GEOFENCE_TABLE.INTENT_DATA.name(), (String)null);
            values.put(GEOFENCE_TABLE.INTENT_FLAGS.name(), 0);
            values.put(GEOFENCE_TABLE.INTENT_TYPE.name(), (String)null);
            values.put(GEOFENCE_TABLE.INTENT_STRINGS.name(), (String)null);
        }
        
        return values;
    }
    
    /**
     * GeofenceData に変換する
     * @return GeofenceData 変換されたGeofenceData
     */
    KLoPLib.GeofenceData toGeofenceData() {
        Log.v(TAG, "toGeofenceData()");
        
        // Uses the same keys and value types the constructor reads, so for in-range values the
        // result can be passed back to that constructor and pass validation.
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_LATITUDE, mLatitude);
        bundle.putDouble(KEY_LONGITUDE, mLongitude);
        bundle.putFloat(KEY_RADIUS, mRadius);
        bundle.putLong(KEY_EXPIRATION, mExpiration);
        
        KLoPLib.GeofenceData data = new KLoPLib.GeofenceData();
        data.id = mId;
        data.settingData = bundle;
        data.intent = mIntent;
        
        return data;
    }
    
    /*-********************************************************************************************
     * 保存・更新
    **********************************************************************************************/
    
    /**
     * DBに保存
     * @param context コンテキスト
     * @param info 保存する値
     * @return 保存できた場合はtrue
     */
    static boolean save(Context context, Geofence info) {
        // Always inserts into the provider of the context's own package, with no check for an
        // existing row of the same absolute id.
        Log.v(TAG, "save() Geofence");
        
        if (info == null) {
            Log.d(TAG, "fence == null");
            return false;
        }
        
        Uri uri = KlopProvider.getUri(context, "geofence");
        
        // Returns false when no provider answers the URI's authority, before any resolver work.
        if(Util.isExsistProvider(context, uri) == false){
            Log.d(TAG, "プロバイダが存在しない provider=" + uri.getAuthority());
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }
        
        // Insert values start as REGIST_NOT_YET like every row this class writes.
        ContentValues values = toContentValues(info, false);
        
        try {
            // A SecurityException goes to the caller, while any other runtime failure is logged
            // and turned into false.
            resolver.insert(uri, values);
        } catch (SecurityException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            Log.d(TAG, "insertエラー");
            Log.d(TAG, ex);
            return false;
        }
        
        return true;
    }
    
    /**
     * DBの更新
     * @param context コンテキスト
     * @param info 保存する値
     * @return 成功・失敗
     */
    static boolean update(Context context, Geofence info) {
        Log.v(TAG, "update() Geofence");
        
        if (info == null) {
            Log.d(TAG, "fence == null");
            return false;
        }
        
        // The row is chosen by the absolute id in the path of the context's own provider.
        Uri uri = KlopProvider.getUri(context, "geofence/absoluteid/" + info.getAbsoluteId());
        
        ContentValues values = toContentValues(info, true);
        return update(context, uri, values, null, null);
    }
    
    /**
     * DBの更新
     * @param context コンテキストc
     * @param uri uri
     * @param values values
     * @param where where
     * @param selectionArgs selectionArgs
     * @return 成功・失敗
     */
    static boolean update(Context context, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        Log.v(TAG, "update() Geofence");
        
        // Shared by all update paths; a null URI is logged with a null authority and gives false
        // when the provider check fails.
        if(Util.isExsistProvider(context, uri) == false){
            Log.d(TAG, "プロバイダが存在しない provider=" + (uri == null ? null : uri.getAuthority()));
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }
        
        try {
            // The count of changed rows is ignored, so true means only that no exception occurred,
            // even when no row matched.
            resolver.update(uri, values, where, selectionArgs);
        } catch (SecurityException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            Log.d(TAG, "updateエラー");
            Log.d(TAG, ex);
            return false;
        }
        
        return true;
    }
    
    /*-********************************************************************************************
     * 取得
    **********************************************************************************************/
    
    /**
     * 1つ取得する
     * @param context コンテキスト
     * @param absoluteId パッケージ名とid
     * @return 取得したGeofence
     */
    static Geofence get(Context context, String absoluteId) {
        Log.v(TAG, "get()");
        // The absolute id goes straight into the path; the first returned row is used and any
        // later rows are ignored, with null when none are found.
        Uri uri = KlopProvider.getUri(context, "geofence/absoluteid/" + absoluteId);
        LinkedList<Geofence> list = gets(context, uri);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }
    
    /**
     * 自パッケージのproviderから同じパッケージ名のリストを全て取得する
     * @param context コンテキスト
     * @param packageName パッケージ名
     * @return 取得したGeofenceのリスト
     */
    static LinkedList<Geofence> gets(Context context, String packageName) {
        Log.v(TAG, "gets()");
        // Reads from the provider in the caller's own package.
        return gets(context, context.getPackageName(), packageName);
    }
    
    /**
     * 同じパッケージ名のリストを全て取得する
     * @param context コンテキスト
     * @param providerPackageName 登録先のproviderのパッケージ名
     * @param packageName パッケージ名
     * @return 取得したGeofenceのリスト
     */
    static LinkedList<Geofence> gets(Context context, String providerPackageName, String packageName) {
        Log.v(TAG, "gets()");
        // A null package queries the whole table, so rows of every package are returned.
        Uri uri = KlopProvider.getUri(providerPackageName, "geofence");
        if (packageName != null) {
            String path = "geofence/package/" + packageName;
            uri = KlopProvider.getUri(providerPackageName, path);
        }
        return gets(context, uri);
    }
    
    /**
     * 取得
     * @param context context
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     * @return Cursor、失敗した場合はnull
     */
    static Cursor getCursor(Context context, Uri uri, String[] projection, String selection, 
        String[] selectionArgs, String sortOrder) {
        Log.v(TAG, "getCursor() uri=" + uri);
        Cursor cod = null;
        
        // Returns null, not an empty cursor, when the provider is missing, the resolver is null or
        // the query throws a runtime error; a SecurityException is rethrown; a returned cursor
        // must be closed by the caller.
        if(Util.isExsistProvider(context, uri) == false){
            Log.d(TAG, "プロバイダが存在しない provider=" + (uri == null ? null : uri.getAuthority()));
            return null;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return null;
        }
        
        try {
            cod = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            Log.d(TAG, "queryエラー");
            Log.d(TAG, ex);
            return null;
        }
        
        return cod;
    }
    
    /**
     * 取得
     * @param context コンテキスト
     * @param uri uri
     * @return 取得したGeofenceのリスト
     */
    static LinkedList<Geofence> gets(Context context, Uri uri) {
        Log.v(TAG, "gets() uri=" + uri);
        Cursor c = null;
        LinkedList<Geofence> list = new LinkedList<Geofence>();
        
        // toList accepts the null cursor that getCursor returns on failure, so a failed read
        // yields an empty list rather than null.
        try {
            c = getCursor(context, uri, null, null, null, null);
            list = toList(c);
        } catch (SecurityException ex) {
            throw ex;
        } finally {
            // Closes the cursor on every path; an exception from close is ignored so it cannot
            // replace the result or the SecurityException.
            if (c != null) {
                try {c.close();} catch (Exception ignoreEx) {}
            }
        }
        
        return list;
    }
    
    /*-********************************************************************************************
     * 条件指定の取得
    **********************************************************************************************/
    
    /** 検索条件 */
    enum Condition {
        /** 有効状態のもの(削除されていないもの) */
        ENABLED,
        /** 未登録状態のもの */
        NOT_REGIST,
        /** 削除されたもの */
        DELETED,
        /** 有効期限内のものだけを取得(無期限のものは除く) */
        NOT_EXPIRE,
    }
    
    /**
     * 取得し条件指定する
     * @param context コンテキスト
     * @param packageName パッケージ名
     * @param condition 条件
     * @return List<Geofence>
     */
    static LinkedList<Geofence> gets(Context context, String packageName, Condition condition) {
        // Reads every row for the package from the caller's own provider, then filters in memory.
        Log.v(TAG, "gets() condition=" + condition);
        List<Geofence> list = gets(context, packageName);
        return specify(list, condition);
    }
    
    /**
     * 条件に合致するものを選ぶ
     * @param origin 全てのトリガーデータ
     * @param condition 条件
     * @return 条件に合致するトリガーデータ
     */
    static LinkedList<Geofence> specify(List<Geofence> origin, Condition condition) {
        Log.v(TAG, "gets() List condition=" + condition);
        // Returns a new list; a null origin gives an empty list.
        LinkedList<Geofence> list = new LinkedList<Geofence>();
        if (origin == null) {
            return list;
        }
        
        for (Geofence fence : origin) {
            switch (condition) {
            case ENABLED:{
                // Keeps both REGIST_DONE and REGIST_NOT_YET, so ENABLED is wider than NOT_REGIST.
                if (fence.mRegistStatus != REGIST_DELETED) {
                    Log.d(TAG, "有効 absId=" + fence.getAbsoluteId());
                    list.add(fence);
                }
            }   break;
            case NOT_REGIST:{
                if (fence.mRegistStatus == REGIST_NOT_YET) {
                    Log.d(TAG, "未登録 absId=" + fence.getAbsoluteId());
                    list.add(fence);
                }
            }   break;
            case DELETED:{
                if (fence.mRegistStatus == REGIST_DELETED) {
                    Log.d(TAG, "削除要求 absId=" + fence.getAbsoluteId());
                    list.add(fence);
                }
            }   break;
            case NOT_EXPIRE:{
                // 無期限のものと期限切れのものは除外
                if (fence.mExpiration != -1 && fence.mExpiration > System.currentTimeMillis()) {
                    Log.d(TAG, "期限内 " + Util.getTime(fence.mExpiration) + " absId=" + fence.getAbsoluteId());
                    list.add(fence);
                }
            }   break;
            default:
                break;
            }
        }
        
        return list;
    }
    
    /*-********************************************************************************************
     * 削除
    **********************************************************************************************/
    
    /**
     * 削除する(削除状態にする)
     * @param context コンテキスト
     * @param absId absId
     * @return 成功・失敗
     */
    static boolean delete(Context context, String absId) {
        // Targets the provider in the caller's own package.
        return delete(context, context.getPackageName(), absId);
    }
    
    /**
     * パッケージ指定で削除する(削除状態にする)
     * @param context コンテキスト
     * @param providerPackageName 登録先のproviderのパッケージ名
     * @param absId absId
     * @return 成功・失敗
     */
    static boolean delete(Context context, String providerPackageName, String absId) {
        // The row is addressed by absolute id in the path, so no selection is passed.
        String uri = "geofence/absoluteid/" + absId;
        return delete(context, KlopProvider.getUri(providerPackageName, uri), null, null);
    }
    
    /**
     * パッケージ指定で全て削除する(削除状態にする)　自パッケージのproviderが対象
     * @param context コンテキスト
     * @param pack 指定したいパッケージ名
     * @return 成功・失敗
     */
    static boolean deleteAll(Context context, String pack) {
        // Targets the provider in the caller's own package.
        return deleteAll(context, context.getPackageName(), pack);
    }
    
    /**
     * パッケージ指定で全て削除する(削除状態にする)
     * @param context コンテキスト
     * @param providerPackageName 登録先のproviderのパッケージ名
     * @param pack 指定したいパッケージ名
     * @return 成功・失敗
     */
    static boolean deleteAll(Context context, String providerPackageName, String pack) {
        Log.v(TAG, "deleteAll() providerPackageName=" + providerPackageName + " package=" + pack);
        // A null package leaves the table URI, so the delete request covers the whole table and
        // not one package.
        Uri uri = KlopProvider.getUri(providerPackageName, "geofence");
        if (pack != null) {
            uri = KlopProvider.getUri(providerPackageName, "geofence/package/" + pack);
        }
        
        return delete(context, uri, null, null);
    }
    
    /**
     * 削除する(削除状態にする)
     * @param context context
     * @param uri uri
     * @param where where
     * @param selectionArgs selectionArgs
     * @return 成功・失敗
     */
    static boolean delete(Context context, Uri uri, String where, String[] selectionArgs) {
        Log.v(TAG, "delete() uri=" + uri);
        
        // Checks the context first because the provider check and the resolver both need it.
        if (context == null) {
            Log.d(TAG, "context == null");
            return false;
        }
        
        if(Util.isExsistProvider(context, uri) == false){
            Log.d(TAG, "プロバイダが存在しない provider=" + (uri == null ? null : uri.getAuthority()));
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            Log.d(TAG, "resolver == null");
            return false;
        }
        
        try {
            // The count of affected rows is ignored, so true means only that the call did not
            // throw; a SecurityException is rethrown and any other runtime error gives false.
            resolver.delete(uri, where, selectionArgs);
        } catch (SecurityException ex) {
            throw ex;
        } catch (RuntimeException ex) {
            Log.d(TAG, "deleteエラー");
            Log.d(TAG, ex);
            return false;
        }
        
        return true;
    }
}
