package com.lanretix.android.klop;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

@SuppressLint("Registered")
public class KlopService extends Service {
    private static final String TAG = "KlopService";

    Context mContext;

    static final String ACTION_COMMUNICATE = "com.lanretix.android.klop.ACTION_COMMUNICATE";
    static final String ACTION_GEOFENCING = "com.lanretix.android.klop.ACTION_GEOFENCING";
    static final String ACTION_ALARM = "com.lanretix.android.klop.ACTION_ALARM";
    static final String ACTION_STOP_SERVICE = "com.lanretix.android.klop.ACTION_STOP_SERVICE";
    static final String ACTION_START_TRACKING = "com.lanretix.android.klop.ACTION_START_TRACKING";
    static final String ACTION_REQUEST_PERMISSION = "com.lanretix.android.klop.ACTION_REQUEST_PERMISSION";
    static final String ACTION_REQUEST_PERMISSION_ONLY = "com.lanretix.android.klop.ACTION_REQUEST_PERMISSION_ONLY";

    static final String ACTION_LOCATION_UPDATE = ".ACTION_LOCATION_UPDATE";

    static final String URI_SCHEME = "klop";
    static final String PATH_CORE = "core";
    static final String PATH_IF = "interface";

    /**
     * On API 14 and above every caller gets the same fixed action; below that the client package
     * is prefixed, e.g. "com.example.app" gives "com.example.app.ACTION_LOCATION_UPDATE".
     */
    static String getActionLocationUpdate(String clientPackageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return "com.lanretix.android.klop.ACTION_LOCATION_UPDATE";
        }

        return clientPackageName + KlopService.ACTION_LOCATION_UPDATE;
    }

    static Uri.Builder getUriBase(String path) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(URI_SCHEME);
        builder.authority("com.lanretix.android.klop");
        if (path != null) {
            builder.appendEncodedPath(path);
        }
        return builder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients reach the service only through startService
        // intents handled in onStartCommand.
        return null;
    }

    @Override
    protected void finalize() throws Throwable {
        Log.v(TAG, "finalize() 殺された hashCode=" + hashCode());
        super.finalize();
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "onCreate() hashCode=" + hashCode());
        super.onCreate();

        // Every ctrl method below uses this application context rather than the service instance.
        mContext = getApplicationContext();

        // A true flag is only logged here; nothing in this method acts on it.
        boolean isAlive = Preference.getBoolean(mContext, "isAlive");
        if (isAlive) {
            // 強制終了されて再起動させられた
            Log.d(TAG, "殺されている isArrive=" + isAlive);
        }

        // The import runs on each creation of the service in the master package, including sticky
        // restarts after the process was killed.
        if (Util.isMaster(mContext, mContext.getPackageName())) {
            Log.d(TAG, "POI-DBのインポート開始");
            new Poi(mContext, 0).importFromResourceDb();
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy()");
        super.onDestroy();
    }

    void stopService() {
        Log.v(TAG, "stopService()");
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent is what the system delivers when it restarts a sticky service, so tracking
        // is resumed through the boot path before returning.
        if (intent == null) {
            Log.d(TAG, "onStartCommand() intent=null");
            Log.v(TAG, "プロセスが殺された為の再起動だと思われるので、トラッキング再開を試行");
            ctrlBoot();
            return Service.START_STICKY;
        }

        Log.d(TAG, "onStartCommand() action=" + intent.getAction());

        super.onStartCommand(intent, flags, startId);

        // Actions are compared one by one and the first match wins; ACTION_ALARM and positioning
        // geofencing URIs both end in Core.ctrlTracking.
        if (ACTION_START_TRACKING.equals(intent.getAction())) {
            ctrlStart();

        } else if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
            ctrlStopService();

        } else if (ACTION_ALARM.equals(intent.getAction())) {
            ctrlTracking(intent);

        } else if (ACTION_GEOFENCING.equals(intent.getAction())) {
            ctrlGeofencing(intent);

        } else if (ACTION_COMMUNICATE.equals(intent.getAction())) {
            ctrlCommunicate(intent);

        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            ctrlBoot();

        } else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction()) ||
                Intent.ACTION_PACKAGE_DATA_CLEARED.equals(intent.getAction()) ||
                Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            ctrlPackageStateChange(intent);

        } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            ctrlMyPackageReplaced();

        } else {
            Log.d(TAG, "知らないアクション action=" + intent.getAction());
        }

        return Service.START_STICKY;
    }

    private void ctrlStart() {
        Log.v(TAG, "ctrlStart()");

        Core.getInstance().ctrlStartLocationGroup(mContext, false);
    }

    private void ctrlTracking(Intent intent) {
        Log.v(TAG, "ctrlTracking()");
        Core.getInstance().ctrlTracking(mContext, intent);
    }

    private void ctrlGeofencing(Intent intent) {
        Log.v(TAG, "ctrlGeofencing()");
        Uri uri = intent.getData();
        // Without a data URI and path there is nothing to route. Matching uses contains, so a path
        // holding both "/positioning" and "/geofencing" goes to tracking.
        if (uri == null || uri.getPath() == null) {
            Log.d(TAG, "uri == null || uri.getPath() == null");
            return;
        }

        if (uri.getPath().contains("/positioning")) {
            Core.getInstance().ctrlTracking(mContext, intent);
        } else if (uri.getPath().contains("/geofencing")) {
            Core.getInstance().ctrlGeofencing(mContext, intent);
        } else {
            Log.d(TAG, "知らないURI uri=" + uri);
        }
    }

    private void ctrlStopService() {
        Log.v(TAG, "ctrlStopService()");
        stopService();
    }

    private void ctrlBoot() {
        Log.v(TAG, "ctrlBoot()");

        // When the preinstalled check fails, a boot or restart starts nothing.
        if (Util.judgeKlopAppAsPreInstalled(mContext)) {
            LibBridgeBase.getInstance(mContext).boot();
        }
    }

    private void ctrlPackageStateChange(Intent intent) {

        Log.v(TAG, "ctrlPackageStateChange()");

        // The same preinstalled check as ctrlCommunicate decides which handler sees package add,
        // change and clear events.
        if (Util.judgeKlopAppAsPreInstalled(mContext)) {
            LibBridgeBase.getInstance(mContext).processEvent(mContext, intent);
        } else {
            ProcessingEventBase.getInstance(mContext).processEvent(intent);
        }
    }

    private void ctrlCommunicate(Intent intent) {

        Uri uri = intent.getData();
        Log.v(TAG, "ctrlCommunicate() uri=" + uri);

        if (uri == null || uri.getPath() == null) {
            Log.d(TAG, "uri == null || uri.getPath() == null");
            return;
        }

        // "/core" is tested first, so a path containing both segments is ignored. Because contains
        // is used, "/interface_complete_auth_client" and similar paths also match "/interface".
        if (uri.getPath().contains("/" + PATH_CORE)) {

            // Core宛てのパスでは何もしない

        } else if (uri.getPath().contains("/" + PATH_IF)) {
            // アプリからの要求
            if (Util.judgeKlopAppAsPreInstalled(mContext)) {
                LibBridgeBase.getInstance(mContext).processEvent(mContext, intent);
            } else {
                // master からのメッセージ
                ProcessingEventBase.getInstance(mContext).processEvent(intent);
            }

        } else {
            Log.d(TAG, "知らないパス path=" + uri.getPath());
            return;
        }

    }

    /**
     * Continues only for this app's own package. The flag is set when an agreement exists and the
     * library version is at least "02.20.05" by string comparison; e.g. "02.20.25" compares
     * greater, so "request_agreement" becomes true.
     */
    private void isReAgreementCheck(final String packageName) {
        if (!packageName.equals(mContext.getPackageName())) {
        /*
         * 自分自身のみ 以降の処理を進める
         */
            return;
        }
        Client c = null;
        if (Util.judgeKlopAppAsPreInstalled(mContext)) {
            c = Client.get(mContext, mContext.getPackageName(),
                    "com.lanretix.android.klop");

        } else {
            c = Client.get(mContext, mContext.getPackageName());
        }

        if (c == null || c.mAgreement == 0) {
            return;
        } else if ("02.20.05".compareTo(c.mLibVersion) <= 0) {
            Preference.putBoolean(mContext,
                    "request_agreement", true);
        }
    }

    private void ctrlMyPackageReplaced() {
        // replaceしたApp
        String packageName = getPackageName();

        Log.d(TAG,
                "ctrlMyPackageReplaced()[" + packageName
                        + "]");

        isReAgreementCheck(packageName);
        // master限定
        if (Util.isMaster(mContext, packageName) == false) {
            return;
        }

        Log.d(TAG, "Masterがアップデートされた");

        // Core is restarted only when the replaced app is the master and also passes the
        // preinstalled check.
        if (Util.judgeKlopAppAsPreInstalled(mContext)) {
            Log.d(TAG, "自分がMasterであればCoreの再起動を行う");

            ctrlBoot();
        }
    }
}
