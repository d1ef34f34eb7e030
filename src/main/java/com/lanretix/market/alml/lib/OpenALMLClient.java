/*
 * Binds to a licence service in either the market app or a fallback app, forwards licence and
 * EZ-number requests to it, and hands results to caller callbacks. bind picks the target through
 * ApiUtil and calls bindService. Requests pass through executeAsync, which runs them at once if
 * connected, parks them while connecting, or fails them with -99. onServiceConnected runs the
 * parked request. Results come back on one of two binder stubs, which forward them to static
 * caller callbacks. unbind resets everything.
 */
package com.lanretix.market.alml.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanretix.market.alml.service.IAppAuthorizeService;
import com.lanretix.market.alml.service.IAppAuthorizeServiceCallback;
import com.lanretix.market.alml.service.IOpenAppAuthorizeService;
import com.lanretix.market.alml.service.IOpenAppAuthorizeServiceCallback;

import java.util.Map;

/**
 * OpenALMLClient.
 * <p>
 * OpenALMLClient は、アプリ提供者がアプリを公式マーケットで配信する際に使用する、ライブラリのクラスです。<br>
 * 利用者は公式マーケットApkとの接続にライセンス認証サービス・コネクトサービスを利用できます。<br>
 * 本クラス利用時は公式マーケットApkのサポートバージョンに注意して利用してください。<br>
 * </p>
 */
public class OpenALMLClient extends ALMLClientBase {

    /**
     * IEZNumberCallback EZ番号結果通知用.
     */
    public interface IEZNumberCallback {
        /**
         * EZ番号取得結果通知.
         * <p>
         * EZ番号を取得するメソッド実行の結果通知を行います.<br>
         * </p>
         * @param resultCode メソッド実行の結果
         * @param ezNo EZ番号
         * @param authResult EZ番号認証結果
         */
        public void onGetEZNumberResult(int resultCode, String ezNo,
                Map<String, Object> authResult);
    }

    /**
     * IALMLClientCallback 照合結果通知.
     * <p>
     * ライセンス照合結果通知を行います。<br>
     * </p>
     */
    public interface IALMLClientCallback {
        /**
         * ライセンス照合結果通知.
         * <p>
         * ライセンス照合を行いたいクライアントアプリケーションへ、<br>
         * ライセンス照合結果を通知します。<br>
         * </p>
         */
        public void onAuthorizeLicenseResult(int resultCode, String receipt,
                String signature, Map<String, Object> authResult);
    }
    /** 排他用ロック */
    private final static Object lock = new Object();

    /** サービス接続通知インターフェース */
    public interface ServiceConnectionCallback {
        /**
         * 接続成功時に実行する
         */
        public void onConnect();

        /** @param e:エラーコード */
        public void onError(int e);
    }

    /**
     * 接続状態
     */
    public enum CONNECTION_STATUS {
        /** 未接続 */
        DISCONNECT,
        /** 接続中 */
        CONNECTING,
        /** 接続完了 */
        CONNECTED,
    }

    /** マーケットオープン版のコネクションライブラリ */
    private IOpenAppAuthorizeService mAuthService;

    /** マーケットApkのコネクションライブラリ */
    private IAppAuthorizeService mMarketAuthService;

    /** バインド済みか */
    private boolean isBind = false;

    /** 設定してあるバインド先 */
    private String bindApp = null;

    /** 接続状態の保持クラス */
    private CONNECTION_STATUS mConnectionStatus = CONNECTION_STATUS.DISCONNECT;

    /** サービスの自動再バインド */
    private boolean isAutoServiceBind = false;

    /**
     * コンテキスト.
     */
    private Context context;

    /** サービスのコネクション */
    private ServiceConnection mServiceConnection = new AuthServiceConnection();

    /** サービスのハンドラ */
    private Handler handler = new Handler();

    /**
     * 実行結果通知コールバック保持.
     */
    private static IALMLClientCallback licenceCallback;

    /**
     * EZ認証結果通知コールバック保持.
     */
    private static IEZNumberCallback ezNumberCallback;

    /**
     * 再実行通知インターフェース.
     * <p>
     * コネクションの接続/切断検知、通信失敗時などに通知する.
     * </p>
     */
    public interface ExecuteCallback {
        /**
         * 接続成功時に実行する.
         */
        public void onExecute();

        /**
         * 接続失敗時に実行する.
         *
         * @param e エラーコード
         */
        public void onError(int e);
        /**
         * リターン先を設定する.
         */
        public void onSetCpCallback();
    }

    /**
     * マーケットの返却値をOpenLibの返却値に変換する(-5を-6に変換).
     *
     * @param connectionStatus マーケットの返却値
     *
     * @return 変換後の返却値
     */
    private int convertClientResultCode(int connectionStatus) {

        // Maps a market result code to the code this library returns: -5 becomes -6, and every
        // other value, such as 0, passes through unchanged.
        int returnIntResult = connectionStatus;

        if (-5 == connectionStatus) {
            returnIntResult = -6;
        }

        return returnIntResult;
    }

    /**
     * 接続状態に応じたActionの実行
     * @param callback ActionCallback
     */
    private void executeAsync(ExecuteCallback callback) {
        // The handler was created with new Handler() when the client was built, so this runnable
        // runs on that thread's looper and not on the caller's thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    // The caller callback is stored in its static field before the connection is
                    // checked, so it is in place even when the request then fails.
                    callback.onSetCpCallback();
                    //接続先がマーケットアプリか
                    IInterface service;
                    // bindApp decides which of the two interfaces is used, so bind must have
                    // chosen a target before this lookup.
                    if(isMarketInstallDevice(bindApp)) {
                        service = mMarketAuthService;
                    } else {
                        service = mAuthService;
                    }
                    // There are three cases: a service exists and the request runs now; bind was
                    // called and the service has not connected yet, so the request is parked for
                    // onServiceConnected; or nothing is connected, which gives -99.
                    if (null != service) {
                        ((AuthServiceConnection) mServiceConnection).setConnectionCallback(callback);
                        callback.onExecute();
                    } else if ((null == service)
                            && (CONNECTION_STATUS.CONNECTING == mConnectionStatus)) {
                        //既にBIND呼び出し済みで接続待ちの状態の場合は通知だけ登録して返す
                        ((AuthServiceConnection)mServiceConnection).setConnectionCallback(callback);
                    } else {
                        // 未接続
                        callback.onError(-99);
                        // Marking DISCONNECT makes the next bind call choose its target again
                        // through ApiUtil.
                        mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                    }
                }
            }
        });
    }

    /** サービス開始元のIntentを生成 */
    private Intent getStartServiceIntent(String targetPackage) {
        Intent intent;
        // The action is the interface's class name. setPackage restricts the intent to the target
        // app, as bindService requires for an implicit action.
        if("com.lanretix.market".equals(targetPackage)) {
            intent = new Intent(IAppAuthorizeService.class.getName());
        } else {
            intent = new Intent(IOpenAppAuthorizeService.class.getName());
        }
        intent.setPackage(targetPackage);
        return intent;
    }

    /** 接続先のアプリがマーケットアプリかチェックする */
    private boolean isMarketInstallDevice(String targetPackage) {
        // Null or empty counts as not the market, so the fallback interface is picked.
        if (TextUtils.isEmpty(targetPackage)) {
            return false;
        }

        if("com.lanretix.market".equals(targetPackage)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int bind(Context context) {
        int bindResult;
        this.context = context;
        try {
            //接続中の場合は既存の接続先を使う
            String targetApp = bindApp;
            // The target is chosen again when nothing is bound or the connection is down.
            // Otherwise the stored bindApp is reused, so repeated binds while connecting or
            // connected stay on the same app.
            if ((false == isBind) || (CONNECTION_STATUS.DISCONNECT == mConnectionStatus)) {
                targetApp = ApiUtil.getBindApp(context);
            }

            if (TextUtils.isEmpty(targetApp)) {
                // 接続先なし
                bindResult = -1;
            } else {
                // tmp is always DISCONNECT, so a failed bindService leaves the status
                // disconnected, whatever it was before.
                CONNECTION_STATUS tmp = CONNECTION_STATUS.DISCONNECT;
                if (CONNECTION_STATUS.DISCONNECT == mConnectionStatus) {
                    mConnectionStatus = CONNECTION_STATUS.CONNECTING;
                }

                // BIND_AUTO_CREATE starts the remote service if it is not running. bindService
                // returns false when no matching service can be bound.
                final boolean isOk = context.bindService(getStartServiceIntent(targetApp), mServiceConnection, Context.BIND_AUTO_CREATE);
                // isBind and bindApp are recorded whether or not bindService succeeded, so a later
                // unbind still calls unbindService for this connection.
                isBind = true;
                bindApp = targetApp;

                if (isOk) {
                    bindResult = 0;
                } else {
                    mConnectionStatus = tmp;
                    // バインドサービス失敗
                    bindResult = -99;
                }
            }

        } catch (SecurityException e) {
            // bindService throws SecurityException when the caller is not allowed to bind. That
            // case is returned as -2.
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
            bindResult = -2;
        }

        return bindResult;
    }

    /**
     * ライセンス照合.
     * <p>
     * 接続先のサービスにライセンス照合を要求する。<br>
     * 結果は{@link IALMLClientCallback}コールバックで通知される。<br>
     * </p>
     *
     * @param packageName 照合対象のアプリ名
     * @param callback ライセンス照合のコールバック
     * @param seed シード
     */
    public void authorizeLicense(final String packageName,
            final IALMLClientCallback callback, final String seed) {

        // A null callback is rejected at once on the caller's thread, before anything is posted.
        if (null == callback) {
            throw new NullPointerException();
        }
        executeAsync(new ExecuteCallback() {
            @Override
            public void onError(int connectionStatus) {
                ((AuthServiceConnection) mServiceConnection).setConnectionCallback(null);
                // The parked request is cleared first, so a later connect or disconnect event
                // cannot report to this caller a second time.
                callback.onAuthorizeLicenseResult(connectionStatus, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    if(isMarketInstallDevice(bindApp)) {
                        // Each target has its own method and its own result stub. The market path
                        // uses the open variant and the market stub.
                        mMarketAuthService.authorizeLicenseOpen(packageName, marketLibraryCallback, seed);
                    } else {
                        mAuthService.authorizeLicense(packageName, libraryCallback, seed);
                    }
                } catch (DeadObjectException e) {
                    // 呼び出し時に接続が解除された場合は未接続状態にする.
                    onError(-99);
                    // A DeadObjectException means the remote process is gone, so besides the error
                    // the client is marked disconnected and the next bind chooses its target
                    // again.
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    // リモート呼び出し失敗.
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                // The field is static, so a newer request or another client instance replaces the
                // callback that results are sent to.
                licenceCallback = callback;
            }
        });
    }

    /**
     * ez番号取得処理.
     * <p>
     * EZ番号を取得し、コールバックで通知する
     * </p>
     * @param packageName 送出元のパッケージ名
     * @param callback 結果通知コールバック
     */
    public void getEZNumber(final String packageName,
            final IEZNumberCallback callback) {
        if (null == callback) {
            throw new NullPointerException();
        }
        // Follows the same flow as authorizeLicense. Here DeadObjectException, a subclass of
        // RemoteException, also gives -99, and the status is left unchanged.
        executeAsync(new ExecuteCallback() {
            @Override
            public void onError(int connectionStatus) {
                ((AuthServiceConnection) mServiceConnection).setConnectionCallback(null);
                callback.onGetEZNumberResult(connectionStatus, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    if(isMarketInstallDevice(bindApp)) {
                        mMarketAuthService.getEZNumber(packageName, marketLibraryCallback);
                    } else {
                        mAuthService.getEZNumber(packageName, libraryCallback);
                    }
                } catch (RemoteException e) {
                    // リモート呼び出し失敗.
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                // Also static, so only the most recent EZ-number callback receives results.
                ezNumberCallback = callback;
            }
        });
    }

    @Override
    public void unbind() {
        // Does nothing when not bound, so calling it twice is harmless.
        if (isBind) {
            // Uses the context stored by the last bind call.
            context.unbindService(mServiceConnection);
            mAuthService = null;
            mMarketAuthService = null;
            // With the static callbacks cleared, any result still on its way from the service is
            // dropped by the null checks in the stubs.
            licenceCallback = null;
            ezNumberCallback = null;
            //接続コールバックを解除
            ((AuthServiceConnection) mServiceConnection).setConnectionCallback(null);
            isBind = false;
            bindApp = null;
            // Together with bindApp cleared, this makes the next bind choose its target from
            // scratch.
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
        }
    }

    /**
     * OpenLibrary接続用のコールバック.
     */
    private IOpenAppAuthorizeServiceCallback.Stub libraryCallback = new IOpenAppAuthorizeServiceCallback.Stub() {

        @Override
        public void onAuthorizeLicenseResult(int resultCode, String receipt,
                String signature, Map result) {

            // A result is forwarded only while a caller callback is stored. The parked request is
            // cleared first, so a later disconnect does not report an error for a request that
            // already finished.
            if( null !=  licenceCallback ) {
                ((AuthServiceConnection)mServiceConnection).setConnectionCallback(null);
                licenceCallback.onAuthorizeLicenseResult(resultCode, receipt, signature, result);
            }

        }

        @Override
        public void onGetEZNumberResult(int resultCode, String userId,
                Map authResult) {

            // Works the same way for EZ-number results. authResult is handed on as it arrived.
            if (null != ezNumberCallback) {
                ((AuthServiceConnection)mServiceConnection).setConnectionCallback(null);
                ezNumberCallback.onGetEZNumberResult(resultCode, userId, authResult);
            }

        }

    };

    /**
     * 公式マーケットアプリ接続用コールバック.
     */
    private IAppAuthorizeServiceCallback.Stub marketLibraryCallback = new IAppAuthorizeServiceCallback.Stub() {

        @Override
        public void onAuthorizeLicenseResult(int resultCode, String receipt,
                String signature, Map result) {
            // For example, a market result of -5 reaches the caller as -6.
            int open_resultCode = convertClientResultCode(resultCode);
            if(null !=  licenceCallback ) {
                ((AuthServiceConnection)mServiceConnection).setConnectionCallback(null);
                licenceCallback.onAuthorizeLicenseResult(open_resultCode, receipt, signature, result);
            }
        }

        // The market interface's other result methods are empty, so any such results are ignored.
        @Override
        public void onGetBravoVelTokenResult(int resultCode, String authToken, String remainingTime,
                Map authResult) {
        }

        @Override
        public void onConfirmReceiptResult(int resultCode, String receipt, String signature,
                Map result) {
        }

        @Override
        public void onIssueReceiptResult(int resultCode, String receipt, String signature,
                Map result) {
        }

        @Override
        public void onSetItemValidityResult(int resultCode, Map result) {
        }

        @Override
        public void onUpdateReceiptResult(int resultCode, String oldReceipt, String newReceipt,
                Map result) {
        }

        @Override
        public void onJoinMonthlyAccountResult(int resultCode, Map result) {
        }

        @Override
        public void onResignMonthlyAccountResult(int resultCode, Map result) {
        }

        @Override
        public void onGetEZNumberResult(int resultCode, String userId,
                Map authResult) {
            int open_resultCode = convertClientResultCode(resultCode);
            if (null != ezNumberCallback) {
                ((AuthServiceConnection)mServiceConnection).setConnectionCallback(null);
                ezNumberCallback.onGetEZNumberResult(open_resultCode, userId, authResult);
            }
        }

    };

    /** サービス接続用クラス */
    public class AuthServiceConnection implements ServiceConnection {
        /** コールバック */
        private ExecuteCallback mConnectionCallback;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (lock) {
                // Stays CONNECTING until the binder turns into a usable interface.
                mConnectionStatus = CONNECTION_STATUS.CONNECTING;

                //接続先がマーケットアプリか
                IInterface service;
                if(isMarketInstallDevice(bindApp)) {
                    // The generated asInterface returns null for a null binder, and that leads to
                    // the error branch below.
                    mMarketAuthService = IAppAuthorizeService.Stub.asInterface(binder);
                    service = mMarketAuthService;
                } else {
                    mAuthService = IOpenAppAuthorizeService.Stub.asInterface(binder);
                    service = mAuthService;
                }

                if (null != service) {
                    mConnectionStatus = CONNECTION_STATUS.CONNECTED;
                    //接続待ちの処理があれば実行する
                    if (null != mConnectionCallback) {
                        // Runs the request parked by executeAsync while still holding the lock.
                        // The callback stays set until a result, an error, or unbind clears it.
                        mConnectionCallback.onExecute();
                    }
                } else {
                    if (null != mConnectionCallback) {
                        // A parked request is failed with -99 when the interface could not be
                        // obtained.
                        mConnectionCallback.onError(-99);
                    }
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the service's process goes away, while the binding itself
            // remains. A parked request receives -98, and both interfaces are cleared so that new
            // requests wait or fail.
            if (null != mConnectionCallback) {
                mConnectionCallback.onError(-98);
            }

            mAuthService = null;
            mMarketAuthService = null;
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
        }

        /**
         * コールバック
         * @param connectionCallback コールバック
         */
        public void setConnectionCallback(ExecuteCallback connectionCallback) {
            // Set by executeAsync, and cleared by result delivery, errors, and unbind.
            mConnectionCallback = connectionCallback;
        }
    };
}
