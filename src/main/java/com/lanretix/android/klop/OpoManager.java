/*
 * Stores location-bound "Opo" messages for the calling app, checks them against recent device
 * locations, and broadcasts display and deletion events back to the owning package. Public entry
 * points (registerMessage, removeMessage, getMessage, notifyEvent) run on the caller's thread and
 * touch storage through OpoDataManager directly. Location checks and bulk deletion are posted as
 * Messages to one background OpoHandler, so they run one at a time on its HandlerThread. Alarms
 * are keyed by a request_opo URI carrying the geofence id, which lets a later intent name the
 * geofence to re-check. Every public call assumes getInstance has already created the shared
 * handler.
 */
package com.lanretix.android.klop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.lanretix.android.klop.KLoPLib.LocationData;
import com.lanretix.android.klop.KLoPLib.OpoData;
import com.lanretix.android.klop.KLoPLib.OpoResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Process-wide singleton; the instance and its handler are both held in static fields and are
 * built from the Context of the first getInstance call.
 */
class OpoManager {
    private static final String TAG = "OpoManager";

    /**
     * Upper bound on stored entries; addOpo rejects a new geofence once the count reaches it.
     */
    private static final int OPO_MAX_DATA_NUM = 400;
    /**
     * Caps how many overdue entries one deleteOverdueData pass removes.
     */
    private static final int OPO_MAX_DELETE_NUM = 10;

    static final String ACTION_TERMINATION_REQUEST = "ACTION_TERMINATION_REQUEST";
    private static final String QUERY_KEY_OPO_GEOFENCE_ID = "query_key_opo_geofence_id";
    /**
     * Suffix appended to the target package name to form the broadcast action, for example "pkg"
     * becomes "pkg.ACTION_OPO_DISPLAY".
     */
    private static final String ACTION_OPO_DISPLAY = ".ACTION_OPO_DISPLAY";
    private static final String ACTION_OPO_DELETED = ".ACTION_OPO_DELETED";
    private static final String PATH_REQUEST_OPO = "request_opo";
    /**
     * Minimum versionCode of the AST_APP_PACKAGENAME app that checkAstVerion accepts before any
     * message is shown.
     */
    private static final int AST_APP_SUPPORT_VERSION_CODE = 100080;
    private static final String AST_APP_PACKAGENAME = "com.lanretix.android.auoneidsetting";

    /**
     * Return codes of OpoHandler.checkOpo(dataSet, list): nothing to report, entry was deleted as
     * overdue, or entry should be broadcast for display.
     */
    private static final int CHECK_RESULT_NO_ACTION = 0;
    private static final int CHECK_RESULT_OVERDUE = 1;
    private static final int CHECK_RESULT_DISPLAY = 2;

    private Context mContext;
    private static OpoManager mOpoManager = null;
    /**
     * Static so every instance posts to the same background looper; it is set only on the first
     * getInstance call.
     */
    private static OpoHandler mHandler;

    /**
     * Lazily creates the singleton together with a background-priority HandlerThread whose looper
     * drives OpoHandler; later calls ignore their context argument.
     */
    static OpoManager getInstance(Context context){
        if (mOpoManager == null) {
            mOpoManager = new OpoManager(context);
            HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            Looper looper = thread.getLooper();
            mHandler = new OpoHandler(context, looper);
        }
        return mOpoManager;
    }


    private OpoManager(Context context){

        this.mContext = context;
    }

    /**
     * Validates device support and user permission, then stores the entry through addOpo and, on
     * success, queues an immediate location check for its geofence.
     */
    KLoPLib.OpoResult registerMessage(KLoPLib.OpoData opoData){

        Log.d(TAG, "requestOpo()");

        // The result is prefilled with the caller's ids so that even the error replies below echo
        // which message they refer to.
        OpoResult result = new OpoResult();
        if (opoData != null) {
            result.opoId = opoData.opoId;
            result.geofenceIds = new String[] {opoData.geofenceId};
        }
        // Error 204 with zero count is returned on unsupported devices, before any storage access.
        if (!isOpoSupportModel()) {
            result.result = -1;
            result.errorCode = 204;
            result.totalMsgCnt = 0;
            return result;
        }
        // Without permission, pending checks and deletes are dropped and a single delete-all
        // (reason 105) is queued, so no stale check can run after the data is wiped.
        if (!isPermissionState()) {
            Log.d(TAG, "Not permitted to the user.");
            result.result = -1;
            result.errorCode = 105;
            result.totalMsgCnt = 0;
            mHandler.removeMessages(OpoHandler.ACTION_CHECK_OPO_ALL);
            mHandler.removeMessages(OpoHandler.ACTION_CHECK_OPO_WITH_ID);
            mHandler.removeMessages(OpoHandler.ACTION_DELETE_ALL);
            Message message = new Message();
            message.obj = mContext.getPackageName();
            message.arg1 = 105;
            message.what = OpoHandler.ACTION_DELETE_ALL;
            mHandler.sendMessage(message);
            return result;
        }

        OpoResult opoResult = addOpo(opoData);
        // Only a stored entry triggers a check; errors return at once without touching the
        // handler.
        if (opoResult.result == 0) {
            Message msg = new Message();
            msg.what = OpoHandler.ACTION_CHECK_OPO_WITH_ID;
            msg.obj = opoData.geofenceId;
            mHandler.sendMessage(msg);
        }

        return opoResult;
    }


    /**
     * idType 1 means a geofence id and idType 0 an Opo id; see deleteOpo for the rules and error
     * codes.
     */
    OpoResult removeMessage(int idType, String id){
        Log.d(TAG, "removeMessage(): [" + idType + "] " + id);
        OpoResult result = deleteOpo(idType, id);
        return result;
    }


    /**
     * Returns every stored entry ordered by timestamp ascending, or null rather than an empty list
     * when nothing is stored.
     */
    List<OpoData> getMessage(){

        Log.d(TAG, "getMessage()");

        List<OpoDataSet> dataSetList = OpoDataManager.getInstance(mContext).getAllData("timestamp ASC");

        if (dataSetList == null || dataSetList.size() == 0) {
            return null;
        }

        List<OpoData> opoDataList = OpoDataSet.convertOpoData(dataSetList);

        return opoDataList;
    }


    /**
     * Routes an incoming intent: ID-change, logout and termination actions, or lost permission,
     * wipe all data with reason 201; an intent with no geofence query parameter re-checks every
     * entry; otherwise only the named geofence is checked.
     */
    void notifyEvent(Intent intent) {

        Log.d(TAG, "notifyEvent()");
        LogOpo.write(TAG, "notifyEvent()");

        boolean isTermination = false;
        String geofenceId = null;
        if (intent != null) {
            String action = intent.getAction();
            if (action != null
                    && (action.equals("com.lanretix.android.auoneidsetting.AU_ID_CHANGE") ||
                        action.equals("com.lanretix.android.auoneidsetting.AU_ID_LOGOUT") ||
                        action.equals(ACTION_TERMINATION_REQUEST))) {
                isTermination = true;
            }
            // Alarm intents carry the request_opo URI built by setAlarm, so the geofence id comes
            // back here as a query parameter.
            Uri uri = intent.getData();
            if (uri != null) {
                geofenceId = uri.getQueryParameter(QUERY_KEY_OPO_GEOFENCE_ID);
            }
        }

        Message message = new Message();
        // Queued check and delete messages are removed before the wipe is posted, so the wipe is
        // the only pending work.
        if (!isPermissionState() || isTermination) {
            message.obj = mContext.getPackageName();
            message.arg1 = 201;
            message.what = OpoHandler.ACTION_DELETE_ALL;
            mHandler.removeMessages(OpoHandler.ACTION_CHECK_OPO_ALL);
            mHandler.removeMessages(OpoHandler.ACTION_CHECK_OPO_WITH_ID);
            mHandler.removeMessages(OpoHandler.ACTION_DELETE_ALL);
        } else if (geofenceId == null) {
            message.what = OpoHandler.ACTION_CHECK_OPO_ALL;
            // Any pending check-all is removed before posting a new one, so repeated events
            // collapse into a single full pass.
            mHandler.removeMessages(OpoHandler.ACTION_CHECK_OPO_ALL);
        } else {
            message.what = OpoHandler.ACTION_CHECK_OPO_WITH_ID;
            message.obj = geofenceId;
        }

        mHandler.sendMessage(message);
    }


    /**
     * OPO情報登録
     *
     * @param opoData
     * @return
     */
    private OpoResult addOpo(OpoData opoData) {

        Log.d(TAG, "addOpo()");

        OpoResult result = new OpoResult();
        if (opoData != null) {
            result.opoId = opoData.opoId;
            result.geofenceIds = new String[] {opoData.geofenceId};
        }
        OpoDataManager manager = OpoDataManager.getInstance(mContext);
        result.totalMsgCnt = manager.getDataCount();
        if (result.totalMsgCnt >= OPO_MAX_DATA_NUM) {
            int deleteCount = deleteOverdueData(manager);
            result.totalMsgCnt -= deleteCount;
        }

        OpoDataSet dataSet;
        try {
            // The OpoDataSet constructor signals invalid input with IllegalArgumentException,
            // which is reported as error 107.
            dataSet = new OpoDataSet(mContext, opoData);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "addOpo: RESULT_FORMAT_ERROR");
            if (opoData != null) {
                result.opoId = opoData.opoId;
            }
            result.result = -1;
            result.errorCode = 107;
            return result;
        }

        boolean isSuccess;
        result.result = 0;
        result.errorCode = 0;

        // The lookup uses the geofence id held by the parsed data set, so the choice between
        // insert and update is keyed by geofence only, not by Opo id.
        OpoDataSet data = manager.getDataWithGeofenceId(dataSet.mOpoData.geofenceId);
        if (data == null) {
            if (result.totalMsgCnt >= OPO_MAX_DATA_NUM) {
                Log.d(TAG, "addOpo: RESULT_SIZE_OVERFLOW_ERROR");
                result.result = -1;
                result.errorCode = 106;
                return result;
            }
            isSuccess = manager.addData(dataSet);
            if (isSuccess) {
                // The count only rises on a successful insert; an update leaves it unchanged.
                result.totalMsgCnt++;
            }
        } else {
            isSuccess = manager.updateData(dataSet);
        }

        // Insert or update failure from storage is reported as 103 while totalMsgCnt keeps the
        // value computed above.
        if (!isSuccess) {
            Log.d(TAG, "addOpo: RESULT_STORAGE_FULL_ERROR");
            result.result = -1;
            result.errorCode = 103;
        }

        Log.d(TAG, "Current data count: " + result.totalMsgCnt);

        return result;
    }


    /**
     * OPO情報削除
     *
     * @param idType
     * @param id
     * @return
     */
    private OpoResult deleteOpo(int idType, String id) {

        Log.d(TAG, "deleteOpo(): " + idType);

        OpoResult result = new OpoResult();
        if (id == null || id.isEmpty()) {
            Log.d(TAG, "The ID is null or empty.");
            result.result = -1;
            result.errorCode = 107;
            return result;
        }

        OpoDataManager manager = OpoDataManager.getInstance(mContext);
        int dataCount = manager.getDataCount();

        if (idType == 1) {
            OpoDataSet dataSet = manager.getDataWithGeofenceId(id);
            if (dataSet == null) {
                Log.d(TAG, "deleteOpo: RESULT_UNREGISTERED_ID");
                result.geofenceIds = new String[] {id};
                result.result = -1;
                result.errorCode = 108;
                result.totalMsgCnt = dataCount;
                return result;
            }
            result.opoId = dataSet.mOpoData.opoId;
            result.geofenceIds = new String[] {id};
            if (!manager.deleteDataWithGeofenceId(id)) {
                Log.d(TAG, "deleteOpo: RESULT_STORAGE_FULL_ERROR");
                result.result = -1;
                result.errorCode = 103;
                result.totalMsgCnt = dataCount;
                return result;
            }
        } else if (idType == 0) {
            // One Opo id may be stored under several geofences; all of their ids are collected
            // into the result before they are removed together.
            List<OpoDataSet> dataSetList = manager.getDataWithOpoId(id);
            if (dataSetList == null || dataSetList.isEmpty()) {
                Log.d(TAG, "deleteOpo: RESULT_UNREGISTERED_ID");
                result.opoId = id;
                result.result = -1;
                result.errorCode = 108;
                result.totalMsgCnt = dataCount;
                return result;
            }
            result.opoId = id;
            result.geofenceIds = new String[dataSetList.size()];
            for (int i = 0; i < dataSetList.size(); i++) {
                result.geofenceIds[i] = dataSetList.get(i).mOpoData.geofenceId;
            }
            if (!manager.deleteDataWithOpoId(id)) {
                Log.d(TAG, "deleteOpo: RESULT_STORAGE_FULL_ERROR");
                result.result = -1;
                result.errorCode = 103;
                result.totalMsgCnt = dataCount;
                return result;
            }
        }


        result.result = 0;
        result.errorCode = 0;

        // The count is re-read after deletion rather than derived, so it reflects what storage
        // actually holds.
        result.totalMsgCnt = manager.getDataCount();

        Log.d(TAG, "Current data count: " + result.totalMsgCnt);
        return result;
    }


    /**
     * 期限切れOPO情報削除
     *
     * @param manager
     */
    private int deleteOverdueData(OpoDataManager manager) {

        List<OpoDataSet> allDataList = manager.getAllData(null);

        List<String> deleteList = new ArrayList<>();
        for (OpoDataSet dataSet : allDataList) {
            if (!dataSet.isOverdue()) {
                continue;
            }
            Log.d(TAG, "This message is overdue. OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");
            LogOpo.write(TAG, "This message is overdue. OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");

            // The alarm is cancelled before the delete and whether or not it succeeds, but only
            // successful deletes are counted and reported.
            cancelAlarm(mContext, new String[] {dataSet.mOpoData.geofenceId});
            if (manager.deleteDataWithGeofenceId(dataSet.mOpoData.geofenceId)) {
                deleteList.add(dataSet.mOpoData.geofenceId);
            }
            if (deleteList.size() >= OPO_MAX_DELETE_NUM) {
                break;
            }
        }

        if (!deleteList.isEmpty()) {
            // The notice goes to the package of the first stored entry.
            notifyDeleted(mContext, allDataList.get(0).mPackageName,
                    202, deleteList.toArray(new String[0]));
        }

        return deleteList.size();
    }


    /**
     * OPO削除通知
     *
     * @param context
     * @param packageName
     * @param reasonCode
     * @param geofenceIds
     */
    private static void notifyDeleted(Context context, String packageName, int reasonCode, String[] geofenceIds) {

        Log.d(TAG, "notifyDeleted()");
        LogOpo.write(TAG, "notifyDeleted()");

        OpoDataManager manager = OpoDataManager.getInstance(context);

        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(packageName + ACTION_OPO_DELETED);
        intent.putExtra("geofence_ids", geofenceIds);
        intent.putExtra("reason_code", reasonCode);
        intent.putExtra("total_msg_count", manager.getDataCount());
        context.sendBroadcast(intent);
    }


    /**
     * アラームキャンセル
     *
     * @param context
     * @param geofenceIds
     */
    private static void cancelAlarm(Context context, String[] geofenceIds) {
        if (geofenceIds == null || geofenceIds.length == 0) {
            return;
        }

        Uri uri;
        for (String geofenceId : geofenceIds) {
            Uri.Builder builder = KlopService.getUriBase(OpoManager.PATH_REQUEST_OPO);
            builder.appendQueryParameter(QUERY_KEY_OPO_GEOFENCE_ID, geofenceId);
            uri = builder.build();
            Util.cancelAlarm(context, "action_opo_alarm", uri);
        }
    }


    /**
     * 自身のマスターアプリパッケージ名の取得
     *
     * @param context
     * @return
     */
    private static String getMasterPackageName(Context context) {

        boolean isPreInstall = Util.judgeKlopAppAsPreInstalled(context);

        String packageName;
        if (isPreInstall) {
            packageName = "com.lanretix.android.klop";
        } else {
            List<Client> clients = Client.gets(context);
            packageName = IfUtil.getMasterPackageName(context, clients);
        }

        return packageName;
    }


    /**
     * 対応端末判定取得.
     * @return 判定結果
     */
    private boolean isOpoSupportModel() {
        boolean result = true;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            result = false;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<String> unSupportModel = Arrays.asList(
                    "FJT21", "HTL22", "LGL22", "LGL23", "SOL22", "SOL23", "SOL24");
            result = !unSupportModel.contains(Build.MODEL);
            Log.v(TAG, "「" + Build.MODEL + "」is supported? " + result);
        }
        Log.v(TAG, "isOpoSupportModel() isSupport=" + result + " SDK=" + Build.VERSION.SDK_INT);
        return result;
    }


    /**
     * 権限ステータスの取得
     * @return 権限状態
     */
    private boolean isPermissionState() {
        Log.v(TAG, "isPermissionState()");

        boolean isPermissionFlag = false;
        Client client;
        boolean isPreInstall = Util.judgeKlopAppAsPreInstalled(mContext);
        if (isPreInstall) {
            client = Client.get(mContext, mContext.getPackageName(), getMasterPackageName(mContext));
        } else {
            client = Client.get(mContext, mContext.getPackageName());
        }
        //Clientを取得できない、もしくはAgreementが0の場合は権限無し
        if (client != null && client.mAgreement != 0) {
            isPermissionFlag = true;
            Log.v(TAG, "PKG=" + client.mPackageName + " Agreement" + client.mAgreement + " mOperatingMode" + client.mOperatingMode);
        }

        return isPermissionFlag;
    }


    /**
     * Runs all location checks and bulk deletions on the background looper. It holds the Context
     * weakly and silently drops work once that Context is gone.
     */
    private static class OpoHandler extends Handler {

        static final int ACTION_CHECK_OPO_ALL = 0;
        static final int ACTION_CHECK_OPO_WITH_ID = 1;
        static final int ACTION_DELETE_ALL = 2;

        private WeakReference<Context> mWeakReference;

        public OpoHandler(Context context, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = mWeakReference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case ACTION_CHECK_OPO_ALL:
                    checkOpo();
                    break;
                case ACTION_CHECK_OPO_WITH_ID:
                    // The check-with-id path checks one entry against the same location set as the
                    // full pass and reports it with the same reasons and broadcasts.
                    String geofenceId = (String) msg.obj;
                    if (geofenceId != null && !geofenceId.isEmpty()) {
                        OpoDataManager manager = OpoDataManager.getInstance(context);
                        OpoDataSet dataSet = manager.getDataWithGeofenceId(geofenceId);
                        List<LocationData> locationDataList = KlopLocation.toListLocationData(
                                KlopLocation.gets(context, getMasterPackageName(context), 96));

                        List<String> deleteList = new ArrayList<>();
                        List<OpoDataSet> noticeList = new ArrayList<>();
                        // A null data set yields CHECK_RESULT_NO_ACTION, so dataSet is non-null in
                        // the two branches that read it.
                        switch (checkOpo(dataSet, locationDataList)) {
                            case CHECK_RESULT_NO_ACTION:
                                break;
                            case CHECK_RESULT_OVERDUE:
                                deleteList.add(dataSet.mOpoData.geofenceId);
                                break;
                            case CHECK_RESULT_DISPLAY:
                                noticeList.add(dataSet);
                                break;
                        }

                        if (!deleteList.isEmpty()) {
                            notifyDeleted(context, dataSet.mPackageName, 202, deleteList.toArray(new String[0]));
                        }
                        if (!noticeList.isEmpty()) {
                            notifyDisplay(context, noticeList);
                        }
                    }
                    break;
                case ACTION_DELETE_ALL:
                    // arg1 carries the reason code chosen by the sender, for example 105 for lost
                    // permission or 201 for termination.
                    int reasonCode = msg.arg1;
                    deleteAllData(context, (String) msg.obj, reasonCode);
                    break;
            }
        }

        /**
         * OPOチェック
         * 全データ対象
         */
        void checkOpo() {
            Context context = mWeakReference.get();
            if (context == null) {
                return;
            }

            OpoDataManager manager = OpoDataManager.getInstance(context);

            List<OpoDataSet> dataList = manager.getAllData(null);
            if (dataList != null) {
                List<LocationData> locationDataList = KlopLocation.toListLocationData(
                        KlopLocation.gets(context, getMasterPackageName(context), 96));

                List<String> deleteList = new ArrayList<>();
                List<OpoDataSet> noticeList = new ArrayList<>();
                for (OpoDataSet dataSet : dataList) {
                    switch (checkOpo(dataSet, locationDataList)) {
                        case CHECK_RESULT_OVERDUE:
                            deleteList.add(dataSet.mOpoData.geofenceId);
                            break;
                        case CHECK_RESULT_DISPLAY:
                            noticeList.add(dataSet);
                            break;
                    }
                }

                if (!deleteList.isEmpty()) {
                    // The deletion notice is addressed to the package of the first stored entry.
                    notifyDeleted(context, dataList.get(0).mPackageName,
                            202, deleteList.toArray(new String[0]));
                }
                if (!noticeList.isEmpty()) {
                    notifyDisplay(context, noticeList);
                }
            }
        }

        /**
         * OPOチェック
         * 1つ1つのOPOチェック
         *
         * @param dataSet
         * @param locationDataList
         */
        int checkOpo(OpoDataSet dataSet, List<LocationData> locationDataList) {
            int result = CHECK_RESULT_NO_ACTION;

            if (dataSet == null) {
                Log.d(TAG, "The dataSet is null...");
                return result;
            }
            Log.d(TAG, "checkOpo() OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");
            LogOpo.write(TAG, "checkOpo() OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");

            Context context = mWeakReference.get();
            if (context == null) {
                Log.d(TAG, "The context is null...");
                return result;
            }
            OpoDataManager manager = OpoDataManager.getInstance(context);

            if (dataSet.isOverdue()) {
                Log.d(TAG, "This message is overdue. OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");
                LogOpo.write(TAG, "This message is overdue. OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");

                cancelAlarm(context, new String[] {dataSet.mOpoData.geofenceId});
                boolean isSuccess = manager.deleteDataWithGeofenceId(dataSet.mOpoData.geofenceId);
                if (isSuccess) {
                    // CHECK_RESULT_OVERDUE is returned only when the row was really deleted, so
                    // callers never report an entry that is still stored.
                    result = CHECK_RESULT_OVERDUE;
                }
                return result;
            }

            if (locationDataList == null || locationDataList.size() == 0) {
                Log.d(TAG, "There is no location data...");
                LogOpo.write(TAG, "There is no location data...");
                return result;
            }

            // Only the first location decides inside or outside; the full list is still used for
            // entry-time and expiration checks.
            LocationData locationData = locationDataList.get(0);
            boolean checkExpiration = false;
            if (dataSet.mGeofence.isInRange(locationData)) {
                updateGeofenceInTime(context, dataSet, locationDataList);
                if (dataSet.mGeofence.isInSpecified()) {
                    checkExpiration = checkExpiration(context, locationDataList, dataSet);
                } else {
                    // When isInSpecified() is false inside the range, the notify flag is reset so
                    // the message can be shown again on a later pass.
                    updateNotifyFlag(context, dataSet, false);
                }
            } else {
                // Outside the range the flag and expiration are handled only when checkAccuracy
                // passes; the stored entry time is always reset to 0, so re-entering starts a new
                // timing.
                boolean checkAccuracy = dataSet.mGeofence.checkAccuracy(locationData);
                if (dataSet.mGeofence.isInSpecified() && checkAccuracy) {
                    updateNotifyFlag(context, dataSet, false);
                } else if (checkAccuracy) {
                    checkExpiration = checkExpiration(context, locationDataList, dataSet);
                }
                manager.updateGeofenceInTime(dataSet.mOpoData.geofenceId, 0);
            }

            // Runs after the geofence bookkeeping above, so entry time and flags stay current even
            // before the start date.
            if (!dataSet.isAvailable()) {
                Log.d(TAG, "This message is not reach the start date and time.");
                LogOpo.write(TAG, "This message is not reach the start date and time.");
                return result;
            }

            //ここからの判定はstartDateを迎えたPOの判定
            if (!checkExpiration) {
                return result;
            }

            //aSTアプリバージョン判定
            if (!checkAstVerion(context)) {
                Log.d(TAG, "The aST app is not supported version.");
                LogOpo.write(TAG, "The aST app is not supported version.");
                // An unsupported version wipes every stored entry with reason 203, not just this
                // one.
                deleteAllData(context, dataSet.mPackageName, 203);
                return result;
            }

            // Re-read from storage because the AST_APP_PACKAGENAME check may have wiped the entry;
            // the in-memory dataSet alone cannot show that.
            OpoDataSet data = manager.getDataWithGeofenceId(dataSet.mOpoData.geofenceId);
            if (data == null) {
                Log.d(TAG, "This message was already deleted.");
                LogOpo.write(TAG, "This message was already deleted.");
                return result;
            }

            // Marking the entry as noticed before it is broadcast makes checkExpiration return
            // false on later passes, so the same message is not shown twice.
            updateNotifyFlag(context, dataSet, true);
            result = CHECK_RESULT_DISPLAY;

            return result;
        }


        /**
         * OPO表示通知
         *
         * @param context
         * @param dataSetList
         */
        private void notifyDisplay(Context context, List<OpoDataSet> dataSetList) {

            String[] opoIds = new String[dataSetList.size()];
            String[] geofenceIds = new String[dataSetList.size()];
            String[] titles = new String[dataSetList.size()];
            String[] descriptions = new String[dataSetList.size()];
            String[] transitionUrls = new String[dataSetList.size()];
            String[] imageUrls = new String[dataSetList.size()];
            for (int i = 0; i < dataSetList.size(); i++) {
                OpoDataSet dataSet = dataSetList.get(i);
                opoIds[i] = dataSet.mOpoData.opoId;
                geofenceIds[i] = dataSet.mOpoData.geofenceId;
                titles[i] = dataSet.mOpoData.title;
                descriptions[i] = dataSet.mOpoData.description;
                transitionUrls[i] = dataSet.mOpoData.transitionUrl;
                imageUrls[i] = dataSet.mOpoData.imageUrl;

                Log.d(TAG, "notifyDisplay() [OPO ID]" + dataSet.mOpoData.opoId + " [Geofence ID]" + dataSet.mOpoData.geofenceId);
                LogOpo.write(TAG, "notifyDisplay() [OPO ID]" + dataSet.mOpoData.opoId + " [Geofence ID]" + dataSet.mOpoData.geofenceId);
            }

            Intent intent = new Intent();
            intent.setPackage(dataSetList.get(0).mPackageName);
            intent.setAction(dataSetList.get(0).mPackageName + ACTION_OPO_DISPLAY);
            intent.putExtra("opo_id", opoIds);
            intent.putExtra("geofence_id", geofenceIds);
            intent.putExtra("title", titles);
            intent.putExtra("description", descriptions);
            intent.putExtra("transition_url", transitionUrls);
            intent.putExtra("image_url", imageUrls);
            context.sendBroadcast(intent);
        }


        /**
         * アラーム設定
         *
         * @param context
         * @param dataSet
         * @param alarmTime
         */
        private void setAlarm(Context context, OpoDataSet dataSet, final int alarmTime) {
            Log.d(TAG, "setAlarm: ID[" + dataSet.mOpoData.geofenceId + "] " + alarmTime + "sec");

            Uri uri;
            Uri.Builder builder = KlopService.getUriBase(OpoManager.PATH_REQUEST_OPO);
            builder.appendQueryParameter(QUERY_KEY_OPO_GEOFENCE_ID, dataSet.mOpoData.geofenceId);
            uri = builder.build();
            Util.setAlarm(context, alarmTime, "action_opo_alarm", uri);
        }


        /**
         * 表示通知フラグ更新
         *
         * @param context
         * @param dataSet
         * @param isNotice
         */
        private void updateNotifyFlag(Context context, OpoDataSet dataSet, boolean isNotice) {

            if (dataSet.mIsNotice == isNotice) {
                return;
            }

            OpoDataManager manager = OpoDataManager.getInstance(context);
            manager.updateNotifyFlag(dataSet.mOpoData.geofenceId, isNotice);
        }

        /**
         * Geofence反応時間更新
         *
         * @param context
         * @param dataSet
         */
        private void updateGeofenceInTime(Context context, OpoDataSet dataSet, List<LocationData> locationDataList) {

            if (locationDataList == null || locationDataList.size() == 0) {
                return;
            }

            if (dataSet.mGeofence.mGeofenceInTime != 0) {
                return;
            }

            long geofenceInTime = dataSet.mGeofence.getGeofenceInTime(locationDataList);

            if (geofenceInTime == 0) {
                return;
            }

            OpoDataManager manager = OpoDataManager.getInstance(context);
            manager.updateGeofenceInTime(dataSet.mOpoData.geofenceId, geofenceInTime);
        }

        /**
         * Returns whether the entry may be displayed and, when needed, schedules a re-check. A
         * noticed entry returns false. When isInSpecified() is false, or the entry has expired and
         * is available, the result is returned with no alarm. Otherwise one alarm is set: if not
         * yet expired, for the remaining stay, for example 300 s minus 120 s spent inside gives
         * 180 s; if expired but before start, for the time to startDate.
         */
        private boolean checkExpiration(Context context, List<LocationData> locationDataList, OpoDataSet dataSet) {
            if (dataSet.mIsNotice) {
                Log.d(TAG, "This message was already noticed.");
                LogOpo.write(TAG, "This message was already noticed. OPO ID[" + dataSet.mOpoData.opoId + "] Geofence ID[" + dataSet.mOpoData.geofenceId + "]");
                return false;
            }

            boolean isExpired = dataSet.mGeofence.checkExpiration(locationDataList);

            if (!dataSet.mGeofence.isInSpecified() || (isExpired && dataSet.isAvailable())) {
                return isExpired;
            }

            long nowTimeMillis = System.currentTimeMillis();
            int alarmTime;
            if (!isExpired) {
                long inTime = nowTimeMillis - dataSet.mGeofence.mGeofenceInTime;
                alarmTime = (int)(dataSet.mGeofence.mExpiration - (inTime / 1000));
            } else {
                // The difference is kept as a double so the ceil rounds partial seconds up; 2500
                // ms ahead gives an alarm in 3 s rather than 2.
                double difTime = dataSet.mTimeData.startDate.getTimeInMillis() - nowTimeMillis;
                alarmTime = (int)Math.ceil(difTime / 1000);
            }

            //今回取得分を再設定
            cancelAlarm(context, new String[]{dataSet.mOpoData.geofenceId});
            setAlarm(context, dataSet, alarmTime);

            return isExpired;
        }


        /**
         * 全情報の削除
         *
         * @param context
         */
        private void deleteAllData(Context context, String packageName, int reasonCode) {

            Log.d(TAG, "deleteAllData()");
            LogOpo.write(TAG, "deleteAllData()");

            OpoDataManager manager = OpoDataManager.getInstance(context);

            String[] geofenceIds = manager.deleteAll();
            if (geofenceIds == null || geofenceIds.length != 0) {
                cancelAlarm(context, geofenceIds);
                notifyDeleted(context, packageName, reasonCode, geofenceIds);
            }
        }


        /**
         * aSTアプリのバージョンチェック
         *
         * @param context
         * @return
         */
        private boolean checkAstVerion(Context context) {

            PackageManager packageManager = context.getPackageManager();
            int versionCode = 0;

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(AST_APP_PACKAGENAME, 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d(TAG, "aST app is not installed.");
            }

            Log.d(TAG, "aST version: " + versionCode);

            return AST_APP_SUPPORT_VERSION_CODE <= versionCode;
        }

    }
}
