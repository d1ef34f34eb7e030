/*
 * Runs the shared steps of the authorize service's requests. A caller is registered under its
 * package name, and checkVersion then runs a KSL file check and a silent server version check. On
 * success it fetches a bravoVelToken when an authenticator exists, loads device info and hands off
 * to the subclass's executeFunction. Failures at each step become codes for
 * onCallbackRequestByError or open an ActivityAuthorizeError screen, whose result returns through
 * mAuthActivityResultReceiver. mPackageName is shared state: the request sets it, error screens
 * and sendResult read it, and sendResult clears it after delivery. reloadMarketAuth is a second
 * entry that refreshes MarketAuth and then also ends in executeFunction.
 */
package com.lanretix.market.alml.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanretix.market.DeviceInfoWrapper;
import com.lanretix.market.activity.ActivityAuthorizeError;
import com.lanretix.market.activity.ActivityGetBravoVelToken;
import com.lanretix.market.activity.ActivityPermissionCheckAlml;
import com.lanretix.market.activity.ActivityPermissionCheckOutside;
import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.data.CpAppAccessManager;
import com.lanretix.market.data.DataAccessor;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.data.SaveData;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.device.uniqueinfo.DeviceUniqueInfoUtil;
import com.lanretix.market.exception.AppException;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.exception.RuntimePermissionException;
import com.lanretix.market.logic.LogicCallback;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;
import com.lanretix.market.logic.telegram.TelegramCheckVersion;
import com.lanretix.market.util.AuthChecker;
import com.lanretix.market.util.DataSaverUtil;
import com.lanretix.market.util.KSLUtil;
import com.lanretix.market.util.KStaticInfo;
import com.lanretix.market.util.OpenLibUtil;
import com.lanretix.market.util.StartActivityWatcher;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各バージョン、UI用クラスの共通処理を纏めるクラス
 */
public abstract class AuthorizeBase {
    public static final String KEY_SPECIFIED_ID_ERROR_ITEM = "KEY_SPECIFIED_ID_ERROR_ITEM"; // specified id error key item
    /**
     * Upper bound checked by isAvailablePackageName before the pattern runs, so a 256-character
     * name is rejected even if every segment is well formed.
     */
    private static final int PACKAGE_NAME_MAX_LENGTH = 255; // package name max length
    /**
     * Dot-separated segments, each starting with a letter or underscore and followed by letters,
     * digits or underscores. For example "com.example_1.app" fits, while "1com.app", "com..app"
     * and "com.app." do not.
     */
    private static final String PACKAGE_NAME_REGEX = "^[a-zA-Z_]+[a-zA-Z0-9_]*(?:\\.{1}[a-zA-Z_]+[a-zA-Z0-9_]*)*"; // package check regex
    private Context context; // context
    /**
     * Each entry's broadcast cookie is the caller's package name given to initinalize, and
     * sendResult delivers only to entries whose cookie equals mPackageName. RemoteCallbackList
     * also drops an entry by itself when the caller's process dies.
     */
    protected final RemoteCallbackList<IOpenAppAuthorizeServiceCallback> mCallbackList = new RemoteCallbackList<IOpenAppAuthorizeServiceCallback>(); // call back list
    private LogicManager logicManager = null; // logic manager
    private MarketAuthManager marketAuthManager = null; // (market)auth manager
    private CpAppAccessManager accessManager = null; // cp app access manager
    private DeviceInfoWrapper deviceInfoWrapper = null; // device info wrapper
    /**
     * Set when reloadMarketAuth has to fetch a token because the alias id or cached token was
     * missing. A second reload that still lacks them shows the auth error instead of fetching
     * again. It is cleared at the start of each version check and when a permission error stops
     * the reload.
     */
    protected boolean isLoadMarketAuth = false; // is load market auth
    /**
     * Package of the request in progress. It is set by startApi (via initinalize) and by
     * reloadMarketAuth, and cleared by endApi after sendResult. It serves both as the package
     * shown on error screens and as the cookie filter in sendResult.
     */
    private String mPackageName = null; // package name
    /**
     * Supplied by the owner through setUiStartObserver; while it is null, startUiActivity drops
     * every intent and its receiver never hears back.
     */
    private UiStartObserver mObserver = null; // ui activity start observer
    /**
     * Makes loadDeviceInfo fetch the token at most once per run: the first pass opens the token
     * step, and the second pass, after a 0 result, goes on to device info. It is reset in
     * checkVersion before each server call.
     */
    private boolean mGotBravoVelToken = false; // got bravoVelToken

    /**
     * Read only in showMaintenanceDialog, which shows nothing while this is true.
     */
    protected boolean isSpecifiedIdErrorItem = false; // specified id error item


    /**
     * バージョンチェックtaskEndCallback処理
     */
    private AuthorizeLogicCallback mCheckVersionCallback = new AuthorizeLogicCallback() {

        // Cancelled server tasks whose codes taskCancelCallback does not handle itself end here,
        // and for the version check they are all reported as -2.
        public void onUncaughtError(LogicType type, LogicParameter param) {
            onCallbackRequestByError(-2);
        }

        // Applies server settings before judging the version. The captcha URL is stored, and the
        // request interval and count are saved both in SaveData and in its file. The interval and
        // count keys must be present, because the casts unbox them directly.
        public void taskEndCallback(LogicType type, LogicParameter param) {
            DataManager.getInstance().setCaptchaAuthUrl((String) param.get("KEY_CAPTCHA_AUTH_URL"));
            Boolean forcedUpdate = (Boolean) param.get("KEY_VERSIONUP_LICENSE");

            long intervalTime = (Long) param.get("KEY_SETTING_CONTROL_REQUEST_INTERVAL");
            SaveData.getInstance().controlRequestInterval = intervalTime;
            int requestCount = (Integer) param.get("KEY_SETTING_CONTROL_REQUEST_COUNT");
            SaveData.getInstance().controlRequestCount = requestCount;
            // Saved before the verdict, so the new limits stay in effect even when the check then
            // fails with -6.
            SaveData.saveDatasToFile(getContext());
            // When no access manager was supplied, the limits are kept only in SaveData.
            if (getCpAppAccessManager() != null) {
                getCpAppAccessManager().setInterval(intervalTime);
                getCpAppAccessManager().setLimitCount(requestCount);
            }

            // A true KEY_VERSIONUP_MUST means a mandatory update and ends the request as -6. A
            // missing key counts as false, so the flow goes on.
            if (checkVersion(param)) {
                onCallbackRequestByError(-6);
                return;
            }

            // Passing 0 means onCheckVersionResult continues into loadDeviceInfo.
            onCheckVersionResult(0);
        }
    };

    /**
     * bravoVelTokenの取得完了時処理
     */
    private IOpenAppAuthorizeServiceStub.ResultReceiver mBravoVelTokenReceiver = new IOpenAppAuthorizeServiceStub.ResultReceiver() {
        @Override
        public void onReceive(Context context, int resultCode, Bundle resultData) {
            // Result of the token screen, or 0 straight from showBravoVelTokenGettingActivity when
            // already authorized. On 0 it loops back into loadDeviceInfo, which now skips the
            // token step.
            if (resultCode == 0) {
                mGotBravoVelToken = true;
                loadDeviceInfo();
            } else {
                // -4 and any code not listed here are reported exactly as received. Only -9
                // (captcha) and 589 (device lockout) open an error screen, and that screen's own
                // result then arrives through mAuthActivityResultReceiver.
                if (resultCode == -4) {
                    onCallbackRequestByError(resultCode);
                } else if (resultCode == -9) {
                    //CaptchaAuth
                    showActivityAuthError(
                            mPackageName
                            , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_CAPTCHA_ERROR
                            , null
                    );
                } else if (resultCode == 589) {
                    //端末ロックアウト(deisy連携)
                    showActivityAuthError(
                            mPackageName
                            , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_DEISY_LOCK_ERROR
                            , null
                    );
                } else {
                    onCallbackRequestByError(resultCode);
                }
            }
        }
    };
    /* エラーの結果を受け取るリザルトレシーバ */
    private IOpenAppAuthorizeServiceStub.ResultReceiver mAuthActivityResultReceiver = new IOpenAppAuthorizeServiceStub.ResultReceiver() {
        @Override
        public void onReceive(Context context, int resultCode, Bundle resultData) {

            // 0 means the user cleared the error screen, and the subclass continues through
            // onAuthorizeSuccess. Server codes are remapped: 533 to -4, 599 (retry limit) to -3
            // and 536 to -2, while any other code passes through unchanged.
            if (resultCode == 0) {
                onAuthorizeSuccess();

            } else {
                if (533 == resultCode) {
                    onCallbackRequestByError(-4);
                } else if (599 == resultCode) {
                    //Retry Limit Over
                    onCallbackRequestByError(-3);
                } else if (536 == resultCode) {
                    onCallbackRequestByError(-2);
                } else {
                    onCallbackRequestByError(resultCode);
                }
            }
        }
    };
    /**
     * Turns MarketAuth reload errors into outcomes. 3, 4 and 599 become -1, -99 and -3 through
     * onReloadMarketAuthResult. 534, 567, 578, 579 and 589 each open their own error screen, and
     * every other id opens the generic auth error screen.
     */
    private MarketAuthManager.MarketAuthListener mMarketAuthListener = new MarketAuthManager.MarketAuthListener() {
        @Override
        public void onError(LogicType logicType, int errId, LogicParameter param) {
            if (3 == errId) {
                onReloadMarketAuthResult(-1);
            } else if (4 == errId) {
                onReloadMarketAuthResult(-99);
            } else if (599 == errId) {
                //Retry Limit Over
                onReloadMarketAuthResult(-3);
            } else if (534 == errId) {
                //CaptchaAuth
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_CAPTCHA_ERROR
                        , null
                );
            } else if (567 == errId) {
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_ID_LIMIT_OVER
                        , null
                );
            } else if (578 == errId) {
                //パスワードフォーマットエラー
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORMAT_ERROR
                        , null
                );
            } else if (579 == errId) {
                //パスワード強制変更
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORCE_CHANGE
                        , null
                );
            } else if (589 == errId) {
                //端末ロックアウト(deisy連携)
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_DEISY_LOCK_ERROR
                        , null
                );
            } else {
                // 認証エラー
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_AUTH_ERROR
                        , null
                );
            }
        }

        @Override
        public void onSuccess() {
            // Success resumes the request at executeFunction through onReloadMarketAuthResult.
            onReloadMarketAuthResult(0);
        }
    };
    /* PERMISSIONチェック結果 */
    private IOpenAppAuthorizeServiceStub.ResultReceiver mPermissionCheckResultReceiver = new IOpenAppAuthorizeServiceStub.ResultReceiver() {
        @Override
        public void onReceive(Context context, int resultCode, Bundle resultData) {
            // 100 means the permission screen reports the permissions granted, but the device
            // unique info is read once more as proof. A RuntimePermissionException there still
            // ends as -4, the same as the denial code 110.
            if (100 == resultCode) {
                try {
                    DeviceUniqueInfoUtil.getDeviceUniqueInfo(context.getApplicationContext());
                } catch (RuntimePermissionException e) {
                    onCallbackRequestByError(-4);
                    return;
                }
                onPermissionCheckGranted();
            } else if (110 == resultCode) {
                onCallbackRequestByError(-4);
            } else {
                onCallbackRequestByError(resultCode);
            }
        }
    };

    /**
     * コンストラクタ
     *
     * @param context         コンテキスト
     * @param logicManager    ロジックマネジャー
     * @param auth            MarketAuth
     * @param accessManager   CpAppAccessManager
     * @param deviceInfoWrapper デバイス情報ラッパ
     */
    public AuthorizeBase(Context context
            , LogicManager logicManager, MarketAuthManager auth, CpAppAccessManager accessManager, DeviceInfoWrapper deviceInfoWrapper) {
        // Collaborators are kept as given. OpenLibUtil is given the application context, while
        // KStaticInfo is given this context and is initialized again in initinalize.
        this.context = context;
        this.logicManager = logicManager;
        this.marketAuthManager = auth;
        this.accessManager = accessManager;
        this.deviceInfoWrapper = deviceInfoWrapper;
        OpenLibUtil.init(context.getApplicationContext());

        KStaticInfo.initialize(context);
    }

    /**
     * API終了処理
     */
    private void endApi() {
        // With the package cleared, later sendResult calls match no callback until initinalize or
        // reloadMarketAuth sets a package again.
        mPackageName = null;
    }

    /**
     * LogicParameterから真偽値を取得する（オプショナル）
     * <p>
     * 存在しない場合false
     * <p>
     *
     * @param param LogicParameter
     * @param key   取得するキー
     * @return true：キーに該当する値がtrue false：キーに該当する値がない or false
     */
    private boolean getBoolean(LogicParameter param, String key) {
        Boolean value = (Boolean) param.get(key);
        // A missing key yields null, which is read as false; a stored value of another type would
        // fail the Boolean cast.
        return value != null ? value : false;
    }

    /**
     * デバイス情報の読み込み
     */
    private void loadDeviceInfo() {
        // The token is fetched first only when an authenticator exists and no token was received
        // in this run. mBravoVelTokenReceiver sets mGotBravoVelToken and calls back here, so the second
        // pass goes on to the device info.
        if (BravoVelTokenAccessWrapper.hasBravoVelTokenAuthenticator(context) && !mGotBravoVelToken) {
            //BravoVelToken連携が利用可能でトークン未取得時
            showBravoVelTokenGettingActivity();
            // Device info waits until the token step reports back through mBravoVelTokenReceiver.
            return;
        }
        try {
            deviceInfoWrapper.loadDeviceInfo();
        } catch (CriticalException e) {
            // A CriticalException while loading ends the request as -99, and executeFunction is
            // not run.
            onCallbackRequestByError(-99);
            return;
        }
        executeFunction();
    }

    /**
     * バージョンチェック結果処理
     *
     * @param errId エラー時のID
     */
    private final void onCheckVersionResult(int errId) {
        // The only caller in this class passes 0, from the version check's success path, so in
        // practice this goes on to loadDeviceInfo.
        if (errId != 0) {
            onCallbackRequestByError(errId);
            return;
        }

        loadDeviceInfo();
    }

    /**
     * MarketAuth更新の結果通知
     *
     * @param errId エラー時の場合のエラーID、成功時は0
     */
    private void onReloadMarketAuthResult(int errId) {
        // 0 from mMarketAuthListener resumes executeFunction. Any other id, such as -1, -3 or -99,
        // is reported as a service error.
        if (errId == 0) {
            executeFunction();
        } else {
            onCallbackRequestByError(errId);
        }
    }

    /**
     * MarketAuth-Entity を更新する
     */
    public final void reloadMarketAuth(String packageName) {
        // Acts only when the device auth type is 2; for any other type it returns without a
        // callback or screen. It needs at least one account, a stored alias id and a cached token.
        // A missing account opens the add-account screen, and a missing alias or token triggers
        // one token fetch.
        ProtectedDataManager pdManager = ProtectedDataManager.getInstance();

        try {
            // Protected data must be loaded before the auth type and alias id are read from it; if
            // loading fails, the reload ends as -99.
            pdManager.loadProtectedData(getContext());
        } catch (AppException e) {
            onReloadMarketAuthResult(-99);
            return;
        }

        int authType = pdManager.getDeviceAuthType(getContext());

        if (authType == 2) {

            int accountCount = 0;

            try {
                // Without the account permission it shows the not-granted screen. It also clears
                // isLoadMarketAuth, so a later reload can again try one token fetch.
                accountCount = BravoVelTokenAccessWrapper.getAccountCount(getContext());
            } catch (RuntimePermissionException e) {
                // リトライ不可
                showActivityAuthError(
                        packageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PERMISSION_NOTGRANTED
                        , null
                );
                isLoadMarketAuth = false;
                return;
            }

            if (accountCount > 0) {
                String aliasBravoVelId = pdManager.getAliasBravoVelId(getContext());
                String bravoVelToken = DataManager.getInstance().getBravoVelToken();
                if (aliasBravoVelId != null && bravoVelToken != null) {

                    // Set here because the listener's error screens and the later sendResult both
                    // read it.
                    this.mPackageName = packageName;
                    LogicParameter param = marketAuthManager.createGetMarketAuthParam(aliasBravoVelId, "", true);
                    // Example: type 2, one account, with both alias id and token present, leads to
                    // this call, and the outcome arrives in mMarketAuthListener.
                    marketAuthManager.loadMarketAuth(getContext(), mMarketAuthListener, getLogicManager(), param, false);

                } else if (this.isLoadMarketAuth) {
                    // 再取得済みなのでリトライ不可
                    this.isLoadMarketAuth = false;
                    // This is the second attempt: the previous call already fetched a token, yet
                    // the alias or token is still missing, so the reload stops with the auth
                    // error.
                    showActivityAuthError(
                            packageName
                            , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_AUTH_ERROR
                            , null
                    );
                } else {
                    // A successful fetch goes through mBravoVelTokenReceiver into loadDeviceInfo
                    // and then executeFunction, not back into this method.
                    this.isLoadMarketAuth = true;
                    // Acquire bravoVelToken
                    showBravoVelTokenGettingActivity();
                }
            } else {
                // No Account
                showAddAccountActivity();
            }
        }
    }

    /**
     * データセーバー状態での実行回避対応
     * データセーバーのステータスをチェックして、アクティブな状態で且つWiFiに接続して
     * いない場合は実行しない
     */
    public void checkVersion(String packageName) {
        // With data saver on and no Wi-Fi, the notice is shown and the request fails as -1 before
        // the KSL check or any server call.
        if (DataSaverUtil.isUsingDataSaverNotUsingWiFi(getContext())) {
            showDataSaverActiveDialog();
            // DataSaver使用中にはエラーとして扱う
            onCallbackRequestByError(-1);
            return;
        }
        checkKsl(new KslCheckCallBack() {
            @Override
            public void onSuccess() {
                // Both flags reset per run, so each new request fetches the token again and the
                // reload retry guard starts fresh.
                isLoadMarketAuth = false;
                mGotBravoVelToken = false;

                TelegramCheckVersion.LogicParameterForCheckVersion param = new TelegramCheckVersion.LogicParameterForCheckVersion();
                param.isSilentMode = true;
                // A null or empty package leaves the parameter's package unset, so the version
                // check is sent without one.
                if (!TextUtils.isEmpty(packageName)) {
                    param.setPackageName(packageName);
                }
                // The outcome returns to mCheckVersionCallback, either as taskEndCallback or
                // through the shared taskCancelCallback.
                startServerAccess(LogicType.UPDATE_ON_SERVICE, mCheckVersionCallback, param);
            }
        });
    }


    /**
     * KSLのチェックを行う
     *
     * @param callback KslCheckCallBack
     */
    public void checkKsl(KslCheckCallBack callback) {
        KSLUtil kslUtil = new KSLUtil(getContext());
        // The callback runs on this thread, and only if the KSL file check throws no IOException.
        // On failure the request ends as -99 and the callback is never called.
        try {
            kslUtil.checkKslFileRegenerate();
        } catch (IOException e) {
            onCallbackRequestByError(-99);
            return;
        }
        callback.onSuccess();
    }


    /* パーミッションチェック */
    public void startActivityPermissionCheck() {

        // From API level 29 this screen is not started. The user is informed through
        // ActivityPermissionCheckOutside instead, and the request fails as -4 at once.
        if (29 <= Build.VERSION.SDK_INT) {
            ActivityPermissionCheckOutside.notifyNotGrantedPermission(context);
            onCallbackRequestByError(-4);
            return;
        }

        Intent intent = ActivityPermissionCheckAlml.createIntent(context);
        // The outcome arrives in mPermissionCheckResultReceiver, and only if an observer is set.
        startUiActivity(intent, mPermissionCheckResultReceiver);
    }

    /**
     * コンテキストを返します
     *
     * @return コンテキスト
     */
    public final Context getContext() {
        return context;
    }

    /**
     * CpAppAccessManagerを返します
     *
     * @return CpAppAccessManager
     */
    public final CpAppAccessManager getCpAppAccessManager() {
        return accessManager;
    }

    /**
     * 通信口を返します
     *
     * @return LogicManager
     */
    public final LogicManager getLogicManager() {
        return logicManager;
    }

    /**
     * MarketAuthManagerを返します
     *
     * @return MarketAuthManager
     */
    public final MarketAuthManager getMarketAuthManager() {
        return marketAuthManager;
    }

    /**
     * パッケージ名を返します
     *
     * @return パッケージ名
     */
    public final String getPackageName() {
        return mPackageName;
    }

    /**
     * 初期化処理
     *
     * @param callback コールバック
     * @param packageName パッケージ名
     * @return 処理が成功したかどうかの結果
     */
    public boolean initinalize(IOpenAppAuthorizeServiceCallback callback, String packageName) {
        // The package is set before registration so this request's result can find its callback. A
        // second call before sendResult replaces it, and callbacks registered under the earlier
        // package are then no longer matched. Always returns true.
        startApi(packageName);

        KStaticInfo.initialize(getContext());

        if (callback != null) {
            // The package name becomes the cookie that sendResult compares; a null callback only
            // skips registration, and the package is still set.
            mCallbackList.register(callback, packageName);
        }
        return true;
    }

    /**
     * パッケージ名の有効性
     * <p>
     * パッケージ名として有効か否かをチェックします
     * </p>
     *
     * @param packageName パッケージ名
     * @return true：有効なパッケージ名 false：無効なパッケージ名
     */
    public boolean isAvailablePackageName(String packageName) {
        // null check
        if (packageName == null) {
            return false;
        }
        //length check
        if ((packageName.length() == 0) || (packageName.length() > PACKAGE_NAME_MAX_LENGTH)) {
            return false;
        }

        // matches() needs the whole string to fit the pattern: "com.example.app" passes, but
        // "com.example." fails on the trailing dot. The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(PACKAGE_NAME_REGEX);
        Matcher m = pattern.matcher(packageName);
        return m.matches();
    }

    /**
     * 登録済みコールバックのうち、処理中のパッケージ名に一致するものへ結果を通知する
     *
     * @param callback 結果通知処理
     */
    public void sendResult(AuthResultCallback callback) {
        // Synchronized because RemoteCallbackList allows only one broadcast at a time, and two
        // results could otherwise begin broadcasts together.
        synchronized (mCallbackList) {
            int count = mCallbackList.beginBroadcast();
            // The loop walks the snapshot taken by beginBroadcast, so unregistering an entry
            // inside it does not shift the indexes.
            for (int i = count - 1; i >= 0; i--) {
                String cookie = (String) mCallbackList.getBroadcastCookie(i);
                if (cookie != null && cookie.equals(mPackageName)) {
                    IOpenAppAuthorizeServiceCallback item = mCallbackList.getBroadcastItem(i);
                    if (item != null) {
                        try {
                            // An exception from one client, including RemoteException, is
                            // swallowed and that entry is still unregistered, so each registration
                            // gets at most one result.
                            callback.onSendResult(item);
                        } catch (Exception e) {
                            // 通知失敗は無視する
                        }
                        mCallbackList.unregister(item);
                    }
                }
            }
            mCallbackList.finishBroadcast();
            // mPackageName is cleared after every broadcast, even when no callback matched, which
            // ends the request.
            endApi();
        }
    }

    /**
     * UI系activity開始observerを設定する
     *
     * @param observer UiStartObserver
     */
    public final void setUiStartObserver(UiStartObserver observer) {
        this.mObserver = observer;
    }

    /**
     * サーバアクセス開始
     *
     * @param tKey      ロジックタイプ
     * @param callback  コールバック
     * @param parameter ロジックパラメーター
     */
    public void startServerAccess(LogicType tKey, LogicCallback callback, LogicParameter parameter) {
        logicManager.interruptStart(tKey, callback, parameter);

    }

    /**
     * 処理開始されるUIのアクティビティを開始する
     *
     * @param intent Intent
     */
    public final void startUiActivity(Intent intent, IOpenAppAuthorizeServiceStub.ResultReceiver receiver) {
        if (mObserver != null) {
            mObserver.startUiActivity(intent, receiver);
        }
    }

    /**
     * アクティビティの起動監視
     * <p>
     * アクティビティの起動を監視します。アクティビティが一定時間内に起動されない場合
     * 指定されたイベントを発生します。
     * </p>
     *
     * @param context  コンテキスト
     * @param intent   起動するアクティビティ
     * @param listener 一定時間内に起動されない場合のイベント
     */
    public void watchStartActivity(Context context, Intent intent,
                                   StartActivityWatcher.OnFailedListener listener) {
        StartActivityWatcher.getInstance().startActivityForWatch(context,
                intent, listener);
    }

    /**
     * 端末ロックアウト(deisy連携)エラーを表示する
     *
     * @param packageName パッケージ名
     */
    public void showDeisyLockError(String packageName) {
        // Unlike the no-argument version, this goes through showActivityAuthError, so the screen
        // is watched and its result comes back to mAuthActivityResultReceiver.
        showActivityAuthError(
                packageName
                , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_DEISY_LOCK_ERROR
                , null
        );
    }

    /**
     * 端末ロックアウト(deisy連携)エラーを処理中のパッケージ名で表示する
     */
    public void showDeisyLockError() {
        // Started directly on the context, with no start watcher and no result receiver, so the
        // screen's outcome does not reach this class.
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_DEISY_LOCK_ERROR);
        context.startActivity(intent);
    }


    /**
     * 機能を実行する
     */
    public abstract void executeFunction();

    /**
     * 自動時間設定解除ダイアログを表示する
     */
    public void showAutoTimeSettingError() {
        // Like the other direct screens below, this starts on the context without the observer, so
        // no result code is returned to this class.
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_AUTO_SETTING_TIME_ERROR);
        context.startActivity(intent);
    }

    /**
     * 認証エラー画面の表示
     * <p>
     *
     * @param packageName パッケージ名
     * @param type        リクエストタイプ
     * @param param       パラメータ
     *                    <p>
     */
    public void showActivityAuthError(String packageName, ActivityAuthorizeError.REQUEST_TYPE type, LogicParameter param) {
        IOpenAppAuthorizeServiceStub.ResultReceiver receiver = mAuthActivityResultReceiver;
        Intent intent = ActivityAuthorizeError.createIntent(getContext(), packageName, KStaticInfo.usesAst(), type);//MEMO:Ast判定
        // The watcher is set before the launch. If the screen does not start in time, the request
        // fails with the code that ActivityAuthorizeError.getResultCode maps from this request
        // type.
        watchStartActivity(getContext(), intent, new StartActivityWatcher.OnFailedListener() {
            @Override
            public void onTimeOut() {
                onCallbackRequestByError(ActivityAuthorizeError.getResultCode(type));
            }
        });
        startUiActivity(intent, receiver);
    }

    /**
     * データセーバー有効状態の表示
     */
    public void showDataSaverActiveDialog() {
        // From API level 29 the data saver notice is sent through DataSaverUtil instead of the
        // error activity.
        if (29 <= Build.VERSION.SDK_INT) {
            DataSaverUtil.notifyDataSaverEnable(context);
            return;
        }

        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_DATA_SAVER_ENABLED);
        context.startActivity(intent);
    }

    /**
     * ライセンスエラーを表示する
     */
    public void showLicenseError() {
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_LICENSE_ERROR);
        context.startActivity(intent);
    }

    /**
     * メンテナンスダイアログを表示（指定IDエラー時は表示しない）
     */
    public void showMaintenanceDialog() {
        // specified id error key item check and return
        if (isSpecifiedIdErrorItem) {
            return;
        }

        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_MAINTENANCE);
        context.startActivity(intent);
    }

    /**
     * パスワード強制変更
     */
    public void showPasswordForceChangeError() {
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORCE_CHANGE);
        context.startActivity(intent);
    }

    /**
     * パスワードフォーマットエラー
     */
    public void showPasswordFormatError() {
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORMAT_ERROR);
        context.startActivity(intent);
    }

    /**
     * サービス終了を表示する
     */
    public void showServiceEnd() {
        Intent intent = ActivityAuthorizeError.createIntent(context, getPackageName(), KStaticInfo.usesAst(), ActivityAuthorizeError.REQUEST_TYPE.REQUEST_SERVICE_END);
        context.startActivity(intent);
    }

    /* PERMISSIONチェック結果 */
    public abstract void onPermissionCheckGranted();

    /**
     * サービスエラー通知
     */
    public abstract void onCallbackRequestByError(int errId);

    /**
     * 認証成功処理(ActivityAuthorizeErrorからの戻り)
     */
    public abstract void onAuthorizeSuccess();

    /**
     * BravoVelTokenを取得する
     */
    private void showBravoVelTokenGettingActivity() {
        //アクティビティ起動する前に、認証済みかをチェック
        MarketAuthManager marketAuthManager = new MarketAuthManager();
        // A fresh MarketAuthManager is built and initialized for this check, separate from the one
        // passed to the constructor.
        marketAuthManager.initialize(context);
        new AuthChecker(true).isAuthorized(context, marketAuthManager, new AuthChecker.AuthCallback() {
            @Override
            public void onCheck(boolean isAuthorized) {
                if (isAuthorized) {
                    // If already authorized, this acts as a successful token result with a null
                    // bundle and skips the screen. mBravoVelTokenReceiver never reads the bundle.
                    mBravoVelTokenReceiver.onReceive(context, 0, null);
                } else {
                    // The CP key and secret are passed to the token screen. If the screen does not
                    // start in time, the request fails as -40.
                    Intent intent = ActivityGetBravoVelToken.createIntent(getContext(), DataAccessor.getCpKey(context), DataAccessor.getCpSecret(context));
                    watchStartActivity(getContext(), intent, new StartActivityWatcher.OnFailedListener() {
                        @Override
                        public void onTimeOut() {
                            onCallbackRequestByError(-40);
                        }
                    });
                    startUiActivity(intent, mBravoVelTokenReceiver);
                }
            }
        });
    }

    /**
     * アカウント追加画面を呼び出す
     */
    private void showAddAccountActivity() {
        // Uses the token screen's receiver, so a 0 result from adding an account also continues
        // into loadDeviceInfo. No start watcher is set, so a launch that never happens reports
        // nothing.
        Intent intent = ActivityGetBravoVelToken.createIntentForAddAccount(getContext(), DataAccessor.getCpKey(context), DataAccessor.getCpSecret(context));
        startUiActivity(intent, mBravoVelTokenReceiver);
    }

    /**
     * バージョンチェックの結果を取得する
     *
     * @param param LogicParameter
     * @return true：バージョンアップ必須
     */
    private boolean checkVersion(LogicParameter param) {
        // A missing KEY_VERSIONUP_MUST counts as no mandatory update.
        return getBoolean(param, "KEY_VERSIONUP_MUST");
    }

    /**
     * API開始
     *
     * @param packageName パッケージ名
     */
    private void startApi(String packageName) {
        mPackageName = packageName;
    }

    /**
     * CPキーとCPシークレットのバリデーションを行う
     *
     * @param context context
     * @return true：バリデーションOK  false：バリデーションNG
     */
    public boolean checkCpKeyAndCpSecret(Context context) {
        return DataAccessor.checkCpKeyAndCpSecret(context);
    }

    /**
     * UI系activity開始observer
     */
    public static interface UiStartObserver {
        /**
         * The implementer launches the intent and passes the activity's result code to the
         * receiver; every step here that waits on a screen's result depends on this.
         */
        public void startUiActivity(Intent intent, IOpenAppAuthorizeServiceStub.ResultReceiver receiver);
    }

    public interface AuthResultCallback {
        /**
         * Called by sendResult once per matching callback, and anything it throws is caught there.
         */
        void onSendResult(IOpenAppAuthorizeServiceCallback callback) throws RemoteException;
    }

    public interface KslCheckCallBack {
        /**
         * Called by checkKsl only after the KSL file check has passed.
         */
        void onSuccess();
    }

    /**
     * サーバアクセス結果の共通コールバック
     */
    public abstract class AuthorizeLogicCallback implements LogicCallback {

        /**
         * タスク中断時処理
         */
        public final void taskCancelCallback(LogicType type, LogicParameter param) {
            // 継続可能な例外かを取得
            Boolean isContinuableException = (Boolean) param.get("KEY_TELEGRAM_CONTINUABLE_EXCEPTION");
            // A continuable exception takes priority over the result code and ends the request as
            // -1.
            if (isContinuableException != null && isContinuableException) {
                onCallbackRequestByError(-1);
                return;
            }
            // Then 599 becomes -3, 534, 579 and 578 open their error screens, and every other code
            // goes to the subclass through onUncaughtError.
            int errId = param.getResultCode();

            if (599 == errId) {
                //Retry Limit Over
                onCallbackRequestByError(-3);
            } else if (534 == errId) {
                //CaptchaAuth
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_CAPTCHA_ERROR
                        , null
                );
            } else if (579 == errId) {
                //パスワード強制変更
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORCE_CHANGE
                        , null
                );
            } else if (578 == errId) {
                //パスワードフォーマットエラー
                showActivityAuthError(
                        mPackageName
                        , ActivityAuthorizeError.REQUEST_TYPE.REQUEST_PW_FORMAT_ERROR
                        , null
                );
            } else {
                onUncaughtError(type, param);
            }

        }

        /**
         * エラーが発生した際の通知を受け取る
         *
         * @param type    ロジック種別
         * @param param パラメータ
         */
        public abstract void onUncaughtError(LogicType type, LogicParameter param);
    }
}
