/*
 * An Android service that initialises market logic, auth and static device info when created. It
 * then queues a silent read of saved data, starts a device-unique-info task and opens a license
 * DAO. Binding with the action equal to IOpenAppAuthorizeService's class name returns a stub that
 * shares this service's logic manager, auth manager, DAO, access manager and device info. Task-end
 * callbacks keep the access manager's request interval and limit count in step with saved data or
 * with fresh values, which are then saved. One static WebView is held for the whole process.
 */
package com.lanretix.market.alml.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.WebView;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.data.CpAppAccessManager;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.database.LicenseAuthDao;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.uniqueinfo.GetDeviceUniqueInfoTask;
import com.lanretix.market.exception.DatabaseException;
import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.util.KLog;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.util.KStaticInfoBase;
import com.lanretix.market.util.OpenLibUtil;

/**
 * ALMLService
 *
 *
 */
public class ALMLService extends Service implements LogicCallback {
    private static final String TAG = "ALMLService";

    /** Logic Manager */
    private LogicManager logicManager = new LogicManager();

    /** Auth service */
    private MarketAuthManager marketAuthManager = new MarketAuthManager();

    /**
     * Opened in onCreate, and again in onBind only if still null; released in onDestroy.
     */
    private LicenseAuthDao licenseAuthDao = null;

    /**
     * Static, so it is shared by every instance and outlives any one of them; at most one view is
     * held, replaced through saveWebView and destroyed through deleteWebView.
     */
    private static WebView sWebView = null;

    /** 他社アプリ起動機能日時変数 */
    long control_request_interval = 10;
    /** 他社アプリ起動機能回数変数 */
    int control_request_count = 10;

    /** アクセスマネージャ */
    private CpAppAccessManager accessManager = 
            new CpAppAccessManager(control_request_interval, control_request_count);

    /**
     * Set in onCreate, which Android runs before onBind, so the stub built in onBind receives this
     * instance.
     */
    protected DeviceInfoWrapper deviceInfoWrapper = null;
    
    //-----------------------------------------------------------------------

    /**
     * WebView削除
     *
     */
    public static void deleteWebView() {
        // The null guard makes repeated calls harmless; both clients are cleared before destroy so
        // the view no longer refers to them.
        if (sWebView != null) {
            sWebView.setWebChromeClient(null);
            sWebView.setWebViewClient(null);
            sWebView.destroy();
            sWebView = null;
        }
    }

    /**
     * Runs the task asynchronously; on success it reads back the value the task left in
     * DataManager and only logs it when that value is non-null.
     */
    private void getMacAddress() {
        // デバイスユニーク情報の取得
        new GetDeviceUniqueInfoTask(getApplicationContext(), new GetDeviceUniqueInfoTask.Callback() {

            @Override
            public void onPostExecute(boolean result) {
                if (result) {
                    String tmpUniqueInfo = DataManager.getInstance().getDeviceUniqueInfo();
                    if (tmpUniqueInfo != null) {
                        // TODO: ログ出力後削除
                        KLog.d(TAG, "MAC address : "+tmpUniqueInfo);
                    }
                }
            }

        }).execute();
    }

    /** セーブデータ読み込み処理のキューを設定 */
    private void readSaveData() {
        LogicParameter param = new LogicParameter();
        param.isSilentMode = true;
        // Silent mode is set on the parameter; completion arrives in taskEndCallback with
        // READ_SAVE_DATA, which loads the saved interval and count into the access manager.
        logicManager.setQueue(LogicType.READ_SAVE_DATA, this, param);
        logicManager.startQueue();
    }

    /**
     * WebView保存
     *
     * @param webView
     */
    public static void saveWebView(WebView webView) {
        // The previous view is destroyed before the new one is stored, so a replaced view is not
        // left alive.
        deleteWebView();
        sWebView = webView;
    }

    //-----------------------------------------------------------------------

    @Override
    public IBinder onBind(Intent intent) {
        // Only this action yields a binder; any other action returns null, so the bind is refused.
        if (IOpenAppAuthorizeService.class.getName().equals(intent.getAction())) {
            if (null == licenseAuthDao) {
                licenseAuthDao = LicenseAuthDao.createLicenseAuthDao(this);
            }
            return new IOpenAppAuthorizeServiceStub(this, logicManager, marketAuthManager,
                    licenseAuthDao, accessManager, deviceInfoWrapper);
        }
        return null;
    }


    @Override
    public void onCreate() {
        KLog.funcIn(TAG, "onCreate");
        super.onCreate();

        // 各種初期化
        OpenLibUtil.init(getApplicationContext());
        // The logic manager is initialised here because readSaveData, later in this method, queues
        // work on it.
        logicManager.initialize(this);
        logicManager.isSuspenedNow = false;
        marketAuthManager.initialize(this);

        // 静的情報の取得・保持
        KStaticInfo.initialize(this);
        
        // ロガー状態更新
        KLog.isLoggable = KStaticInfoBase.isDebuggable();

        // KSLの初期化
        KSLUtil.resetKSL(this);

        // セーブデータの読み込み
        readSaveData();
        // MACアドレスの保持
        DataManager.getInstance().setMacAddress(SaveData.getMacAddress(this.getApplicationContext()));

        // 端末固有情報の取得
        getMacAddress();

        deviceInfoWrapper = DeviceInfoWrapper.getInstance(getApplicationContext());

        licenseAuthDao = LicenseAuthDao.createLicenseAuthDao(getApplicationContext());

        KLog.funcOut(TAG, "onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (licenseAuthDao != null) {
            licenseAuthDao.destroy();
        }

        // Queued tasks are removed before the manager reference is dropped.
        logicManager.removeAll();
        logicManager = null;

        marketAuthManager.destroy();
        marketAuthManager = null;

        deleteWebView();
    }

    @Override
    public void taskCancelCallback(LogicType type, LogicParameter cache) {
        KLog.funcIn(TAG, "taskEndCallback", "TYPE", type);
        
        if (LogicType.UPDATE_BASE == type) {
        }
        
        KLog.funcOut(TAG, "taskEndCallback");
    }

    @Override
    public void taskEndCallback(LogicType type, LogicParameter cache) {
        KLog.funcIn(TAG, "taskEndCallback", "TYPE", type);

        if (LogicType.UPDATE_ON_SERVICE == type) {
            // The cache must hold a Long under this key and an Integer under the count key; a
            // missing entry unboxes null and throws NullPointerException.
            control_request_interval = (Long)cache.get("KEY_SETTING_CONTROL_REQUEST_INTERVAL");
            SaveData.getInstance().controlRequestInterval = control_request_interval;
            control_request_count = (Integer)cache.get("KEY_SETTING_CONTROL_REQUEST_COUNT");
            SaveData.getInstance().controlRequestCount = control_request_count;
            // Persisting here lets the READ_SAVE_DATA branch restore these same values the next
            // time the service is created.
            SaveData.saveDatasToFile(getBaseContext());

            // The interval and limit count are pushed to the access manager shared with the bound
            // stub, so they apply to requests after this point.
            accessManager.setInterval(control_request_interval);
            accessManager.setLimitCount(control_request_count);
        } else if (LogicType.READ_SAVE_DATA == type) {
            // The saved values replace the interval of 10 and count of 10 that the access manager
            // was built with.
            control_request_interval = SaveData.getInstance().controlRequestInterval;
            control_request_count = SaveData.getInstance().controlRequestCount;
            accessManager.setInterval(control_request_interval);
            accessManager.setLimitCount(control_request_count);
        }

        KLog.funcOut(TAG, "taskEndCallback");
    }
}
