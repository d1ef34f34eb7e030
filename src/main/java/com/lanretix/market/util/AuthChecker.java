/*
 * Decides whether the device holds usable market-login credentials and reports the answer through
 * an AuthCallback posted to the main thread. isAuthorized calls getInfo to load protected data and
 * the stored IDs, and fetches a BravoVel token only when the device auth type is 2. It then does
 * one of three things: refreshes the existing market auth, reloads it through getMarketAuth using
 * the token, or wipes the stored credentials with clearAuth. Per-check state lives in instance
 * fields that later calls overwrite. showAuthenticationScreen is a separate path that, on type-2
 * devices, reports ABORT_OLD_AST to an AuthListener.
 */
package com.lanretix.market.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lanretix.market.auth.BravoVelTokenAccessWrapper;
import com.lanretix.market.data.DataAccessor;
import com.lanretix.market.data.DataManager;
import com.lanretix.market.device.MarketAuthManager;
import com.lanretix.market.device.ProtectedDataManager;
import com.lanretix.market.dialog.DialogCallback;
import com.lanretix.market.dialog.DialogManagerBase;
import com.lanretix.market.dialog.DialogParameter;
import com.lanretix.market.exception.CriticalException;
import com.lanretix.market.logic.LogicManager;
import com.lanretix.market.logic.LogicParameter;
import com.lanretix.market.logic.LogicType;

/**
 * 認証情報管理クラス
 * 認証情報の有無を判断するクラス
 */
public class AuthChecker {
    private static final String TAG = "SILENT_APP_UPDATE";
    private Context mContext;
    private DialogManagerBase mDialogManager;
    private MarketAuthManager mMarketAuthManager;
    private AuthListener mListener = null;
    private boolean mConfirmBu = false;
    private boolean mSilentMode = false;
    /**
     * Holds the token from the last getBravoVelToken call. It is set to an empty string on any
     * fetch failure, so isAuthorized treats a failed fetch and a missing token alike through
     * TextUtils.isEmpty.
     */
    private String mBravoVelToken = null;
    /**
     * When true, getMarketAuth marks every market-auth request as background-domain. Unlike the
     * silent flag, this flag is not cleared after use.
     */
    private boolean mIsBgDomain = false;

    private String mAliasBravoVelId = null;
    private String mBravoVelPassword = null;
    private String mLastAliasBravoVelId = null;

    /** システムのauID */
    private String mSystemBravoVelId = null;

    /** 現在保持しているマケログインアカウント */
    private String mMarketAuth = null;

    /**
     * Main-thread handler. Every AuthCallback and AuthListener notification is posted through it,
     * so those callbacks run on the UI thread.
     */
    private Handler mHandler = null;



    /**
     * Only the main-looper handler is created here. Every other field keeps its default until
     * isAuthorized or showAuthenticationScreen fills it.
     */
    public AuthChecker() {
        mHandler  = new Handler(Looper.getMainLooper());
    }

    /**
     * Must be called before isAuthorized reaches getMarketAuth, or the flag is missing from that
     * request.
     */
    public void setmIsBgDomain(boolean isBgDomain) {
        this.mIsBgDomain = isBgDomain;
    }


    /**
     * 認証済みかチェック
     * @param context
     * @param marketAuthManager
     * @param callback
     */
    public void isAuthorizedWithoutReload(Context context, MarketAuthManager marketAuthManager, AuthCallback callback) {
        // Passes isNeedCleansing as false. When the quick refresh path does not apply, the stored
        // credentials are cleared instead of being reloaded with the token.
        isAuthorized(context, marketAuthManager, false, callback);
    }

    /**
     * 認証済みかチェック
     * @param context
     * @param marketAuthManager
     * @param callback
     */
    public void isAuthorized(Context context, MarketAuthManager marketAuthManager, AuthCallback callback) {
        // Passes isNeedCleansing as true. A type-2 device that has a token then reloads market
        // auth through getMarketAuth before the credentials are cleared.
        isAuthorized(context, marketAuthManager, true, callback);
    }

    /**
     * Shared body of both public checks. The result reaches the caller through postOnCheck, not as
     * a return value.
     */
    private void isAuthorized(Context context, MarketAuthManager marketAuthManager, boolean isNeedCleansing, AuthCallback callback) {

        mContext = context;
        mMarketAuthManager = marketAuthManager;
        // Silent mode stops getBravoVelToken from showing the permission dialog. getMarketAuth also
        // applies it to the next market-auth request and then clears it, so only one request runs
        // silently.
        mSilentMode = true;

        // au ID設定が無効の場合は何もせずに終了
        if (!KPackageManager.isBravoVelIdSettingEnabled(context)) {
            // Early exit: the callback still receives false on the main thread, and stored
            // credentials are left untouched.
            postOnCheck(callback, false);
            return;
        }

        KLog.beginProcess("認証情報の確認", null);
        KLog.beginProcess("AuthChecker", "AuthChecker#isAuthorized() 処理開始");
        KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理開始");

        // Before this block runs, getInfo sets mSystemBravoVelId and mMarketAuth to non-null
        // values. On type-2 devices it also fills mBravoVelToken.
        getInfo(context, marketAuthManager, new Runnable() {
            @Override
            public void run() {

                int deviceAuthType = ProtectedDataManager.getInstance().getDeviceAuthType(mContext);

                // auIDとマーケット認証情報が両方設定されているかチェック
                boolean isMatchMarketAcAndBravoVel = !TextUtils.isEmpty(mSystemBravoVelId) && !TextUtils.isEmpty(mMarketAuth);

                KLog.beginProcess("認証情報の確認", null);
                KLog.beginProcess("au ID設定状況の確認", null);

                // au IDの設定状態をチェック
                // マケログインの設定端末かつマケアカ設定済み
                // かつ、bravoVelTokenが変更されていない場合は認証情報更新呼び出し
                if (isMatchMarketAcAndBravoVel
                && deviceAuthType == 2
                && !DataManager.getInstance().isChangedBravoVelToken(mContext)) {

                    // Fast path: both IDs are present, the type is 2 and the token is unchanged.
                    // If updateMarketAuth returns true, success is posted right here; otherwise
                    // only the listener's onSuccess or onError posts the result.
                    LogicManager logicManager = new LogicManager();
                    logicManager.initialize(mContext);
                    if (!mMarketAuthManager.updateMarketAuth(
                            new MarketAuthManager.MarketAuthListener() {

                                @Override
                                public void onSuccess() {
                                    KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理終了(認証成功)");
                                    KLog.endProcess("AuthChecker", "AuthChecker#isAuthorized() 処理終了(認証成功)");
                                    postOnCheck(callback, true);
                                }

                                @Override
                                public void onError(LogicType type, int errCode,
                                                    LogicParameter parameter) {
                                    KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理終了(認証失敗)");
                                    KLog.endProcess("AuthChecker", "AuthChecker#isAuthorized() 処理終了(認証失敗)");
                                    postOnCheck(callback, false);
                                }
                            }, logicManager)) {
                        KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理終了(認証成功)");
                        KLog.endProcess("AuthChecker", "AuthChecker#isAuthorized() 処理終了(認証成功)");

                        postOnCheck(callback, true);
                    }
                    // Returning here skips the clearing step below, whatever updateMarketAuth
                    // answered.
                    return;

                } else if (isNeedCleansing && deviceAuthType == 2) {
                    // Reload path, reached only when the fast path did not apply and cleansing is
                    // on. An empty token, which is the value set on any fetch failure, falls
                    // through to clearAuth.
                    if (!TextUtils.isEmpty(mBravoVelToken)) {
                        // CheckAuthListener clears the credentials and posts false on error. On
                        // success it re-reads both IDs and posts whether both are present.
                        getMarketAuth(new CheckAuthListener(callback));
                        // This end-of-process log is written as soon as the request starts, not
                        // when its listener fires.
                        KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理終了(MarketAuth更新)");
                        KLog.endProcess("AuthChecker", "AuthChecker#isAuthorized() 処理終了(MarketAuth更新)");
                        return;
                    } else {
                        KFileUtil.dumpAppLog("AuthChecker#isAuthorized() 処理終了(au one Token無しエラー))");
                    }
                }

                // Fallback for every other case, such as a device whose type is not 2,
                // isAuthorizedWithoutReload missing the fast path, or an empty token. The stored
                // ID, update interval, market auth and password are wiped, and false is posted.
                clearAuth();
                KFileUtil.dumpAppLog("AuthChecker#isAuthorized() - MarketAuth削除");
                postOnCheck(callback, false);
                KLog.endProcess("AuthChecker", "AuthChecker#isAuthorized() 処理終了(認証失敗)");

            }
        });
    }

    /**
     * Writes null to the stored ID, the update interval, the saved market auth and the password,
     * then logs the saved data. Relies on mContext having been set by an earlier isAuthorized
     * call.
     */
    private void clearAuth() {

        ProtectedDataManager pdm = ProtectedDataManager.getInstance();
        {
            pdm.SaveId(mContext, null);
        }
        DataManager.getInstance().setMarketAuthUpdateInterval(null);
        MarketAuthManager.saveMarketAuth(mContext, null);
        DataManager.getInstance().setBravoVelPassword(null);

        DataManager.getInstance().ShowLogSaveData(mContext, "認証情報削除");
    }

    /**
     * BravoVelTokenを取得する。
     * @param context
     * @param runnable
     */
    private void getBravoVelToken(final Context context, final Runnable runnable) {

        KLog.beginProcess("AuthChecker", "AuthChecker#getBravoVelToken() 処理開始");
        KFileUtil.dumpAppLog("AuthChecker#getBravoVelToken() 処理開始");

        String authKey = DataAccessor.getCpKey(context);
        String secret = DataAccessor.getCpSecret(context);

        BravoVelTokenAccessWrapper.getBravoVelToken(context, new BravoVelTokenAccessWrapper.BravoVelTokenCallback() {

            @Override
            public void onSuccess(String token) {

                // Stored before the continuation runs, because the continuation in isAuthorized
                // reads it.
                mBravoVelToken = token;

                KFileUtil.dumpAppLog("AuthChecker#getBravoVelToken() 処理終了");
                KLog.endProcess("AuthChecker", "AuthChecker#getBravoVelToken() 処理終了");

                runnable.run();
            }

            @Override
            public void onError(int error) {

                // Error 6 shows the permission dialog only when not silent and when the context is
                // a FragmentActivity. isAuthorized turns silent mode on before the token fetch, so
                // on that path this dialog is skipped.
                if ((error == 6)
                        && (!mSilentMode)
                        && (mContext instanceof FragmentActivity)) {

                    new SelfPermissionChecker(
                            new SelfPermissionChecker.CheckCallback() {
                                @Override
                                public void onResult(boolean isPermissionError) {

                                    // The continuation waits until the dialog reports back,
                                    // whatever its result. The token is set empty so isAuthorized
                                    // treats it as missing.
                                    mBravoVelToken = "";

                                    runnable.run();

                                    KFileUtil.dumpAppLog("AuthChecker#getBravoVelToken() 処理終了(au one Token取得失敗)");
                                    KLog.endProcess("AuthChecker", "AuthChecker#getBravoVelToken() 処理終了(au one Token取得失敗)");
                                }
                            }).showPermissionNotGrantDialogApi((FragmentActivity) mContext);
                } else {
                    mBravoVelToken = "";

                    KFileUtil.dumpAppLog("AuthChecker#getBravoVelToken() 処理終了(au one Token取得失敗)");
                    KLog.endProcess("AuthChecker", "AuthChecker#getBravoVelToken() 処理終了(au one Token取得失敗)");

                    runnable.run();
                }
            }
        }, authKey, secret, false, mSilentMode);
    }

    /**
     * Loads protected data without letting a CriticalException escape; the IDs are read either way
     * and null values become empty strings. The continuation runs directly, or only after the
     * token fetch when the device auth type is 2.
     */
    private void getInfo(Context context, MarketAuthManager marketAuthManager, Runnable runnable) {
        ProtectedDataManager pdm = ProtectedDataManager.getInstance();
        try {
            pdm.loadProtectedData(context);
        } catch (CriticalException e1) {
        }

        mMarketAuthManager = marketAuthManager;

            // CoreManagerのID情報を取得
            mSystemBravoVelId = pdm.getBravoVelId();
            if (mSystemBravoVelId == null) {
                mSystemBravoVelId = "";
            }

            // AMAのアカウント情報を取得
            mMarketAuth = mMarketAuthManager.getMarketAuth();
            if (mMarketAuth == null) {
                mMarketAuth = "";
            }

            // 端末認証タイプの取得
            int deviceAuthType = pdm.getDeviceAuthType(context);

        // マーケットログイン設定済みの場合
        if (deviceAuthType == 2) {
                // The token is fetched only here. For other types, mBravoVelToken keeps whatever
                // value it had before.
                getBravoVelToken(context, runnable);
        } else {
            runnable.run();
        }

    }

    /**
     * マーケット認証情報を取得する。
     * @param listener
     */
    private void getMarketAuth(MarketAuthManager.MarketAuthListener listener) {

        KLog.beginProcess("AuthChecker", "AuthChecker#getMarketAuth() 処理開始");
        KFileUtil.dumpAppLog("AuthChecker#getMarketAuth() 処理開始");

        LogicManager logicManager = new LogicManager();
        logicManager.initialize(mContext);
        LogicParameter param = mMarketAuthManager.createGetMarketAuthParam(mAliasBravoVelId, mBravoVelPassword, false);

        // サイレントモードは一度だけ適用する
        if (mSilentMode) {
            param.isSilentMode = true;
            mSilentMode = false;
        }
        // The background-domain flag is copied onto every request for as long as mIsBgDomain stays
        // true.
        if (mIsBgDomain) {
            param.isBgDomain = true;
        }
        // The result reaches the listener. The log lines below run as soon as loadMarketAuth
        // returns.
        mMarketAuthManager.loadMarketAuth(mContext, listener, logicManager, param, false);

        KLog.endProcess("AuthChecker", "AuthChecker#getMarketAuth() 処理終了");
        KFileUtil.dumpAppLog("AuthChecker#getMarketAuth() 処理終了");
    }

    /**
     * Posts to the main thread and checks mListener there, so a null listener drops the error
     * without any report.
     */
    private void onError(final ErrorType type, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(type, code);
                }
            }
        });
    }

    /**
     * Posts callback.onCheck to the main thread and skips a null callback. The process-end log
     * below is written immediately, before the posted runnable runs.
     */
    private void postOnCheck(final AuthCallback callback, final boolean isAuthorized) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCheck(isAuthorized);
                }
            }
        });
        KLog.endProcess("au ID設定状況の確認", null);
    }

    public interface AuthCallback {

        /**
         * 認証状態と結果を返す
         * @param isAuthorized 認証済みの場合はtrue
         */
        void onCheck(boolean isAuthorized);
    }

    /**
     * Used by the reload path. After a reported success it re-reads both IDs and treats the device
     * as authorized only when both are non-empty. Example: if the reload succeeds but
     * getMarketAuth returns an empty value, the credentials are cleared and false is posted.
     */
    public class CheckAuthListener implements MarketAuthManager.MarketAuthListener {
        private AuthCallback mCallback;

        public CheckAuthListener(AuthCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onError(LogicType type, int errCode, LogicParameter parameter) {
            clearAuth();

            postOnCheck(mCallback, false);
        }

        @Override
        public void onSuccess() {
            // CoreManagerのID情報を取得
            mSystemBravoVelId = ProtectedDataManager.getInstance().getBravoVelId();

            // AMAのアカウント情報を取得
            mMarketAuth = mMarketAuthManager.getMarketAuth();

            // auIDとマーケット認証情報が両方設定されているかチェック
            boolean isMatchMarketAcAndBravoVel = !TextUtils.isEmpty(mSystemBravoVelId) && !TextUtils.isEmpty(mMarketAuth);

            if (!isMatchMarketAcAndBravoVel) {
                clearAuth();
            }
            postOnCheck(mCallback, isMatchMarketAcAndBravoVel);
        }
    }

    /**
     * コンストラクタ
     */
    public AuthChecker(boolean isSilent) {
        mHandler  = new Handler(Looper.getMainLooper());
    }


    /**
     * 再認証
     *
     * @param activity
     * @param marketAuthManager
     * @param dialogManager
     * @param listener
     * @param isAstRequested
     */
    public void showAuthenticationScreen(
            Activity activity,
            MarketAuthManager marketAuthManager,
            DialogManagerBase dialogManager,
            AuthListener listener,
            boolean isAstRequested) {

        // These fields are shared with the isAuthorized path, so a later call on either path
        // overwrites them.
        mContext = activity;
        mMarketAuthManager = marketAuthManager;
        mDialogManager = dialogManager;
        mListener = listener;

        showAuthenticationScreen(isAstRequested);
    }

    private void showAuthenticationScreen(boolean isAstRequested) {

        //マケログインではない場合
        if (ProtectedDataManager.getInstance().getDeviceAuthType(mContext) != 2) {
            // Devices whose type is not 2 return here without calling the listener at all.
            return;
        }

            // On either branch the listener receives ABORT_OLD_AST with code 0. isAstRequested
            // only decides what happens first: a token fetch (which may show the permission dialog
            // on error 6), or an AST core start.
            if (isAstRequested) {
                BravoVelTokenAccessWrapper.getBravoVelToken(mContext,
                        new BravoVelTokenAccessWrapper.BravoVelTokenCallback() {
                            @Override
                            public void onSuccess(String token) {
                                AuthChecker.this.onError(ErrorType.ABORT_OLD_AST, 0);
                            }

                            @Override
                            public void onError(int error) {
                                if ((error == 6)
                                        && (mContext instanceof FragmentActivity)) {

                                    new SelfPermissionChecker(
                                            new SelfPermissionChecker.CheckCallback() {
                                                @Override
                                                public void onResult(boolean isPermissionError) {
                                                    AuthChecker.this.onError(ErrorType.ABORT_OLD_AST, 0);
                                                }
                                            }).showPermissionNotGrantDialogApi((FragmentActivity) mContext);
                                } else {
                                    AuthChecker.this.onError(ErrorType.ABORT_OLD_AST, 0);
                                }
                            }
                        }, DataAccessor.getCpKey(
                                mContext), DataAccessor.getCpSecret(mContext), true, mSilentMode);
            } else {
                // AST core is started only when the wrapper reports it enabled. The error is
                // posted right after starting it, without waiting for the dialog.
                if (BravoVelTokenAccessWrapper.isAstCoreEnabled(mContext)) {
                    showAstCore();
                }
                onError(ErrorType.ABORT_OLD_AST, 0);
            }

    }


    /**
     * Starts AST only when mContext is an Activity. The dialog callback ignores every event, so
     * nothing comes back from it.
     */
    private void showAstCore() {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            BravoVelTokenAccessWrapper.startupAst(activity, new DialogCallback() {
                @Override
                public void dialogEvent(DIALOG_URGE code, DialogParameter param) {}
            });
        }
    }

    /**
     * 認証情報エラー
     */
    public enum ErrorType {
        /**
         * ユーザによる処理キャンセル
         */
        USER_CANCEL,

        /**
         * 処理の中断
         */
        ABORT_OLD_AST,

        /**
         * ASTが見つからない場合のエラー
         */
        AST_NOT_FOUND,

        /**
         * 認証失敗
         */
        AUTH_ERROR,

        /**
         * その他エラー
         */
        ERROR,
    }

    /**
     * 再認証リスナ
     */
    public interface AuthListener {

        /**
         * 再認証成功
         */
        void onSuccess();

        /**
         * AST有効化ダイアログ表示エラー等
         *
         * @param errType   エラー種別
         * @param errorCode エラーコード
         */
        void onError(ErrorType errType, int errorCode);
    }

}
