/*
 * Keeps the state of one login client: mContext, set by init only once all setup has succeeded and
 * null until then, the last login state used to tell listeners of changes, the listener list and a
 * counter for login screen requests. Every token request goes through requestToken, which either
 * asks the core directly or opens LoginActivity through openLoginScreen with an
 * ILoginResponse.Stub; the screen's answer comes back to that Stub, and tokenResponse may then ask
 * the core again with no Activity. Core codes and login screen codes are both turned into
 * ASTResult by fromCoreResult and fromLoginResult, and state changes reach listeners only when
 * checkASTLoginState runs.
 */
package com.lanretix.android.ast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginResponse;
import com.lanretix.android.ast.client.login.LoginResult;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's entry to the au ID login. Once init has run, a token request is answered by the
 * core when the user is logged in; otherwise, given an Activity, the login screen (LoginActivity)
 * opens and the token follows the user's login. Without an Activity a request for a user who is not
 * logged in fails with NOT_LOGGED_IN. Results carry codes the application's error dialogs know:
 * 0 success, 1 a server error with its message, 2 cancelled, 3 network, 4 not logged in,
 * 5 permission, 6 invalid argument, 7 illegal state, 8 unknown.
 */
public class auIdLogin {

    /**
     * getASTLoginState maps core login states 2 and 3 to LOGINED, 1 and 4 to USER_DID_LOGIN, and
     * any other to USER_DID_LOGOUT or NO_LOGIN depending on whether the core records a logout by
     * user action.
     */
    public enum ASTLoginState {
        NO_LOGIN,
        USER_DID_LOGIN,
        USER_DID_LOGOUT,
        LOGINED
    }

    /** AST: the login of this application; ALML and DUAL also accept the au ID setting application. */
    public enum ASTOperationMode {
        AST,
        ALML,
        DUAL
    }

    /**
     * Called either from the core's token callback or from the login screen's answer, possibly on
     * a thread other than the caller's.
     */
    public interface IASTTokenCallback {
        void onSuccess(String accessToken, String accessTokenSecret);

        void onError(ASTResult result);
    }

    public interface IASTCallback {
        void onError(ASTResult result);
    }

    public interface IASTCallbackCancelLoginSequence {
        void onFinish();
    }

    /**
     * checkASTLoginState calls these only when the state moves into LOGINED (onLogin) or out of it
     * (onLogout); other changes call neither.
     */
    public interface IASTListener {
        void onLogin();

        void onLogout();
    }

    public static class ASTResult {
        public static final int SUCCESS = 0;
        public static final int SERVER_ERROR = 1;
        public static final int USER_CANCEL = 2;
        public static final int NETWORK_ERROR = 3;
        public static final int NOT_LOGGED_IN = 4;
        public static final int PERMISSION_ERROR = 5;
        public static final int INVALID_ARGUMENT = 6;
        public static final int ILLEGAL_STATE = 7;
        public static final int UNKNOWN_ERROR = 8;

        private final int mCode;
        private final String mMessage;
        private final String mDescription;
        private final int mInternalCode;

        ASTResult(int code, String message, String description, int internalCode) {
            mCode = code;
            mMessage = message;
            mDescription = description;
            mInternalCode = internalCode;
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getDescription() {
            return mDescription;
        }

        /** The core's detail code for a server error, else the code of the core or login screen. */
        public int getInternalCode() {
            return mInternalCode;
        }
    }

    /**
     * Both getAuidToken overloads pass this as the token type to requestToken.
     */
    static final String AUID_TOKEN_TYPE = "auid";
    /**
     * isALMLEnabled counts that application as present only when the package manager finds this
     * package name.
     */
    static final String ALML_PACKAGE = "com.lanretix.android.auoneidsetting";
    /**
     * Sent through LocalBroadcastManager, so it reaches receivers registered in this process only.
     */
    private static final String ACTION_CANCEL_COMMAND = "intent.action.CANCEL_COMMAND";

    /**
     * Null until init succeeds; the public methods that need it return notInitialized or NO_LOGIN
     * while it is null.
     */
    private Context mContext;
    private ASTOperationMode mOperationMode = ASTOperationMode.AST;
    /**
     * Baseline for checkASTLoginState; init sets it so that the first check reports only changes
     * made after init.
     */
    private ASTLoginState mLastState = ASTLoginState.NO_LOGIN;
    /**
     * Iteration works on a snapshot, so a listener added while others are being notified does not
     * disturb the loop; the same listener added twice is notified twice.
     */
    private final List<IASTListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented for each login screen opened, giving loginRequestApiID values such as
     * "getAuthToken:1", then "getAuidToken:2".
     */
    private int mRequestSequence = 0;

    public ASTResult init(Context context, String appKey) {
        if (context == null || appKey == null || appKey.isEmpty()) {
            // A null context or a null or empty appKey fails before any setup, leaving mContext
            // null.
            return result(ASTResult.INVALID_ARGUMENT, "init needs a context and an application key.", 0);
        }
        // The application context is kept in preference to the given one, falling back to it only
        // when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoginManager.newInstance(appContext, appContext.getPackageName());
        try {
            // An IllegalStateException from getASTCore is taken as a failed core setup; mContext
            // then stays null, so later calls report that init has not run.
            LoginManager.getInstance().getASTCore();
        } catch (IllegalStateException e) {
            return result(ASTResult.ILLEGAL_STATE, "The login core could not be set up.", 0);
        }
        auLoginManager.init(appContext);
        GAManager.init(appContext);
        // mContext must be set before getASTLoginState, which returns NO_LOGIN while mContext is
        // null.
        mContext = appContext;
        mLastState = getASTLoginState();
        return ok();
    }

    public ASTResult setOperationMode(ASTOperationMode mode) {
        if (mode == null) {
            return result(ASTResult.INVALID_ARGUMENT, "No operation mode.", 0);
        }
        // In the shown code only isALMLEnabled reads the mode.
        mOperationMode = mode;
        return ok();
    }

    public ASTResult addASTListener(IASTListener listener) {
        if (listener == null) {
            return result(ASTResult.INVALID_ARGUMENT, "No listener.", 0);
        }
        mListeners.add(listener);
        return ok();
    }

    public void setGoogleAnalyticsEnabled(boolean enabled) {
        GAManager.setGAEnabled(enabled);
    }

    public ASTResult getAuthToken(Activity activity, String cpId, String authTokenType, boolean refresh,
                                  IASTTokenCallback callback) {
        // All token methods funnel into requestToken; the last argument names the request for the
        // login screen and its request ID.
        return requestToken(activity, cpId, authTokenType, refresh, callback, "getAuthToken");
    }

    public ASTResult getAuidToken(Activity activity, String cpId, boolean refresh, IASTTokenCallback callback) {
        return requestToken(activity, cpId, AUID_TOKEN_TYPE, refresh, callback, "getAuidToken");
    }

    public ASTResult getAuidToken(String cpId, boolean refresh, IASTTokenCallback callback) {
        // With no Activity a user who is not logged in cannot be shown the login screen, so
        // requestToken returns NOT_LOGGED_IN at once.
        return requestToken(null, cpId, AUID_TOKEN_TYPE, refresh, callback, "getAuidToken");
    }

    public ASTResult showSettingMenu(Activity activity, final IASTCallback callback) {
        if (mContext == null) {
            return notInitialized();
        }
        if (activity == null || callback == null) {
            return result(ASTResult.INVALID_ARGUMENT, "showSettingMenu needs an activity and a callback.", 0);
        }
        // Success reaches the caller only through listener notifications from checkASTLoginState;
        // the callback hears only errors.
        return openLoginScreen(activity, "showSettingMenu", null, null, false, new ILoginResponse.Stub() {
            @Override
            public void onSuccess(String loginRequest, Bundle result) {
                checkASTLoginState();
            }

            @Override
            public void onError(String loginRequest, int resultCode, Bundle detail) {
                checkASTLoginState();
                // The screen sends its result as an int, so it is turned back into a LoginResult
                // before mapping to an ASTResult.
                callback.onError(fromLoginResult(LoginResult.toLoginResult(resultCode), detail));
            }
        });
    }

    /** Stops a login screen in progress, then reports that it is done. */
    public ASTResult cancelLoginSequence(final IASTCallbackCancelLoginSequence callback) {
        if (mContext == null) {
            return notInitialized();
        }
        // Only asks the login screen to stop; nothing here waits for it to close before onFinish
        // runs.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_CANCEL_COMMAND));
        if (callback != null) {
            // Posting makes onFinish run on the main thread after cancelLoginSequence has
            // returned, even when it was called on the main thread.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
        return ok();
    }

    public ASTLoginState getASTLoginState() {
        Context context = mContext;
        if (context == null || LoginManager.getInstance() == null) {
            return ASTLoginState.NO_LOGIN;
        }
        aSTLoginInfo info = new aSTLoginInfo();
        // A non-zero code from the core means its state could not be read, which is reported as
        // NO_LOGIN.
        if (LoginManager.getInstance().getLoginState(context, info).getCode() != 0) {
            return ASTLoginState.NO_LOGIN;
        }
        switch (info.getLoginState()) {
            case 2:
            case 3:
                return ASTLoginState.LOGINED;
            case 1:
            case 4:
                return ASTLoginState.USER_DID_LOGIN;
            default:
                // Covers core states 0 and 5 and any unlisted value.
                return auLoginManager.getInstance().isLogoutByUserActionInCore(context)
                        ? ASTLoginState.USER_DID_LOGOUT : ASTLoginState.NO_LOGIN;
        }
    }

    /** Tells the listeners when the login state moved into or out of LOGINED since the last check. */
    public void checkASTLoginState() {
        ASTLoginState state = getASTLoginState();
        ASTLoginState last = mLastState;
        // The new state becomes the baseline before listeners run, so a listener calling
        // checkASTLoginState again sees no change. For example LOGINED to USER_DID_LOGOUT calls
        // onLogout, while NO_LOGIN to USER_DID_LOGIN updates the baseline but calls nothing.
        mLastState = state;
        if (state == last) {
            return;
        }
        for (IASTListener listener : mListeners) {
            if (state == ASTLoginState.LOGINED) {
                listener.onLogin();
            } else if (last == ASTLoginState.LOGINED) {
                listener.onLogout();
            }
        }
    }

    /** The au ID setting application takes part only in the ALML and DUAL modes, and when installed. */
    public boolean isALMLEnabled() {
        // In AST mode the package is not looked up at all.
        if (mContext == null || mOperationMode == ASTOperationMode.AST) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // is the false case below.
            mContext.getPackageManager().getPackageInfo(ALML_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void logoutByUserAction() {
        if (mContext == null) {
            return;
        }
        aSTCore core = LoginManager.getInstance().getASTCore();
        // Logs out the ID for this application's parent package, then the state check lets
        // listeners see a move out of LOGINED.
        core.auIDLogout(Collections.singletonList(LoginManager.getInstance().getParentPackageName(mContext)));
        checkASTLoginState();
    }

    // ---- token requests ----

    private ASTResult requestToken(final Activity activity, final String cpId, final String authTokenType,
                                   final boolean refresh, final IASTTokenCallback callback, final String loginRequest) {
        if (mContext == null) {
            return notInitialized();
        }
        // An empty cpId, a missing token type or a missing callback fails synchronously, and the
        // callback is never called.
        if (cpId == null || cpId.isEmpty() || authTokenType == null || callback == null) {
            return result(ASTResult.INVALID_ARGUMENT, "A token request needs a CP ID and a callback.", 0);
        }
        // Without an active ID the outcome depends on the Activity: none gives NOT_LOGGED_IN at
        // once; one opens the login screen, and the returned result then says only whether the
        // screen opened, with the token arriving later through tokenResponse.
        if (!LoginManager.getInstance().isActiveID(mContext)) {
            if (activity == null) {
                return result(ASTResult.NOT_LOGGED_IN, "Not logged in.", 0);
            }
            return openLoginScreen(activity, loginRequest, cpId, authTokenType, refresh,
                    tokenResponse(activity, cpId, authTokenType, callback));
        }
        // The returned core result says whether the request was started; the token or failure
        // arrives later in this callback.
        aSTCoreResult started = LoginManager.getInstance().getASTCore().getAuthToken(refresh, authTokenType, cpId,
                new authTokenCallback() {
                    @Override
                    public void onSuccess(aSTCoreResult result, String authToken, String secretToken, boolean isCPToken) {
                        callback.onSuccess(authToken, secretToken);
                    }

                    @Override
                    public void onFailure(aSTCoreResult result) {
                        // Failures that need a secondary action reopen the login screen with
                        // refresh forced on; without an Activity the failure goes straight to the
                        // callback.
                        if (activity != null && LoginManager.needsGetAuthTokenSecondaryAction(result)) {
                            // The user resolves it on the login screen, which then hands out the token.
                            ASTResult opened = openLoginScreen(activity, LoginManager.getGetAuthTokenSecondaryAction(result),
                                    cpId, authTokenType, true, tokenResponse(activity, cpId, authTokenType, callback));
                            if (opened.getCode() != ASTResult.SUCCESS) {
                                // requestToken has already returned by now, so a screen that
                                // cannot be opened is reported through the callback.
                                callback.onError(opened);
                            }
                        } else {
                            callback.onError(fromCoreResult(result));
                        }
                    }

                    @Override
                    public void onFailure(aSTCoreResult result, URL resolveUrl) {
                        // A resolve URL can only be shown on the login screen, so without an
                        // Activity the failure is passed on as it is.
                        if (activity == null) {
                            callback.onError(fromCoreResult(result));
                            return;
                        }
                        Bundle extras = new Bundle();
                        // The login screen receives the URL to open under the requestResolveURL
                        // extra, in the "resolveURL" request.
                        extras.putString("requestResolveURL", resolveUrl.toString());
                        ASTResult opened = openLoginScreen(activity, "resolveURL", cpId, authTokenType, true,
                                tokenResponse(activity, cpId, authTokenType, callback), extras);
                        if (opened.getCode() != ASTResult.SUCCESS) {
                            callback.onError(opened);
                        }
                    }
                });
        return fromCoreResult(started);
    }

    /**
     * The answer of the login screen to a token request: the token it obtained, or after a login
     * that handed none out, the token the core now gives for the logged-in user.
     */
    private ILoginResponse.Stub tokenResponse(final Activity activity, final String cpId, final String authTokenType,
                                              final IASTTokenCallback callback) {
        return new ILoginResponse.Stub() {
            @Override
            public void onSuccess(String loginRequest, Bundle result) {
                checkASTLoginState();
                // A token in the screen's answer is handed on directly, with its secret from the
                // same bundle.
                String token = result != null ? result.getString("astCoreResultAccessToken") : null;
                if (token != null) {
                    callback.onSuccess(token, result.getString("astCoreResultAccessTokenSecret"));
                    return;
                }
                // The screen succeeded without a token; a token is asked from the core only if the
                // user is now logged in.
                if (!LoginManager.getInstance().isActiveID(mContext)) {
                    callback.onError(result(ASTResult.NOT_LOGGED_IN, "Not logged in.", 0));
                    return;
                }
                // No Activity is passed, so this second request can never open another login
                // screen and loop; its start failure goes to the callback, since the first request
                // has already returned.
                ASTResult started = requestToken(null, cpId, authTokenType, false, callback, "getAuthToken");
                if (started.getCode() != ASTResult.SUCCESS) {
                    callback.onError(started);
                }
            }

            @Override
            public void onError(String loginRequest, int resultCode, Bundle detail) {
                checkASTLoginState();
                callback.onError(fromLoginResult(LoginResult.toLoginResult(resultCode), detail));
            }
        };
    }

    private ASTResult openLoginScreen(Activity activity, String loginRequest, String cpId, String authTokenType,
                                      boolean refresh, ILoginResponse.Stub response) {
        return openLoginScreen(activity, loginRequest, cpId, authTokenType, refresh, response, null);
    }

    private ASTResult openLoginScreen(Activity activity, String loginRequest, String cpId, String authTokenType,
                                      boolean refresh, ILoginResponse.Stub response, Bundle extras) {
        // LoginActivity is started from this application's own package, which is also given as
        // both parent and client package.
        String packageName = mContext.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, LoginActivity.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // LoginResponse carries the Stub inside the Intent; the screen answers through it with
        // onSuccess or onError.
        intent.putExtra("loginResponse", new LoginResponse(response));
        intent.putExtra("loginRequest", loginRequest);
        intent.putExtra("loginRequestApiID", loginRequest + ":" + (++mRequestSequence));
        intent.putExtra("loginParentPackageName", packageName);
        intent.putExtra("loginClientPackageName", packageName);
        intent.putExtra("loginGaTrackerID", "");
        intent.putExtra("aSTCoreArgCpId", cpId);
        intent.putExtra("aSTCoreArgAuthTokenType", authTokenType);
        intent.putExtra("aSTCoreArgRefresh", refresh);
        // startActivity throws a RuntimeException such as ActivityNotFoundException when the
        // screen cannot start; that becomes UNKNOWN_ERROR with APPLICATION_NOT_FOUND as the
        // internal code.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            return result(ASTResult.UNKNOWN_ERROR, "The login screen could not be opened.", LoginResult.APPLICATION_NOT_FOUND.getCode());
        }
        return ok();
    }

    // ---- results ----

    private static ASTResult ok() {
        // A fresh object each time, so callers cannot share one success result by reference.
        return new ASTResult(ASTResult.SUCCESS, "OK", "OK", 0);
    }

    private static ASTResult notInitialized() {
        return result(ASTResult.ILLEGAL_STATE, "init has not run.", 0);
    }

    private static ASTResult result(int code, String message, int internalCode) {
        // The same text fills both message and description.
        return new ASTResult(code, message, message, internalCode);
    }

    static ASTResult fromCoreResult(aSTCoreResult core) {
        switch (core.getCode()) {
            case 0:
                return ok();
            case aSTCoreResult.SERVER_RESPONSE_ERROR:
                // A server error keeps the server's detail code as the internal code and the
                // core's full text as the description; code 27, detail 1001, description "X" gives
                // description "27 [1001] : X".
                return new ASTResult(ASTResult.SERVER_ERROR, core.getDescription(), core.toString(), core.getDetailCode());
            case 1:
                return result(ASTResult.INVALID_ARGUMENT, core.getDescription(), core.getCode());
            case 2:
                return result(ASTResult.ILLEGAL_STATE, core.getDescription(), core.getCode());
            case 4:
                return result(ASTResult.NOT_LOGGED_IN, core.getDescription(), core.getCode());
            case 5:
                return result(ASTResult.PERMISSION_ERROR, core.getDescription(), core.getCode());
            case 6:
            // Having no mobile network (17) is reported as a network error just like a general one
            // (6).
            case 17:
                return result(ASTResult.NETWORK_ERROR, core.getDescription(), core.getCode());
            default:
                // Every other code, including the core's 28, becomes UNKNOWN_ERROR with the core's
                // code as the internal code.
                return result(ASTResult.UNKNOWN_ERROR, core.getDescription(), core.getCode());
        }
    }

    /** A core failure travels in the bundle of the login screen's answer (LoginHelper.createResultInfo). */
    static ASTResult fromLoginResult(LoginResult loginResult, Bundle detail) {
        switch (loginResult) {
            case SUCCESS:
            case AST_CORE_OK:
            case GRANT_PERMISSION:
                return ok();
            case USER_CANCEL:
            case USER_CANCEL_BY_AST_CORE:
            case INTERRUPT_LOGIN:
                return result(ASTResult.USER_CANCEL, "The login was cancelled.", loginResult.getCode());
            case NETWORK_TIMEOUT:
            case SSL_AUTHENTICATION_ERROR:
                return result(ASTResult.NETWORK_ERROR, "The login page could not be loaded.", loginResult.getCode());
            case NEEDS_PERMISSION:
                return result(ASTResult.PERMISSION_ERROR, "The phone permission is needed.", loginResult.getCode());
            case INVALID_VALUE:
                return result(ASTResult.INVALID_ARGUMENT, "The login request was invalid.", loginResult.getCode());
            case ILLEGAL_STATE_FUNCTION_CALL:
                return result(ASTResult.ILLEGAL_STATE, "The login is in a state that does not allow this.", loginResult.getCode());
            case AST_CORE_ERROR:
                // When the screen passed on the core's own error, it is mapped by fromCoreResult,
                // so a network failure inside the login still reports NETWORK_ERROR; without those
                // keys it is UNKNOWN_ERROR.
                if (detail != null && detail.containsKey("resultInfoAstCoreErrorCode")) {
                    return fromCoreResult(new aSTCoreResult(detail.getInt("resultInfoAstCoreErrorCode"),
                            detail.getInt("resultInfoAstCoreErrorDetail_code"),
                            detail.getString("resultInfoAstCoreErrorDescription")));
                }
                return result(ASTResult.UNKNOWN_ERROR, "The login failed.", loginResult.getCode());
            default:
                return result(ASTResult.UNKNOWN_ERROR, "The login failed.", loginResult.getCode());
        }
    }
}
