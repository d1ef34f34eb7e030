/*
 * Reads and writes the rows under OpoDataSet.Opo.CONTENT_URI through an OpoDataProvider it creates
 * itself, selecting rows by the opo_id or geofence_id column. One lazily created instance, held in
 * a static field, keeps the context and provider from the first getInstance call. Rows become
 * OpoDataSet objects built from a cursor, and are written back through toContentValues. The query
 * methods catch exceptions, log them and return what they had gathered so far. addData, updateData
 * and the two single-key deletes report success as a non-null uri or a positive row count.
 * deleteAll reads every row before deleting so it can return the geofence IDs that were stored.
 */
package com.lanretix.android.klop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 物販データ管理クラス
 *
 */
class OpoDataManager {

    private static final String TAG = "OpoDataManager";
    private Context mContext;
    private OpoDataProvider mProvider;
    /**
     * Set once by getInstance and never reset, so the manager and its provider live as long as the
     * process.
     */
    private static OpoDataManager sOpoDataManager = null;

    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     */
    private OpoDataManager(Context context) {
        mContext = context;
        // The provider is called directly rather than through a ContentResolver.
        mProvider = new OpoDataProvider(mContext);
    }

    /**
     * OpoDataManagerのインスタンス取得
     *
     * @param context アプリケーションコンテキスト
     * @return マネージャークラスのインスタンス
     */
    static OpoDataManager getInstance(Context context) {
        // Only the first caller's context is kept; the context passed on later calls is ignored.
        if (sOpoDataManager == null) {
            sOpoDataManager = new OpoDataManager(context);
        }
        return sOpoDataManager;
    }

    /**
     * データをDBに保存
     *
     * @param opoDataSet 物販データセット
     * @return DBへの保存に成功したか否か
     */
    boolean addData(OpoDataSet opoDataSet) {
        Log.d(TAG, "addData()");

        if (opoDataSet == null) {
            Log.d(TAG, "addData() opoDataSet is null...");
            return false;
        }
        Uri uri = null;
        // Success is judged solely by the provider returning a non-null uri.
        uri = mProvider.insert(OpoDataSet.Opo.CONTENT_URI, opoDataSet.toContentValues());
        return (uri != null);
    }

    /**
     * データのアップデート
     *
     * @param opoDataSet 物販データセット
     * @return テーブル更新に成功したか否か
     */
    boolean updateData(OpoDataSet opoDataSet) {
        Log.d(TAG, "updateData()");

        if (opoDataSet == null) {
            Log.d(TAG, "updateData() opoDataSet is null...");
            return false;
        }

        StringBuffer selection = new StringBuffer();
        // The geofence ID is bound as a selection argument, and every matching row is overwritten
        // with all values from the data set.
        selection.append("geofence_id").append(" = ?");

        int result = 0;
        result = mProvider.update(
                OpoDataSet.Opo.CONTENT_URI,
                opoDataSet.toContentValues(),
                selection.toString(),
                new String[]{opoDataSet.mOpoData.geofenceId});
        // True when at least one row was changed.
        return (result != 0);
    }

    /**
     * 物販IDによる特定データの削除
     *
     * @param opoId 物販ID
     * @return 削除成功か否か
     */
    boolean deleteDataWithOpoId(String opoId) {
        // A null or empty ID returns false without touching the provider.
        if (opoId == null || opoId.isEmpty()) {
            return false;
        }

        StringBuffer selection = new StringBuffer();
        selection.append("opo_id").append(" = ?");

        int result = 0;
        result = mProvider.delete(
                OpoDataSet.Opo.CONTENT_URI,
                selection.toString(),
                new String[]{opoId});

        return result > 0;
    }

    /**
     * ジオフェンスIDによる特定データの削除
     *
     * @param geofenceId ジオフェンスID
     * @return 削除成功か否か
     */
    boolean deleteDataWithGeofenceId(String geofenceId) {

        // A null or empty ID returns false without touching the provider.
        if (geofenceId == null || geofenceId.isEmpty()) {
            return false;
        }

        StringBuffer selection = new StringBuffer();
        selection.append("geofence_id").append(" = ?");

        int result = 0;
        result = mProvider.delete(
                OpoDataSet.Opo.CONTENT_URI,
                selection.toString(),
                new String[]{geofenceId});

        return result > 0;
    }

    /**
     * 全てのデータ削除
     *
     * @return 削除に成功したジオフェンスIDの配列
     */
    String[] deleteAll() {

        // ジオフェンスIDのリストを取り出しておく
        List<String> geofenceIds = new ArrayList<String>();
        List<OpoDataSet> dataList = null;
        // The rows are read before the delete, so the returned IDs are those stored just before
        // everything was removed; null entries are skipped.
        dataList = getAllData(null);
        if (dataList != null) {
            for (OpoDataSet data : dataList) {
                if (data != null) {
                    geofenceIds.add(data.mOpoData.geofenceId);
                }
            }
        }

        // データの削除
        mProvider.delete(OpoDataSet.Opo.CONTENT_URI, null, null);

        // ジオフェンスIDのリストを配列に変換して返す
        return geofenceIds.toArray(new String[0]);
    }

    /**
     * 物販IDによるデータの取得
     *
     * @param opoId 物販ID
     * @return 検索にヒットした物販データリスト
     */
    List<OpoDataSet> getDataWithOpoId(String opoId) {

        if (opoId == null || opoId.isEmpty()) {
            // A missing ID gives null, while a valid ID with no matching rows gives an empty list,
            // so callers can tell the two cases apart.
            return null;
        }

        Cursor cursor = null;
        StringBuffer selection = new StringBuffer();
        selection.append("opo_id").append(" = ?");
        List<OpoDataSet> resultList = new ArrayList<OpoDataSet>();

        try {
            cursor = mProvider.query(
                    OpoDataSet.Opo.CONTENT_URI,
                    null,
                    selection.toString(),
                    new String[]{opoId},
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Walks from the first row until moveToNext fails or the cursor passes the
                    // end, building one OpoDataSet from each row position.
                    boolean isValid = cursor.moveToFirst();

                    while (isValid && !cursor.isAfterLast()) {
                        resultList.add(new OpoDataSet(mContext, cursor));
                        isValid = cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Rows added before the exception stay in the returned list, so a failure can yield a
            // partial result.
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }
        }

        return resultList;
    }

    /**
     * ジオフェンスIDによるデータの取得
     *
     * @param geofenceId ジオフェンスID
     * @return 検索にヒットした物販データ
     */
    OpoDataSet getDataWithGeofenceId(String geofenceId) {

        if (geofenceId == null || geofenceId.isEmpty()) {
            return null;
        }

        Cursor cursor = null;
        StringBuffer selection = new StringBuffer();
        selection.append("geofence_id").append(" = ?");
        OpoDataSet resultData = null;
        try {
            cursor = mProvider.query(
                    OpoDataSet.Opo.CONTENT_URI,
                    null,
                    selection.toString(),
                    new String[]{geofenceId},
                    null);

            if (cursor != null) {
                // Only the first row is used when several rows share the geofence ID; null is
                // returned when none match or the query fails.
                if (cursor.moveToFirst()) {
                    resultData = new OpoDataSet(mContext, cursor);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultData;
    }

    /**
     * 全ての物販データを取得
     *
     * @param orderBy ソート順(指定がなければ null)
     * @return 取得したデータリスト
     */
    List<OpoDataSet> getAllData(String orderBy) {

        Log.d(TAG, "getAllData - start");
        Cursor cursor = null;
        List<OpoDataSet> resultList = new ArrayList<OpoDataSet>();

        try {
            // orderBy is passed as the sort order, and null leaves the order to the provider.
            cursor = mProvider.query(
                    OpoDataSet.Opo.CONTENT_URI,
                    null,
                    null,
                    null,
                    orderBy);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    boolean isValid = cursor.moveToFirst();

                    while (isValid && !cursor.isAfterLast()) {
                        resultList.add(new OpoDataSet(mContext, cursor));
                        isValid = cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "getAllData - end");
        return resultList;
    }

    /**
     * 通知済み状態の更新
     *
     * @param geofenceId ジオフェンスID
     * @param isNotice 通知済み状態
     */
    void updateNotifyFlag(String geofenceId, boolean isNotice) {

        if (geofenceId == null || geofenceId.isEmpty()) {
            return;
        }

        ContentValues values = new ContentValues();

        // The flag is stored as the integer 1 or 0.
        values.put("is_notice", isNotice ? 1 : 0);

        StringBuffer selection = new StringBuffer();
        selection.append("geofence_id").append(" = ?");

        // The updated row count is discarded, so callers cannot tell whether any row matched.
        mProvider.update(
                OpoDataSet.Opo.CONTENT_URI,
                values,
                selection.toString(),
                new String[]{geofenceId});
    }

    /**
     * ジオフェンスに入った時刻を更新
     *
     * @param geofenceId ジオフェンスID
     * @param inTime     ジオフェンスに入った時刻
     */
    void updateGeofenceInTime(String geofenceId, long inTime) {
        // Logged before the ID check, so ignored calls still appear in the log.
        Log.d(TAG, "updateGeofenceInTime() " + "id: " + geofenceId + "  inTime: " + new Date(inTime).toString());
        if (geofenceId == null || geofenceId.isEmpty()) {
            return;
        }

        ContentValues values = new ContentValues();
        // inTime is in epoch milliseconds, the unit Date(long) uses in the log line above.
        values.put("geofence_in_time", inTime);

        StringBuffer selection = new StringBuffer();
        selection.append("geofence_id").append(" = ?");

        mProvider.update(
                OpoDataSet.Opo.CONTENT_URI,
                values,
                selection.toString(),
                new String[]{geofenceId});
    }

    /**
     * 保持している物販データ数を取得
     *
     * @return データ数
     */
    int getDataCount() {

        Cursor cursor = null;
        try {
            // Fetches every row with all columns only to count them; a null cursor or a query
            // exception yields 0.
            cursor = mProvider.query(
                    OpoDataSet.Opo.CONTENT_URI,
                    null,
                    null,
                    null,
                    null);

            if (cursor == null) {
                return 0;
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return 0;
        }
        // The count is read before the cursor is closed.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
