/*
 * Coordinates the login SDK's operations on one shared instance: setting up the secure core, OIDC
 * browser login, getting, refreshing and importing tokens, secure storage, cancelling a login and
 * clearing local data. Asynchronous operations go through runAsync, which sets running and starts
 * a worker thread. Each worker ends by calling finishOidcLogin or finishAuthToken, which clear
 * running and post the callback to the main looper. While running is true, initialize,
 * storeSecureString, clearLocalData and new async requests return syncStatus5 and do nothing.
 * Every result carries a two-character exec code for its operation, such as "02" for login and
 * "03" for token request.
 */
package com.lanretix.android.lola.client.command;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.result.ResultHelper;
import com.lanretix.android.lola.client.result.SyncResult;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.TokenRequestParam;
import com.lanretix.android.lola.secure.TokenResponse;
import com.lanretix.android.lola.secure.exception.LOLaException;

import java.util.Objects;
import java.util.Timer;

public class Command {
    /**
     * Shared instance, built once in the static initializer below.
     */
    public static final Command instance;

    public final SecureWrapper wrapper;
    /**
     * Second monitor that cancelTimer holds while it cancels and drops timer; it is always taken
     * after this object's monitor.
     */
    public final Object lock;
    /**
     * True from the moment runAsync accepts a job until a finish method runs; this class reads and
     * writes it only under this object's monitor.
     */
    public boolean running;
    /**
     * This class only cancels and clears this timer.
     */
    public Timer timer;

    static {
        instance = new Command();
    }

    public Command() {
        wrapper = SecureWrapper.instance;
        lock = new Object();
    }

    /**
     * Exec code "00". Initializes the core for the chosen environment and stores the built API on
     * the shared wrapper, where the token and storage methods look for it. Until this succeeds,
     * those methods report asyncSystemError00 or syncStatus3. Any LOLaException becomes a failure
     * result through SyncResult.fromException.
     */
    public final synchronized auIdLoginLOLa.Result initialize(Context appContext, String clientId, String redirectUri, String envString) {
        if (running) {
            return ResultConstants.syncStatus5.toLoginResult("00");
        }

        SecureWrapper secureWrapper = wrapper;
        Context applicationContext = appContext.getApplicationContext();
        LOLaCore core = secureWrapper.core;
        SyncResult res;
        try {
            // unknown or missing environment names fall back to Release
            Object env = Util.lookupEnv(envString, SecureWrapper.envMap);
            core.initialize(applicationContext, (LOLaCore.Env) (env == null ? LOLaCore.Env.Release : env));
            core.getVersion();
            core.getVersion();
            // Other operations read wrapper.api on each call, so after this assignment they all
            // use the new client.
            secureWrapper.api = core.buildApi(clientId, redirectUri);
            res = ResultConstants.syncOk;
        } catch (LOLaException e) {
            e.getMessage();
            res = SyncResult.fromException(e);
        }
        return res.toLoginResult("00");
    }

    /**
     * Returns at once with runAsync's answer, "02" accepted or syncStatus5; the login outcome
     * arrives later through oidcCallback by way of finishOidcLogin.
     */
    public final auIdLoginLOLa.Result startAuthentication(final Activity activity, final String asId, final OidcParam.OptionParam optParam, final auIdLoginLOLa.OidcCallback oidcCallback) {
        return runAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                    // Marks the login as active so that cancelAuthentication treats it as
                    // cancellable and does not return syncStatus4.
                    OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER);
                }
                cancelTimer();
                OidcManager.getInstance().startAuthentication(activity, asId, optParam, new OidcManager.Callback() {
                    @Override
                    public void onSuccess(Uri result) {
                        result.toString();
                        // Success is code 0, with a detail built from formatCode(0, "02", "00",
                        // "").
                        auIdLoginLOLa.Result ret = new auIdLoginLOLa.Result(0,
                                ResultHelper.appendDetail("", ResultHelper.formatCode(0, "02", "00", "")));
                        finishOidcLogin(Command.this, oidcCallback, ret, result);
                    }

                    @Override
                    public void onFailure(OidcManager.OidcFailureResult failureResult) {
                        int ret = failureResult.result.statusCode;
                        String detail = failureResult.result.detail;
                        String serverErrorCode = failureResult.result.serverErrorCode;
                        String message = failureResult.result.message;

                        // The detail code combines the status, exec code "02", the server error
                        // code and the detail text.
                        String resultDetail = ResultHelper.formatCode(ret, "02", serverErrorCode, detail);

                        // When both the OAuth error code and its description are present, they are
                        // joined in parentheses, so message "M", detail D, code "access_denied"
                        // and description "denied" give "M(D_access_denied_denied)".
                        if (Util.isNotEmpty(failureResult.errorCode) && Util.isNotEmpty(failureResult.errorDescription)) {
                            message = message + "(" + resultDetail + "_" + failureResult.errorCode + "_" + failureResult.errorDescription + ")";
                        } else {
                            message = ResultHelper.appendDetail(message, resultDetail);
                        }
                        auIdLoginLOLa.Result ret2 = new auIdLoginLOLa.Result(ret, message);
                        // No URI on failure; finishOidcLogin passes the URI on only when the code
                        // is 0.
                        finishOidcLogin(Command.this, oidcCallback, ret2, null);
                    }
                }, null);
            }
        }, "02");
    }

    /**
     * Checks the OIDC parameters before starting a thread. If the parameters are missing, or their
     * nonce, loginHint or codeVerifier is empty, it returns syncStatus4 with "03" and no callback
     * is ever made.
     */
    public final auIdLoginLOLa.Result requestAuthToken(final auIdLoginLOLa.AuthTokenCallback callback) {
        final OidcParam oidcParams = OidcManager.getInstance().getOidcParam();
        SyncResult res = ResultConstants.syncOk;
        if (null == oidcParams
                || !Util.isNotEmpty(oidcParams.nonce) || !Util.isNotEmpty(oidcParams.loginHint)
                || !Util.isNotEmpty(oidcParams.codeVerifier)) {
            res = ResultConstants.syncStatus4;
        }
        if (res != ResultConstants.syncOk) {
            return res.toLoginResult("03");
        }

        return runAsync(new Runnable() {
            @Override
            public void run() {
                SecureWrapper.TokenInfo tokenInfo = null;
                SecureWrapper.ApiResult result;
                try {
                    LOLaApi api = wrapper.api;
                    AsyncResult notReady = ResultConstants.asyncSystemError00;
                    if (null == api) {
                        result = new SecureWrapper.ApiResult(null, notReady, null);
                    } else {
                        // The parameters are read again on the worker thread. If they are no
                        // longer complete, the result is asyncSystemError00 and no request is
                        // sent.
                        OidcParam oidcParam = OidcManager.getInstance().getOidcParam();
                        if (null != oidcParam && Util.isNotEmpty(oidcParam.nonce)
                                && Util.isNotEmpty(oidcParam.codeVerifier) && Util.isNotEmpty(oidcParam.loginHint)) {
                            TokenResponse response = wrapper.api.getAuthToken(
                                    new TokenRequestParam(oidcParam.nonce, oidcParam.codeVerifier, oidcParam.loginHint));
                            result = new SecureWrapper.ApiResult(new SecureWrapper.TokenInfo(response.getAccessToken(),
                                    response.getExpiresIn(), response.getIdToken(), response.getBravovelToken(),
                                    response.getBravovelUrl()));
                        } else {
                            result = new SecureWrapper.ApiResult(null, notReady, null);
                        }
                    }
                } catch (LOLaException e) {
                    // A failed exchange becomes a result tagged "03", and its error code is passed
                    // along below.
                    result = new SecureWrapper.ApiResult(e, "03");
                }
                auIdLoginLOLa.Result ret = result.result.toLoginResult("03", result.errorCode);
                if (null != result.tokenInfo) {
                    tokenInfo = result.tokenInfo;
                }
                finishAuthToken(Command.this, callback, ret, tokenInfo);
                // Runs whether the exchange succeeded or failed. finishAuthToken only posts the
                // callback, so this deletion can happen before the callback runs.
                OidcManager.getInstance().deleteData();
            }
        }, "03");
    }

    /**
     * Exec code "05". Needs no OIDC parameters, only an initialized API, and reports
     * asyncSystemError00 when there is none.
     */
    public final auIdLoginLOLa.Result refreshAuthToken(final auIdLoginLOLa.AuthTokenCallback callback) {
        return runAsync(new Runnable() {
            @Override
            public void run() {
                SecureWrapper.TokenInfo tokenInfo = null;
                SecureWrapper.ApiResult result;
                try {
                    LOLaApi api = wrapper.api;
                    if (null == api) {
                        result = new SecureWrapper.ApiResult(null, ResultConstants.asyncSystemError00, null);
                    } else {
                        TokenResponse response = api.refreshAuthToken();
                        result = new SecureWrapper.ApiResult(new SecureWrapper.TokenInfo(response.getAccessToken(),
                                response.getExpiresIn(), response.getIdToken(), response.getBravovelToken(),
                                response.getBravovelUrl()));
                    }
                } catch (LOLaException e) {
                    e.getMessage();
                    result = new SecureWrapper.ApiResult(e, "05");
                }
                auIdLoginLOLa.Result ret = result.result.toLoginResult("05", result.errorCode);
                if (null != result.tokenInfo) {
                    tokenInfo = result.tokenInfo;
                }
                finishAuthToken(Command.this, callback, ret, tokenInfo);
            }
        }, "05");
    }

    /**
     * Exchanges another kit's credential for LOLa tokens. Results carry exec code "04".
     */
    public final auIdLoginLOLa.Result importAstCredential(final String tokenType, final String token,
                                                          final auIdLoginLOLa.AuthTokenCallback callback) {
        return runAsync(new Runnable() {
            @Override
            public void run() {
                SecureWrapper.TokenInfo tokenInfo = null;
                SecureWrapper.ApiResult result;
                try {
                    LOLaApi api = wrapper.api;
                    if (null == api) {
                        result = new SecureWrapper.ApiResult(null, ResultConstants.asyncSystemError00, null);
                    } else {
                        TokenResponse response = api.importAstCredential(tokenType, token);
                        result = new SecureWrapper.ApiResult(new SecureWrapper.TokenInfo(response.getAccessToken(),
                                response.getExpiresIn(), response.getIdToken(), response.getBravovelToken(),
                                response.getBravovelUrl()));
                    }
                } catch (LOLaException e) {
                    e.getMessage();
                    result = new SecureWrapper.ApiResult(e, "04");
                }
                auIdLoginLOLa.Result ret = result.result.toLoginResult("04", result.errorCode);
                if (null != result.tokenInfo) {
                    tokenInfo = result.tokenInfo;
                }
                finishAuthToken(Command.this, callback, ret, tokenInfo);
            }
        }, "04");
    }

    /**
     * Exec code "08". This runs synchronously and is refused while an async job runs. A missing
     * API gives syncStatus3 here, not the asyncSystemError00 that the async workers use.
     */
    public final auIdLoginLOLa.Result storeSecureString(String data) {
        synchronized (this) {
            if (running) {
                return ResultConstants.syncStatus5.toLoginResult("08");
            } else {
                SyncResult res;
                try {
                    LOLaApi api = wrapper.api;
                    if (null == api) {
                        res = ResultConstants.syncStatus3;
                    } else {
                        api.storeSecureString(data);
                        res = ResultConstants.syncOk;
                    }
                } catch (LOLaException e) {
                    e.getMessage();
                    res = SyncResult.fromException(e);
                }
                return res.toLoginResult("08");
            }
        }
    }

    /**
     * Static and does not check running. It moves any active login state to CANCELING and closes
     * the Custom Tab or WebView if one is showing. NOT_EXECUTING gives syncStatus4. Any other
     * state, such as a login already CANCELING, returns "11" success and changes nothing. The
     * cancelled login is then reported as code 57 by finishOidcLogin.
     */
    public static auIdLoginLOLa.Result cancelAuthentication() {
        auIdLoginLOLa.Result ret = ResultConstants.syncOk.toLoginResult("11");
        OidcManager.AuthenticationState state = null;
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            state = OidcManager.getInstance().getAuthenticationState();
            Objects.toString(state);
            if (OidcManager.AuthenticationState.BEFORE_DISPLAYING_BROWSER == state ||
                OidcManager.AuthenticationState.AFTER_DISPLAYING_BROWSER == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelCustomTabs();
            } else if (OidcManager.AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == state) {
                OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.CANCELING);
                OidcManager.getInstance().cancelWebView();
            } else if (OidcManager.AuthenticationState.NOT_EXECUTING == state) {
                ret = ResultConstants.syncStatus4.toLoginResult("11");
            }
        }
        return ret;
    }

    /**
     * Exec code "06". The whole method holds this object's monitor, so no async job can start
     * while it runs. It cancels the timer, resets the prepared flag, clears the core cache and
     * then deletes the OIDC data.
     */
    public final synchronized auIdLoginLOLa.Result clearLocalData() {
        synchronized (this) {
            if (running) {
                return ResultConstants.syncStatus5.toLoginResult("06");
            }
        }

        cancelTimer();
        // prepareフラグをfalseへ
        synchronized (OidcManager.getInstance().mLockPrepare) {
            OidcManager.getInstance().setIsPrepared(false);
        }

        SyncResult res;
        try {
            wrapper.core.clearAllCache();
            res = ResultConstants.syncOk;
        } catch (LOLaException e) {
            e.getMessage();
            res = SyncResult.fromException(e);
        }
        // Runs even when clearAllCache threw, so the OIDC data is deleted on both paths.
        OidcManager.getInstance().deleteData();

        return res.toLoginResult("06");
    }

    /**
     * Clears running at once, so a new operation can be accepted before the posted callback runs.
     * On the main thread it resets the prepared flag and sets the state to NOT_EXECUTING. It then
     * decides from the previous state: CANCELING replaces any outcome with code 57, and otherwise
     * the result code picks onSuccess or onFailure.
     */
    public static void finishOidcLogin(final Command command, final auIdLoginLOLa.OidcCallback oidcCallback,
                              final auIdLoginLOLa.Result result, final Uri oidcResult) {
        synchronized (command) {
            command.running = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // prepareフラグをfalseへ
                    synchronized (OidcManager.getInstance().mLockPrepare) {
                        OidcManager.getInstance().setIsPrepared(false);
                    }

                    OidcManager.AuthenticationState authenticationState = null;
                    synchronized (OidcManager.getInstance().mLockAuthenticationState) {
                        authenticationState = OidcManager.getInstance().getAuthenticationState();
                        OidcManager.getInstance().setAuthenticationState(OidcManager.AuthenticationState.NOT_EXECUTING);
                    }
                    // If the state was already NOT_EXECUTING, no callback is delivered.
                    if (OidcManager.AuthenticationState.NOT_EXECUTING != authenticationState) {
                        if (OidcManager.AuthenticationState.CANCELING == authenticationState) {
                            OidcManager.getInstance().deleteData();
                            auIdLoginLOLa.Result res = new auIdLoginLOLa.Result(57,
                                    ResultHelper.appendDetail("ログイン操作がキャンセルされました。",
                                            ResultHelper.formatCode(57, "02", "00", "")));
                            oidcCallback.onFailure(res);
                        } else {
                            if (0 == result.code) {
                                oidcCallback.onSuccess(oidcResult);
                            } else {
                                oidcCallback.onFailure(result);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Relies on tokenInfo being non-null whenever result.code is 0. On failure tokenInfo may be
     * null and only the result is passed on.
     */
    public static void finishAuthToken(final Command command, final auIdLoginLOLa.AuthTokenCallback authTokenCallback,
                                 final auIdLoginLOLa.Result result, final SecureWrapper.TokenInfo tokenInfo) {
        synchronized (command) {
            command.running = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (0 == result.code) {
                        authTokenCallback.onSuccess(tokenInfo.accessToken, tokenInfo.expiresIn, tokenInfo.idToken, tokenInfo.bravovelToken, tokenInfo.bravovelUrl);
                    } else {
                        authTokenCallback.onFailure(result);
                    }
                }
            });
        }
    }

    /**
     * The check and the set of running happen under one monitor, so at most one job is accepted at
     * a time. A returned success only means a new thread was started. The runnable must end in a
     * finish method, or running stays true and every later call gets syncStatus5.
     */
    public final synchronized auIdLoginLOLa.Result runAsync(Runnable runnable, String execCode) {
        if (running) {
            return ResultConstants.syncStatus5.toLoginResult(execCode);
        } else {
            running = true;
            Thread thread = new Thread(runnable);
            thread.start();

            return ResultConstants.syncOk.toLoginResult(execCode);
        }
    }

    /**
     * Takes this object's monitor and then lock. Calling it with no timer set does nothing except
     * leave timer null.
     */
    public final synchronized void cancelTimer() {
        synchronized(lock) {
            try {
                if (null != timer) {
                    timer.cancel();
                }
                timer = null;
            }
            catch(NullPointerException e) {
                e.getMessage();
            }
        }
    }
}
