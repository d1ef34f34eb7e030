package com.lanretix.android.ast.client.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.R;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.common.PermissionUtil;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.interfaces.RuntimePermissionResult;
import com.lanretix.android.ast.client.login.logintype.LoginType;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestParser;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamAuIDLogin;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamRequestMDNAuth;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamSendGAEvent;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement setNativeAPIRequestParamsForLoginInfo, didNativeAPIRequest and
 * getFragmentTag. The host activity must implement LoginFragmentListener, or onAttach throws.
 */
abstract class LoginFragment extends Fragment {

    /**
     * Only some states are checked. NONE makes onActivityCreated start the flow. IN_INITIALIZATION
     * blocks a second initASTCore. PERMISSION_OPERATION_IN_PROGRESS is read by
     * isPermissionOperationInProgress. GET_AUTH_TOKEN and FINISH_LOGIN make onUserCancel refuse.
     * FINISH_LOGIN also turns later finishLogin calls into no-ops and makes onDestroy skip
     * cleanUp.
     */
    enum LoginState {
        NONE,
        IN_INITIALIZATION,
        PERMISSION_OPERATION_IN_PROGRESS,
        OPERATION_IN_PROGRESS,
        SAVE_AU_ID,
        GET_AUTH_TOKEN,
        FINISH_LOGIN
    }

    /**
     * Request codes are passed to Fragment.requestPermissions and matched again in
     * onRequestPermissionsResult and onCancelRuntimePermission. Only ALL and SMS map to a
     * GAManager permission event; the PHONE code sends none.
     */
    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 1;
    private static final int PERMISSIONS_REQUEST_SMS_PERMISSIONS = 2;
    private static final int PERMISSIONS_REQUEST_PHONE_PERMISSIONS = 3;

    /**
     * Sentinel for mRequestID. cleanUp sets it, and isInvalidRequest then makes finishLogin ignore
     * every later call.
     */
    private static final int UNKNOWN_REQUEST = -1;
    /**
     * Values of the "permission" item in native requests; getManifestPermission maps each one to
     * its Android permission.
     */
    private static final String SMS = "sms";
    private static final String PHONE = "phone";
    /**
     * Put in place of Build.MODEL in the user agent of the external WebView by
     * getDummyUserAgentString.
     */
    private static final String DUMMY_MODEL_NAME = "aSTaCore";
    /**
     * Parsed with Color.parseColor and used as the background of all three WebViews.
     */
    private static final String BACKGROUND_COLOR = "#e7e7e7";
    /**
     * Milliseconds, so 30 seconds, from onPageStarted until the load is treated as a
     * NETWORK_TIMEOUT.
     */
    private static final int WEB_VIEW_LOAD_TIME_OUT = 30000;

    /**
     * Called by showAgreementScreen with the login state read for the parent candidates. Any
     * result other than SUCCESS ends the login with that result before a page is loaded.
     */
    abstract LoginResult setNativeAPIRequestParamsForLoginInfo(aSTLoginInfo loginInfo);

    /**
     * Receives exactly one LoginRequestResult per request, built in finishLogin, unless the
     * fragment is detached by then.
     */
    interface LoginFragmentListener {
        void onFinishLogin(final LoginRequestResult loginRequestResult);
    }

    /**
     * The login view is visible, runs JavaScript and carries LoginWebViewClient. Together with the
     * hidden core view, it is handed to LoginManager for token work. clearWebView destroys all
     * three views and sets them to null.
     */
    WebView mWebViewForLogin = null;
    private WebView mWebViewForASTCore = null;
    WebView mWebViewForLoadURLForExternal = null;

    /**
     * Request command; it selects the branch in startLogin, startRequest and getTopURL, and is
     * sent to pages as "action". loadLoginWithAnotherId and onInterruptLogin replace it.
     */
    String mLoginRequest;

    private String mGaTrackerID;

    private String mBaseUrl;
    private String mPhoneType;
    private String mLoginPage;

    /**
     * These three values identify a token request. isSameRequest compares them and doGetAuthToken
     * sends them.
     */
    private String mCpId;
    private String mAuthTokenType;
    private boolean mRefresh;
    String mClientPackageName;

    /**
     * When true, a granted default permission request ends the login with GRANT_PERMISSION instead
     * of restarting the flow. onInterruptLogin sets it from the current state.
     */
    private boolean mOnlyRuntimePermission = false;
    /**
     * Passed to LoginManager.init; restored from "loginParentSelf".
     */
    private boolean mSelfParent = false;
    /**
     * Set through setAuIdChangedViaAgreement and copied into the success bundle that
     * doGetAuthToken reports.
     */
    private boolean mAuIdChangedViaAgreement = false;
    LoginType mLoginType = null;
    private RuntimePermissionResult mRuntimePermissionResult = null;

    private String mLoginRequestUrl;
    private String mAlias;
    LoginState mLoginState;
    private String mStartingUrl;

    /**
     * A one-element array, so getLoginPage holds the same array that the default permission
     * callbacks later write "Grant" or "Deny" into. getTopURL passes the array itself, not a copy
     * of its element.
     */
    private String[] mIsContractUQStart = new String[1];
    private String mRequestResolveUrl;
    private String mParentPackageName;
    private boolean mSchemeCallingFromSelf = false;
    private LoginWebViewClient mLoginWebViewClient;
    private RelativeLayout mWebViewLayout;
    private boolean mEnforceManualLogin = false;
    private String mClientAstCoreClientVersion;
    /**
     * True between onStartRequest and the finish or error callbacks of a native request; in this
     * file it is only read by printParams.
     */
    private boolean mDoingRequest = false;
    /**
     * Copied into LoginRequestResult. It reads 0 when the arguments lack the key, and cleanUp
     * resets it to UNKNOWN_REQUEST.
     */
    private int mRequestID = UNKNOWN_REQUEST;
    private String mPageID;
    LoginRequestManager mLoginRequestManager;
    /**
     * Set after the init callback succeeds. loadLoginWithAnotherId uses it to choose between
     * loading one page and running startLogin again.
     */
    private boolean mIsInitialized = false;
    /**
     * Set in init when LoginHelper.isSchemeCommand accepts mLoginRequest; also restored from
     * "loginRequestFromScheme".
     */
    boolean mRequestFromScheme = false;
    private Bundle mVerifyCustomerIDRequestParam;
    private String mLoginAuthType;
    private Bundle mLoginFeature;

    private LoginFragmentListener mListener;

    public LoginFragment() {}

    abstract boolean didNativeAPIRequest(Map<String, String> requestParam,
                                         final NativeAPIRequestResult nativeAPIRequestResult);

    abstract String getFragmentTag();

    /**
     * mLoginState is not written to the saved state, so every creation, including a recreation,
     * starts at NONE. onActivityCreated then runs init and startLogin again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoginState = LoginState.NONE;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The request manager must exist before onActivityCreated calls init, which writes request
        // parameters into it. The WebViews need the inflated root to be found.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflateLayout(inflater, container);
        mLoginRequestManager = new LoginRequestManager(getApplicationContext());
        initWebView(rootView);

        return rootView;
    }

    /**
     * Keeps the container layout so that clearWebView can remove all its child views before
     * destroying them.
     */
    private View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        View layout = inflater.inflate(R.layout.fragment_astacore_login, container, false);

        // The container holds the three WebViews found by id in the initWebView helpers.
        mWebViewLayout = (RelativeLayout) layout.findViewById(R.id.layout_astacore_login);

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved values are applied first. When the state is NONE, init then reads getArguments()
        // again through setRequestParams.
        if (savedInstanceState != null) {
            setRequestParams(savedInstanceState);
        }

        if (mLoginState.equals(LoginState.NONE)) {
            init();
            startLogin();
        }
    }

    /**
     * A host that does not implement LoginFragmentListener fails here with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LoginFragmentListener) {
            mListener = (LoginFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * After detaching, finishLogin still sets FINISH_LOGIN and cleans up, but reports nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * The arguments are read first, because every later step uses mLoginRequest or mGaTrackerID.
     * mBaseUrl and mPhoneType must be set before any getFullPathUrl call.
     */
    protected void init() {
        setRequestParams(getArguments());

        mLoginRequestManager.setGaTrackerID(mGaTrackerID);
        if (LoginHelper.isSchemeCommand(mLoginRequest)) {
            mRequestFromScheme = true;
        }

        mBaseUrl = LoginPageManager.getLoginPageBaseUrl(getApplicationContext());
        mLoginType = LoginManager.getInstance().getLoginType(getApplicationContext());
        mPhoneType = mLoginType.getPhoneType();

        setNativeAPIRequestParams();
    }

    /**
     * Builds the core, login and external views in turn from the inflated root.
     */
    private void initWebView(View rootView) {
        initWebViewForASTCore(rootView);
        initWebViewForClient(rootView);
        initWebViewForLoadURLForExternal(rootView);
    }

    /**
     * The view is looked up only once, but the text zoom from LoginHelper is applied on every
     * call. The view starts hidden.
     */
    private void initWebViewForASTCore(View rootView) {
        if (mWebViewForASTCore == null) {
            mWebViewForASTCore = (WebView) rootView.findViewById(R.id.astacore_webview_for_core);
            mWebViewForASTCore.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForASTCore.setVisibility(View.GONE);
        }
        mWebViewForASTCore.getSettings().setTextZoom(LoginHelper.getTextZoomSize(getApplicationContext()));
    }

    /**
     * JavaScript is on because pages are answered by loading "javascript:callback(result);" URLs
     * in this view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewForClient(View rootView) {
        if (mWebViewForLogin == null) {
            mWebViewForLogin = (WebView) rootView.findViewById(R.id.astacore_webview_for_client);
            mWebViewForLogin.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForLogin.setVisibility(View.VISIBLE);
        }
        mWebViewForLogin.getSettings().setJavaScriptEnabled(true);
        mWebViewForLogin.getSettings().setTextZoom(LoginHelper.getTextZoomSize(getApplicationContext()));

        setupWebViewClient();
    }

    /**
     * A hidden view with JavaScript on and a user agent that has the device model replaced.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewForLoadURLForExternal(View rootView) {
        if (mWebViewForLoadURLForExternal == null) {
            mWebViewForLoadURLForExternal = rootView.findViewById(R.id.astacore_webview_for_load_url_for_external_client);
            mWebViewForLoadURLForExternal.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForLoadURLForExternal.setVisibility(View.GONE);
        }
        mWebViewForLoadURLForExternal.getSettings().setJavaScriptEnabled(true);
        if (mWebViewForLoadURLForExternal != null) {
            String ua = getDummyUserAgentString();
            mWebViewForLoadURLForExternal.getSettings().setUserAgentString(ua);
        }
    }

    /**
     * String.replace swaps every occurrence of Build.MODEL in the default user agent for
     * "aSTaCore". If the model text does not appear, the user agent is returned unchanged.
     */
    private String getDummyUserAgentString() {
        return mWebViewForLoadURLForExternal.getSettings().getUserAgentString().replace(Build.MODEL, DUMMY_MODEL_NAME);
    }

    /**
     * The client is kept in a field so that clearWebView can drop its pending timeout callbacks.
     */
    private void setupWebViewClient() {
        mLoginWebViewClient = new LoginWebViewClient();
        mWebViewForLogin.setWebViewClient(mLoginWebViewClient);
    }

    private void webViewForDebug() {
        mWebViewForLogin.clearCache(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebViewForLogin.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cMsg) {
                LogUtil.v("#debug-js#", cMsg.message());

                return true;
            }
        });
    }

    /**
     * A second call while initializing returns at once. LoginManager.init returns a synchronous
     * result and may also call back later. A nonzero synchronous code ends the login, and any
     * later finishLogin from onError is then ignored by the FINISH_LOGIN guard.
     */
    private void initASTCore() {
        if (mLoginState.equals(LoginState.IN_INITIALIZATION)) {
            return;
        }
        mLoginState = LoginState.IN_INITIALIZATION;

        // Only these three request names ask LoginManager.init to reset; every other name passes
        // false.
        boolean isReset = mLoginRequest.equals("cantUseId")
                || mLoginRequest.equals("signatureError")
                || mLoginRequest.equals("auidLockedError");
        aSTCoreResult result = LoginManager.getInstance().init(getApplicationContext(), mSelfParent,
                isReset, mLoginRequestManager, new LoginManager.InitCallback() {
                    @Override
                    public void onResult(aSTCoreResult result, LoginManager.InitResultInfo info) {
                        LogUtil.e("#debug#", "LoginFragment.initASTCore() onResult()  @-- result = " + result);

                        // The first page is chosen before mIsInitialized is set, so
                        // loadLoginWithAnotherId still restarts if it runs in between.
                        startRequest(info);
                        mIsInitialized = true;
                        printParamsWithActivity();
                    }

                    @Override
                    public void onError(aSTCoreResult result) {
                        LogUtil.e("#debug#", "LoginFragment.initASTCore() onError() #-- result = " + result);

                        finishLogin(result, LoginHelper.createResultInfo(result));
                    }
                });

        LogUtil.e("#debug#", "LoginFragment.initASTCore()  #-- init() = " + result);

        if (result.getCode() != 0) {
            finishLogin(result, LoginHelper.createResultInfo(result));
        }
    }

    /**
     * Branches are tested in order and the first match wins: resolve URL, token expired or
     * password check error, register ID, verify customer ID. Anything else is a plain login.
     */
    private void startRequest(LoginManager.InitResultInfo info) {
        if (LoginHelper.isResolveUrlRequest(mLoginRequest)) {
            requestResolveURL();
        } else if (LoginHelper.isTokenExpiredRequest(mLoginRequest)
                || LoginHelper.isPasswordCheckErrorRequest(mLoginRequest)) {
                requestTokenExpired(info);
        } else if (LoginHelper.isRegisterIdRequest(mLoginRequest)) {
            doRegisterIDRequest(info);
        } else if (LoginHelper.isVerifyCustomerIdRequest(mLoginRequest)) {
            doVerifyCustomerIDRequest(info);
        } else {
            doLoginRequest(info);
        }
    }

    /**
     * Page priority: a non-empty page ID gives the routing page, then the alias-is-not-email
     * error, then churn in, then churn out, then an explicit auth type. Only the last branch
     * receives the already-logged flag, the manual-login flag and mIsContractUQStart.
     */
    private String getTopURL(LoginManager.InitResultInfo info) {
        if (mPageID != null && !mPageID.equals("")) {
            return mLoginType.getLoginPageForRouting();
        } else if (LoginHelper.isAliasIsNotEmailTypeError(info)) {
            return mLoginType.getLoginPageForAliasIsNotEmailTypeError();
        } else if (LoginHelper.isChurnIn(mLoginRequest)) {
            return mLoginType.getLoginPageForChurnIn();
        } else if (LoginHelper.isChurnOut(mLoginRequest)) {
            return mLoginType.getLoginPageForChurnOut();
        } else if (LoginHelper.hasRequestAuthType(mLoginAuthType)) {
            return mLoginType.getLoginPage(mLoginRequest, mLoginAuthType);
        } else {
            return mLoginType.getLoginPage(mLoginRequest, info.isAlreadyLogged(),
                    mEnforceManualLogin, mIsContractUQStart);
        }
    }

    /**
     * Stores the target URL, then starts the resolve flow with it.
     */
    void requestResolveURL(String url) {
        LogUtil.i("#debug#", "Start resolveURL request.");

        mRequestResolveUrl = url;
        requestResolveURL();
    }

    /**
     * A nonzero result ends the login. A null result loads the manual login page. Otherwise
     * getCntrctKbn picks a page: 0 confirm password, 1 ID token expired, 2 the other token-expired
     * page. Any other value leaves mLoginPage as it was.
     */
    private void requestTokenExpired(LoginManager.InitResultInfo info) {
        LogUtil.i("#debug#", "Start requestTokenExpired request.");

        aSTCoreResult result = info.getResult();
        if ((result != null) && (result.getCode() != 0)) {
            finishLogin(result, LoginHelper.createResultInfo(result));
        } else {
            if (result == null) {
                mLoginPage = mLoginType.getLoginPageForManualLogin();
            } else {
                switch (info.getCntrctKbn()) {
                    case 0:
                        mLoginPage = mLoginType.getLoginPageForConfirmPassword();
                        break;
                    case 1:
                        mLoginPage = mLoginType.getLoginPageForAuIDTokenExpired();
                        break;
                    case 2:
                        mLoginPage = mLoginType.getLoginPageForWowIDTokenExpired();
                        break;
                    default:
                        break;
                }
            }

            mStartingUrl = getFullPathUrl(mLoginPage);
            loadLoginPage(mStartingUrl);

            setLoginState(LoginState.OPERATION_IN_PROGRESS);
        }
    }

    /**
     * Used for secondary actions. It picks the page from the "cntrctKbn" string stored in the
     * request manager, either "au", "UQ" or "none". Any other value loads nothing, and unlike the
     * overload above it does not change mLoginState.
     */
    private void requestTokenExpired() {

        LogUtil.i("#debug#", "Start requestTokenExpired request.");

        switch (mLoginRequestManager.getNativeAPIRequestInfo("cntrctKbn")) {
            case "au":
                loadLoginPage(getFullPathUrl(mLoginType.getLoginPageForAuIDTokenExpired()));
                break;
            case "UQ":
                loadLoginPage(getFullPathUrl(mLoginType.getLoginPageForWowIDTokenExpired()));
                break;
            case "none":
                loadLoginPage(getFullPathUrl(mLoginType.getLoginPageForConfirmPassword()));
                break;
        }
    }

    /**
     * Picks the start page with getTopURL, loads it with the query string, and marks the operation
     * as in progress.
     */
    private void doLoginRequest(LoginManager.InitResultInfo info) {
        LogUtil.i("#debug#", "Start common login request.");

        mLoginPage = getTopURL(info);
        mStartingUrl = getFullPathUrl(mLoginPage);
        loadLoginPage(mStartingUrl);

        setLoginState(LoginState.OPERATION_IN_PROGRESS);
    }

    /**
     * The registration page depends on whether the core reported an existing login.
     */
    private void doRegisterIDRequest(LoginManager.InitResultInfo info) {
        LogUtil.i("#debug#", "Start RegisterId request.");

        mLoginPage = mLoginType.getLoginPageForEmailAuthNewRegistration(info.isAlreadyLogged());
        mStartingUrl = getFullPathUrl(mLoginPage);
        loadLoginPage(mStartingUrl);

        setLoginState(LoginState.OPERATION_IN_PROGRESS);
    }

    /**
     * The PIN page variant (true) is chosen only when all of these hold: pinPrefer is set, no
     * runtime permission is denied, the SIM gives a non-null number, and info reports the contract
     * with a main MDN equal to that number. For example, pinPrefer true and all granted, but a SIM
     * number different from getMdnMain(), gives false.
     */
    private void doVerifyCustomerIDRequest(LoginManager.InitResultInfo info) {
        LogUtil.i("#debug#", "Start verifyCustomerId request.");
        info.printMember();

        if (info.getResult().getCode() == 0) {
            // Without the verify-customer bundle the page cannot be chosen, so the login ends with
            // INVALID_VALUE.
            if (mVerifyCustomerIDRequestParam == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return;
            }

            boolean pinPrefer = mVerifyCustomerIDRequestParam.getBoolean("loginRequestVerifyCustomerIdParamPinPrefer", false);
            boolean allRuntimePermissionsGranted = !LoginManager.isDeniedRuntimePermissions(getApplicationContext());
            if (pinPrefer && allRuntimePermissionsGranted) {
                MobileNetworkOperatorSimInfo simInfo = new MobileNetworkOperatorSimInfo(getApplicationContext());
                String sim_mdn = simInfo.getPhoneNumber(getApplicationContext());
                if (sim_mdn != null) {
                    if (info.isAuContract() && info.getMdnMain().equals(sim_mdn)) {
                        mLoginPage = mLoginType.getLoginPageForVerifyCustomerID(true);
                    } else {
                        mLoginPage = mLoginType.getLoginPageForVerifyCustomerID(false);
                    }
                } else {
                    mLoginPage = mLoginType.getLoginPageForVerifyCustomerID(false);
                }
            } else {
                mLoginPage = mLoginType.getLoginPageForVerifyCustomerID(false);
            }

            mStartingUrl = getFullPathUrl(mLoginPage);
            loadLoginPage(mStartingUrl);

            setLoginState(LoginState.OPERATION_IN_PROGRESS);
        } else {
            finishLogin(info.getResult(), LoginHelper.createResultInfo(info.getResult()));
        }
    }

    private void setLoginState(LoginState loginState) {
        mLoginState = loginState;
    }

    /**
     * The loading page is shown first. Both views are then passed to doSetWebViewForCPToken for
     * the resolve URL. Code 0 reports SUCCESS with the tokens and needsGetAuthToken false. Server
     * error 3006 is stored as the last core result and reported as USER_CANCEL_BY_AST_CORE. An
     * unparsable URL gives INVALID_VALUE.
     */
    void requestResolveURL() {
        loadLoginPage(getFullPathUrl(mLoginType.getLoadingPage()));

        WebView[] webViews = {mWebViewForLogin, mWebViewForASTCore};

        try {
            final URL url = new URL(mRequestResolveUrl);

            final LoginManager.AuthTokenCallback callback = new LoginManager.AuthTokenCallback() {

                @Override
                public void onResult(aSTCoreResult result, String accessToken,
                                     String accessTokenSecret, boolean useCacheData) {
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onResult()  @-- result = " + result);

                    if (result.getCode() == 0) {
                        mLoginState = LoginState.GET_AUTH_TOKEN;

                        Bundle info = new Bundle();
                        info.putString("astCoreResultAccessToken", accessToken);
                        info.putString("astCoreResultAccessTokenSecret", accessTokenSecret);
                        info.putBoolean("astCoreResultUseCacheData", useCacheData);
                        info.putBoolean("needsGetAuthToken", false);
                        finishLogin(LoginResult.SUCCESS, info);
                    } else if (LoginManager.isServerResponseError(result, 3006)) {
                        LoginManager.getInstance().setLastASTCoreResult(result);
                        finishLogin(LoginResult.USER_CANCEL_BY_AST_CORE,
                                LoginHelper.createResultInfo(result));
                    } else {
                        finishLogin(result, LoginHelper.createResultInfo(result));
                    }
                }

                @Override
                public void onError(LoginResult result, Bundle info) {
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onError()  @-- result = " + result);
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onError()  @-- info   = " + info);

                    finishLogin(result, info);
                }

                // Secondary actions are ignored in the resolve-URL flow; only onResult and onError
                // end it.
                @Override
                public void onNeedsSecondaryAction(String loginNextRequest, Bundle info) {
                    // do nothing.
                }
            };

            LoginManager.getInstance().doSetWebViewForCPToken(getApplicationContext(), webViews,
                    mCpId, url, mAuthTokenType, callback);

        } catch (MalformedURLException e) {
            LogUtil.printStackTrace(e);
            finishLogin(LoginResult.INVALID_VALUE, null);
        }
    }

    /**
     * Only the synchronous result is handled here; code 0 waits for the callback built in
     * doGetAuthToken. Code 5 is handled as a permission case: a parent app shows the
     * runtime-permission guide page, while any other app ends with NEEDS_PERMISSION. Every other
     * nonzero code ends the login.
     */
    public void getAuthToken() {
        aSTCoreResult result = doGetAuthToken();

        LogUtil.d("#debug#",
                "LoginFragment.getAuthToken()  doGetAuthToken() = " + result);

        if (result.getCode() != 0) {
            if (result.getCode() == 5) {
                if (LoginHelper.isParent(getApplicationContext(), getPackageName())) {
                    showRuntimePermissions();
                } else {
                    finishLogin(LoginResult.NEEDS_PERMISSION, null);
                }
            } else {
                finishLogin(result, LoginHelper.createResultInfo(result));
            }
        }
    }

    /**
     * Sends both WebViews with viaView true and returns LoginManager's synchronous result. Its
     * callback first restores the login view, hiding and blanking the core view, and then reports
     * the outcome the same way requestResolveURL does. The success bundle also carries the
     * agreement flag.
     */
    aSTCoreResult doGetAuthToken() {

        LoginManager.AuthTokenRequestParam param = new LoginManager.AuthTokenRequestParam();
        param.context = getApplicationContext();
        param.gaTrackerID = mGaTrackerID;
        param.refresh = mRefresh;
        param.authTokenType = mAuthTokenType;
        param.cpid = mCpId;
        param.webViews = new WebView[]{mWebViewForLogin, mWebViewForASTCore};
        param.viaView = true;

        LoginManager.AuthTokenCallback callback = new LoginManager.AuthTokenCallback() {

            @Override
            public void onResult(aSTCoreResult result, String accessToken,
                                 String accessTokenSecret, boolean useCacheData) {

                LogUtil.d("#debug#", "LoginFragment.getAuthToken() onResult()  #-- result = " + result);

                switchLoginView();
                if (result.getCode() == 0) {
                    mLoginState = LoginState.GET_AUTH_TOKEN;

                    Bundle info = new Bundle();
                    info.putString("astCoreResultAccessToken", accessToken);
                    info.putString("astCoreResultAccessTokenSecret", accessTokenSecret);
                    info.putBoolean("astCoreResultUseCacheData", useCacheData);
                    info.putBoolean("needsGetAuthToken", false);
                    // The key name differs from the field name; the listener reads this flag from
                    // the success bundle.
                    info.putBoolean("auIdChangedShowSettingMenuViaAgreement",
                            mAuIdChangedViaAgreement);

                    finishLogin(LoginResult.SUCCESS, info);
                } else if (LoginManager.isServerResponseError(result, 3006)) {
                    LoginManager.getInstance().setLastASTCoreResult(result);
                    finishLogin(LoginResult.USER_CANCEL_BY_AST_CORE,
                            LoginHelper.createResultInfo(result));
                } else {
                    finishLogin(result, LoginHelper.createResultInfo(result));
                }
            }

            @Override
            public void onError(LoginResult result, Bundle info) {
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onError()  #-- result = " + result);
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onError()  #-- info   = " + info);

                finishLogin(result, info);
            }

            @Override
            public void onNeedsSecondaryAction(String loginNextRequest, Bundle info) {
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onNeedsSecondaryAction()  #-- action = " + loginNextRequest);

                // The core asked for a follow-up request instead of returning tokens.
                doGetAuthTokenSecondaryAction(loginNextRequest, info);
            }
        };
        param.callback = callback;

        return LoginManager.getInstance().getAuthToken(mClientPackageName, param);
    }

    /**
     * For a resolve-URL request, or a login started from a child app, the next request goes back
     * to the caller as SUCCESS with "loginNextRequest", creating the bundle when info is null.
     * Token-expired and password-check requests reload the matching expired page. Anything else
     * loads the page for the new action in this fragment.
     */
    protected void doGetAuthTokenSecondaryAction(String newAction, Bundle info) {
        if (LoginHelper.isResolveUrlRequest(newAction)
                || LoginHelper.isLoginRequestFromChild(getApplicationContext(), mClientPackageName)) {
            if (info == null) {
                info = new Bundle();
            }
            info.putString("loginNextRequest", newAction);
            finishLogin(LoginResult.SUCCESS, info);
        } else if (LoginHelper.isTokenExpiredRequest(newAction)
                || LoginHelper.isPasswordCheckErrorRequest(newAction)) {
            requestTokenExpired();
        } else {
            loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(newAction)));
        }
    }

    /**
     * A null URL ends the login with INVALID_VALUE. Otherwise the current request parameters are
     * appended, so each load carries the latest values. Once clearWebView has run, nothing is
     * loaded.
     */
    void loadLoginPage(String url) {
        LogUtil.d("#debug#", "LoginFragment.loadLoginPage()  @-- url = " + url);

        if (url == null) {
            finishLogin(LoginResult.INVALID_VALUE, null);
        } else {
            if (mWebViewForLogin != null) {
                mWebViewForLogin.loadUrl(url + getQueryString());
            }
        }
    }

    /**
     * Reads the login state for the parent package only. An IllegalStateException from
     * isAlreadyLogged ends the login with UNKNOWN_ERROR, and a nonzero state code ends it with
     * that code.
     */
    void loadTopPageForShowSetting() {
        String parentPackage =
                LoginManager.getInstance().getParentPackageName(getApplicationContext());
        List<String> packageNames = Collections.singletonList(parentPackage);
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult result = LoginManager.getInstance().getASTCore()
                .getLoginState(packageNames, loginInfo);
        if (result.getCode() == 0) {
            try {
                boolean isLogged = LoginManager.getInstance().isAlreadyLogged(loginInfo);
                loadLoginPage(getFullPathUrl(LoginPageManager.getLoginPageForShowSetting(isLogged)));
            } catch (IllegalStateException e) {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        } else {
            finishLogin(result, LoginHelper.createResultInfo(result));
        }
    }

    /**
     * Reads every key of the request manager twice: once for non-empty strings and once for
     * non-empty arrays. Only captchaURL and appLabel values are URL-encoded, with '+' turned into
     * "%20"; other values are added raw. HashMap order leaves the key order unspecified. For
     * example, action="login" and captchaURL="a b" give "?action=login&captchaURL=a%20b", in
     * either order. An empty manager gives "".
     */
    private String getQueryString() {
        Map<String, String> requestParams = new HashMap<>();
        for (String requestParamName : mLoginRequestManager.getKeyAll()) {
            String param = mLoginRequestManager.getNativeAPIRequestInfo(requestParamName);
            if (param != null && (!param.equals(""))) {
                requestParams.put(requestParamName, param);
            }
        }

        Map<String, String[]> requestParamsArray = new HashMap<>();
        for (String requestParamName : mLoginRequestManager.getKeyAll()) {
            String[] params = mLoginRequestManager.getNativeAPIRequestInfoArray(requestParamName);
            if (params != null && params.length > 0) {
                requestParamsArray.put(requestParamName, params);
            }
        }

        StringBuilder queryString = new StringBuilder();
        // The first pair gets "?", and every later pair, string or array, gets "&".
        String operator = "?";

        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (entry.getKey().equals("captchaURL")
                    || entry.getKey().equals("appLabel")) {
                try {
                    String val = URLEncoder.encode(entry.getValue(), "UTF-8").replace("+", "%20");
                    queryString.append(operator).append(entry.getKey()).append("=").append(val);
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    // finishLogin here does not stop the loop, so the remaining pairs are still
                    // appended and the string is returned.
                    finishLogin(LoginResult.INVALID_VALUE, null);
                }
            } else {
                queryString.append(operator).append(entry.getKey()).append("=").append(entry.getValue());
            }
            operator = "&";
        }

        // Each array is first joined as key[]=v1&amp;key[]=v2. The whole joined text is then
        // encoded and appended with no "key=" prefix of its own. For key "k" and values {"a","b"},
        // the appended token is "k%5B%5D%3Da%26amp%3Bk%5B%5D%3Db".
        for (Map.Entry<String, String[]> entry : requestParamsArray.entrySet()) {
            StringBuilder array = new StringBuilder();
            boolean first = true;
            for (String param : entry.getValue()) {
                if (first) {
                    array.append(entry.getKey()).append("[]=").append(param);
                    first = false;
                } else {
                    array.append("&amp;").append(entry.getKey()).append("[]=").append(param);
                }
            }
            try {
                array = new StringBuilder(URLEncoder.encode(array.toString(), "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                LogUtil.printStackTrace(e);
                finishLogin(LoginResult.INVALID_VALUE, null);
            }
            queryString.append(operator).append(array);
            operator = "&";
        }

        return queryString.toString();
    }

    /**
     * Restores "action" to the current request before initializing, because doRequestPermissions
     * overwrites it with "runtimePermission". The permission callbacks use this to resume the
     * flow.
     */
    private void doStartLogin() {
        setNativeAPIRequestInfoParam("action", mLoginRequest);

        initASTCore();
    }

    /**
     * The LOGIN_START broadcast goes out first on every start. An agreement request skips core
     * initialization and goes straight to showAgreementScreen.
     */
    protected void startLogin() {

        sendInterruptLoginBroadcast();

        if (LoginHelper.isAgreementRequest(mLoginRequest)) {
            showAgreementScreen();
        } else {
            doStartLogin();
        }
    }

    /**
     * Shows the login view. The core view loses its client before being blanked and hidden, so its
     * blank load reaches no client.
     */
    void switchLoginView() {
        if (mWebViewForLogin != null) {
            mWebViewForLogin.setVisibility(View.VISIBLE);
        }

        if (mWebViewForASTCore != null) {
            mWebViewForASTCore.setWebViewClient(null);
            mWebViewForASTCore.loadUrl("about:blank");
            mWebViewForASTCore.setVisibility(View.GONE);
        }
    }

    /**
     * The hidden view is blanked and its client removed only when clearContent is set; otherwise
     * it keeps its page.
     */
    void switchLoginView(WebView showWebView, WebView hideWebView, boolean clearContent) {
        if (showWebView != null) {
            showWebView.setVisibility(View.VISIBLE);
        }

        if (hideWebView != null) {
            hideWebView.setVisibility(View.GONE);
            if (clearContent) {
                hideWebView.loadUrl("about:blank");
                hideWebView.setWebViewClient(null);
            }
        }
    }

    /**
     * Resets the flag, so only one GRANT_PERMISSION result is reported, and marks the result as a
     * permission-only outcome.
     */
    private void finishRequestPermission() {
        mOnlyRuntimePermission = false;
        Bundle info = new Bundle();
        info.putBoolean("loginRequestOnlyPermission", true);

        finishLogin(LoginResult.GRANT_PERMISSION, info);
    }

    /**
     * A null core result is treated as aSTCoreResult.UNKNOWN_ERROR; its code is then mapped with
     * LoginResult.toLoginResult.
     */
    void finishLogin(aSTCoreResult result, Bundle info) {
        if (result == null) {
            result = aSTCoreResult.UNKNOWN_ERROR;
        }

        finishLogin(LoginResult.toLoginResult(result.getCode()), info);
    }

    /**
     * Runs at most once per request. It returns when already finished or when mRequestID is
     * UNKNOWN_REQUEST. The state is set before the listener runs, so a finishLogin called from
     * inside the listener is ignored. cleanUp runs even when no listener is attached.
     */
    void finishLogin(LoginResult loginResult, Bundle info) {
        if (mLoginState.equals(LoginState.FINISH_LOGIN) || isInvalidRequest()) {
            return;
        }
        mLoginState = LoginState.FINISH_LOGIN;

        if (mListener != null) {
            LoginRequestResult resultInfo =
                    new LoginRequestResult(mClientPackageName, mRequestID, mLoginRequest, loginResult, true, info);
            mListener.onFinishLogin(resultInfo);
        }

        cleanUp();
    }

    /**
     * Switches to the permission state so that isPermissionOperationInProgress reports true, then
     * loads the permission guide page.
     */
    private void showRuntimePermissions() {
        mLoginState = LoginState.PERMISSION_OPERATION_IN_PROGRESS;

        loadRuntimePermissionForGuidePage();
    }

    private void loadRuntimePermissionForGuidePage() {
        String url = mLoginType.getLoginPageForRuntimePermissionRequest();

        loadLoginPage(getFullPathUrl(url));
    }

    /**
     * Opens the system details screen for this app in a new task. Any RuntimeException from
     * startActivity, such as a missing settings activity, ends the login with
     * APPLICATION_NOT_FOUND.
     */
    void launchApplicationDetailsSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(i);
        } catch (RuntimeException e) {
            finishLogin(LoginResult.APPLICATION_NOT_FOUND, null);
        }
    }

    /**
     * Reads the login state over all parent candidates and lets the subclass turn it into request
     * parameters. The agreement page loads only when both steps succeed. mLoginState is not
     * changed here.
     */
    protected void showAgreementScreen() {

        List<String> packageNames = LoginHelper.getParentCandidates(getApplicationContext());
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult result = LoginManager.getInstance().getASTCore()
                .getLoginState(packageNames, loginInfo);
        if (result.getCode() != 0) {
            finishLogin(result, LoginHelper.createResultInfo(result));
            return;
        }
        LoginResult state = setNativeAPIRequestParamsForLoginInfo(loginInfo);
        if (!state.equals(LoginResult.SUCCESS)) {
            finishLogin(state, null);
            return;
        }
        loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
    }

    /**
     * A login started from a child app hands newRequest back at once as SUCCESS with
     * "loginNextRequest". Otherwise the request is replaced. After initialization, only the
     * parameters are rebuilt and the page reloaded. Before it, the whole startLogin flow runs.
     */
    public void loadLoginWithAnotherId(String newRequest) {
        if (LoginHelper.isLoginRequestFromChild(getApplicationContext(), mClientPackageName)) {
            Bundle info = new Bundle();
            info.putString("loginNextRequest", newRequest);
            finishLogin(LoginResult.SUCCESS, info);
        } else {
            mLoginRequest = newRequest;

            if (mIsInitialized) {
                setNativeAPIRequestParams();
                loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
            } else {
                startLogin();
            }
        }
    }

    /**
     * The callback is stored before the check so that onRequestPermissionsResult can find it. When
     * no request is needed, the grant is posted to a Handler on the current thread's Looper, so it
     * runs after this call returns instead of inside it.
     */
    private void requestPermissions(final String[] deniedPermissions, final int requestCode,
                                    final RuntimePermissionResult callback) {

        mRuntimePermissionResult = callback;
        if (LoginHelper.needsRequestRuntimePermission(getApplicationContext(), deniedPermissions, getPackageName())) {
            doRequestPermissions(deniedPermissions, requestCode);
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onGrantPermission();
                }
            });
        }
    }

    /**
     * Works only from API 23 on and when some permission is still denied; otherwise nothing is
     * requested. It sets "action" to "runtimePermission", waits 250 ms, and asks only if the
     * fragment is still added. The answer arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void doRequestPermissions(final String[] requestPermissions, final int requestCode) {
        final String[] deniedPermissions = PermissionUtil.getDeniedPermissions(getApplicationContext(), requestPermissions);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (deniedPermissions.length > 0)) {
            setNativeAPIRequestInfoParam("action", "runtimePermission");

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        requestPermissions(deniedPermissions, requestCode);

                        requestGoogleAnalyticsForPermission(requestCode, null);
                    }
                }
            }, 250L);
        }
    }

    /**
     * Maps the request code to an event name: ALL to "READ_PHONE_STATE", SMS to "SEND_SMS"; any
     * other code sends nothing. A null label sends the start event, and any other label sends the
     * end event with that label.
     */
    private void requestGoogleAnalyticsForPermission(int requestCode, String label) {
        String library;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS:
                library = "READ_PHONE_STATE";
                break;
            case PERMISSIONS_REQUEST_SMS_PERMISSIONS:
                library = "SEND_SMS";
                break;
            default:
                return;
        }

        if (label == null) {
            startGoogleAnalyticsForPermission(library);
        } else {
            endGoogleAnalyticsForPermission(library, label);
        }
    }

    private void startGoogleAnalyticsForPermission(String library) {
        GAManager.getInstance().sendPermissionRequestStart(mGaTrackerID, library);
    }

    private void endGoogleAnalyticsForPermission(String library, String result) {
        GAManager.getInstance().sendPermissionRequestEnd(mGaTrackerID, library, result);
    }

    /**
     * Returns "" while no activity is attached, so the "packageName" parameter can be empty.
     */
    public String getPackageName() {
        if (getActivity() != null) {
            return getActivity().getPackageName();
        }

        return "";
    }

    boolean isPermissionOperationInProgress() {
        return mLoginState.equals(LoginState.PERMISSION_OPERATION_IN_PROGRESS);
    }

    /**
     * A login-with-another-ID request is sent to pages as action "showSettingMenu"; every other
     * request is sent under its own name. "isRegistrationID" is set only when an optional feature
     * bundle is present, and defaults to true inside it. The dual-SIM flag is added last.
     */
    private void setNativeAPIRequestParams() {
        if (LoginHelper.isLoginWithAnotherIdRequest(mLoginRequest)) {
            setNativeAPIRequestInfoParam("action", "showSettingMenu");
        } else {
            setNativeAPIRequestInfoParam("action", mLoginRequest);
        }

        setNativeAPIRequestInfoParam("isFromChild",
                LoginHelper.isLoginRequestFromChild(getContext(), mClientPackageName));

        setNativeAPIRequestInfoParam("packageName", getPackageName());
        setNativeAPIRequestInfoParam("pageID", mPageID);

        setNativeAPIRequestInfoParam("hasSMSPermission",
                LoginManager.getRequestFromApplication(getContext(), Manifest.permission.SEND_SMS));

        setNativeAPIRequestInfoParam("sendSmsType",
                LoginManager.getSendSMSTypeInSendSMSAuth(getContext()));

        if (LoginHelper.hasLoginOptionalFeature(mLoginFeature)) {
            setNativeAPIRequestInfoParam("isRegistrationID",
            mLoginFeature.getBoolean("loginFeatureRegistrationID", true));
        }

        setNativeAPIRequestParamsForSimInfo();
    }

    /**
     * "isDualSim" is set only for a parent app with no runtime permission denied. Otherwise the
     * key is left untouched.
     */
    private void setNativeAPIRequestParamsForSimInfo() {
        if (!LoginHelper.isParent(getApplicationContext(), getPackageName())) {
            return;
        }

        if (!LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {
            setNativeAPIRequestInfoParam("isDualSim",
                    new MobileNetworkOperatorSimInfo(getApplicationContext()).isDualSim());
        }
    }

    /**
     * A null bundle changes nothing. Strings go through LoginHelper.getParam, booleans default to
     * false, and a missing "loginRequestID" reads as 0.
     */
    private void setRequestParams(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        mLoginRequest = LoginHelper.getParam(arguments, "loginRequest");
        mGaTrackerID = LoginHelper.getParam(arguments, "loginGaTrackerID");
        mParentPackageName = LoginHelper.getParam(arguments, "loginParentPackageName");
        mClientPackageName = LoginHelper.getParam(arguments, "loginClientPackageName");
        mRequestResolveUrl = LoginHelper.getParam(arguments, "requestResolveURL");
        mOnlyRuntimePermission = arguments.getBoolean("loginRequestOnlyPermission", false);
        mSelfParent = arguments.getBoolean("loginParentSelf", false);
        mSchemeCallingFromSelf = arguments.getBoolean("schemeCallingFromSelf", false);
        mEnforceManualLogin = arguments.getBoolean("enforceManualLogin", false);

        mLoginRequestUrl = LoginHelper.getParam(arguments, "loginRequestUrl");
        mRequestID = arguments.getInt("loginRequestID");
        mAlias = LoginHelper.getParam(arguments, "loginAlias");
        mPageID = LoginHelper.getParam(arguments, "loginPageID");

        mCpId = LoginHelper.getParam(arguments, "aSTCoreArgCpId");
        mAuthTokenType = LoginHelper.getParam(arguments, "aSTCoreArgAuthTokenType");
        mRefresh = arguments.getBoolean("aSTCoreArgRefresh", false);

        mClientAstCoreClientVersion = LoginHelper.getParam(arguments, "astCoreClientVersion");
        mRequestFromScheme = arguments.getBoolean("loginRequestFromScheme", false);

        mVerifyCustomerIDRequestParam = arguments.getBundle("loginRequestVerifyCustomerIdParam");
        mLoginAuthType = arguments.getString("loginAuthType");
        mLoginFeature = arguments.getBundle("loginFeature");
    }

    /**
     * Writes under the same keys that setRequestParams reads, so onActivityCreated can restore
     * them.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("loginRequest", mLoginRequest);
        outState.putString("loginGaTrackerID", mGaTrackerID);
        outState.putString("loginParentPackageName", mParentPackageName);
        outState.putString("loginClientPackageName", mClientPackageName);

        outState.putString("aSTCoreArgCpId", mCpId);
        outState.putString("aSTCoreArgAuthTokenType", mAuthTokenType);
        outState.putString("requestResolveURL", mRequestResolveUrl);
        outState.putBoolean("aSTCoreArgRefresh", mRefresh);

        outState.putBoolean("loginRequestOnlyPermission", mOnlyRuntimePermission);
        outState.putBoolean("loginParentSelf", mSelfParent);
        outState.putBoolean("schemeCallingFromSelf", mSchemeCallingFromSelf);

        outState.putString("loginRequestUrl", mLoginRequestUrl);
        outState.putBoolean("enforceManualLogin", mEnforceManualLogin);
        outState.putString("loginAlias", mAlias);
        outState.putString("loginPageID", mPageID);

        outState.putString("astCoreClientVersion", mClientAstCoreClientVersion);
        outState.putBoolean("loginRequestFromScheme", mRequestFromScheme);

        outState.putBundle("loginRequestVerifyCustomerIdParam", mVerifyCustomerIDRequestParam);
        outState.putString("loginAuthType", mLoginAuthType);
        outState.putBundle("loginFeature", mLoginFeature);
    }

    /**
     * mBaseUrl and mPhoneType are set in init, so this depends on init having run.
     */
    String getFullPathUrl(String path) {
        return LoginHelper.getFullPathUrl(path, mBaseUrl, mPhoneType);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // An empty result array means the dialog was dismissed; onCancelRuntimePermission asks
        // again for the code's permission.
        if (permissions.length == 0) { // when canceled.
            onCancelRuntimePermission(requestCode);
            return;
        }

        // SUCCESS survives only if nothing is denied. When a permission is denied, a rationale
        // that can still be shown gives DENY, and a rationale that cannot gives
        // DENY_DO_NOT_ASK_AGAIN. For example, READ_PHONE_STATE denied with no rationale gives
        // DENY_DO_NOT_ASK_AGAIN.
        NativeAPIRequestJsResultCode resultCode = NativeAPIRequestJsResultCode.SUCCESS;

        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS: {
                // The first denied permission decides the code, and the loop stops there.
                for (int pos = 0; pos < permissions.length; pos++) {
                    if (grantResults[pos] == PackageManager.PERMISSION_DENIED) {
                        resultCode = shouldShowRequestPermissionRationale(permissions[pos])
                                ? NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY
                                : NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                        break;
                    }
                }
                break;
            }

            case PERMISSIONS_REQUEST_SMS_PERMISSIONS:
            case PERMISSIONS_REQUEST_PHONE_PERMISSIONS: {
                // Single-permission requests look only at the first entry.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    resultCode = shouldShowRequestPermissionRationale(permissions[0])
                            ? NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY
                            : NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                }
                break;
            }
            default:
                // An unknown request code becomes UNKNOWN, which is handled as a denial.
                resultCode = NativeAPIRequestJsResultCode.UNKNOWN;
                break;
        }

        if (resultCode == NativeAPIRequestJsResultCode.SUCCESS) { // permission grant.
            onGrantRuntimePermission(requestCode);
        } else { // One of permission is deny.
            onDenyRuntimePermissions(requestCode, resultCode);
        }
    }

    /**
     * Sends a "Cancel" end event, then asks again for READ_PHONE_STATE (ALL) or SEND_SMS (SMS).
     * The PHONE code is not asked again. The stored callback stays in place for the next result.
     */
    private void onCancelRuntimePermission(int requestCode) {
        requestGoogleAnalyticsForPermission(requestCode, "Cancel");

        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS: {
                doRequestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        requestCode);
                break;
            }
            case PERMISSIONS_REQUEST_SMS_PERMISSIONS: {
                doRequestPermissions(new String[]{Manifest.permission.SEND_SMS},
                        requestCode);
                break;
            }
        }
    }

    /**
     * Sends an "Allow" event and resumes through the stored callback. With no callback the login
     * ends with UNKNOWN_ERROR. Clearing it afterward means a second result cannot run it again.
     */
    private void onGrantRuntimePermission(int requestCode) {
        requestGoogleAnalyticsForPermission(requestCode, "Allow");

        if (mRuntimePermissionResult != null) {
            mRuntimePermissionResult.onGrantPermission();
        } else {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);
        }
        mRuntimePermissionResult = null;
    }

    /**
     * Without a stored callback the login ends with UNKNOWN_ERROR. Otherwise DENY and
     * DENY_DO_NOT_ASK_AGAIN each send their own label, UNKNOWN sends none, and the callback gets
     * the code.
     */
    private void onDenyRuntimePermissions(int requestCode, NativeAPIRequestJsResultCode resultCode) {
        if (mRuntimePermissionResult == null) {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);
            return;
        }

        switch (resultCode) {
            case RUNTIME_PERMISSION_DENY: {
                requestGoogleAnalyticsForPermission(requestCode, "Deny");
                break;
            }
            case RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN: {
                requestGoogleAnalyticsForPermission(requestCode, "Deny(Don't ask again)");
                break;
            }
            default: {
                break;
            }
        }

        // When deny.
        mRuntimePermissionResult.onDenyPermissions(resultCode);

        mRuntimePermissionResult = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A finished login already ran cleanUp in finishLogin, so it is not repeated.
        if (!mLoginState.equals(LoginState.FINISH_LOGIN)) {
            cleanUp();
        }

        mWebViewLayout = null;
    }

    /**
     * The request ID is reset first, so any finishLogin after this is ignored. Then core WebView
     * work is cancelled, the request manager is cleared and the views are destroyed.
     */
    private void cleanUp() {
        mRequestID = UNKNOWN_REQUEST;

        LoginManager.getInstance().getASTCore().cancelWebView();
        mLoginRequestManager.cleanUp();
        clearWebView();
    }

    /**
     * Views are removed from the layout and the timeout handler is cleared before each WebView is
     * stopped, detached from its client and destroyed. The fields become null, so later null
     * checks in this class skip the views.
     */
    void clearWebView() {

        if (mWebViewLayout != null) {
            mWebViewLayout.removeAllViews();
        }

        if (mLoginWebViewClient != null) {
            mLoginWebViewClient.cleanup();
        }

        if (mWebViewForASTCore != null) {
            mWebViewForASTCore.stopLoading();
            mWebViewForASTCore.setWebViewClient(null);
            mWebViewForASTCore.destroy();
            mWebViewForASTCore = null;
        }

        if (mWebViewForLogin != null) {
            mWebViewForLogin.stopLoading();
            mWebViewForLogin.setWebViewClient(null);
            mWebViewForLogin.destroy();
            mWebViewForLogin = null;
        }

        if (mWebViewForLoadURLForExternal != null) {
            mWebViewForLoadURLForExternal.stopLoading();
            mWebViewForLoadURLForExternal.setWebViewClient(null);
            mWebViewForLoadURLForExternal.destroy();
            mWebViewForLoadURLForExternal = null;
        }
    }

    /**
     * Returns null while detached; callers such as the LoginHelper and LoginManager calls receive
     * that null unchanged.
     */
    public Context getApplicationContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }

        return null;
    }

    /**
     * Records whether a permission flow was running, so that a later grant ends with
     * GRANT_PERMISSION. It also switches the request; the flow is not restarted here.
     */
    void onInterruptLogin(String newRequest) {
        mOnlyRuntimePermission = isPermissionOperationInProgress();
        mLoginRequest = newRequest;
    }

    /**
     * Returns false once a token has been obtained or the login has finished, leaving that result
     * in place. Otherwise it reports USER_CANCEL and returns true.
     */
    boolean onUserCancel() {
        if (mLoginState.equals(LoginState.GET_AUTH_TOKEN) || mLoginState.equals(LoginState.FINISH_LOGIN)) {
            return false;
        }

        finishLogin(LoginResult.USER_CANCEL, null);

        return true;
    }

    /**
     * The flag is sent to pages as "isAgreement" and later returned in the success bundle built by
     * doGetAuthToken.
     */
    void setAuIdChangedViaAgreement(boolean isAuIdChangedViaAgreement) {
        setNativeAPIRequestInfoParam("isAgreement", isAuIdChangedViaAgreement);
        mAuIdChangedViaAgreement = isAuIdChangedViaAgreement;
    }

    private boolean isInvalidRequest() {
        return (mRequestID == UNKNOWN_REQUEST);
    }

    /**
     * For the seven scheme and setting-menu requests, only the request name is compared. For
     * example, ("showSettingMenu", any, any, false) is true whenever mLoginRequest is
     * "showSettingMenu". For any other name, cpId, authTokenType and refresh must all match, and
     * cpId and authTokenType must be non-null because equals is called on them.
     */
    boolean isSameRequest(String requestType, String cpId, String authTokenType, boolean refresh) {
        switch (requestType) {
            case "showSettingMenuFromScheme":
            case "loginWithAnotherIdViaAgreement":
            case "showSettingMenu":
            case "passwordRecoveryFromScheme":
            case "registerIdFromScheme":
            case "getAuthTokenFromScheme":
            case "agreementFromScheme":
                return requestType.equals(mLoginRequest);
            default:
                return (cpId.equals(mCpId)
                        && authTokenType.equals(mAuthTokenType)
                        && refresh == mRefresh);
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this process get it.
     * It names LoginActivity as its component.
     */
    private void sendInterruptLoginBroadcast() {
        Intent intent = new Intent("intent.action.LOGIN_START");
        intent.setClass(getApplicationContext(), LoginActivity.class);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Both overloads write into the request manager, whose values getQueryString appends to every
     * page load.
     */
    private void setNativeAPIRequestInfoParam(String key, String value) {
        mLoginRequestManager.setNativeAPIRequestInfo(key, value);
    }

    private void setNativeAPIRequestInfoParam(String key, boolean param) {
        mLoginRequestManager.setNativeAPIRequestInfo(key, param);
    }

    private void printParams() {
        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  LoginFragment");
        LogUtil.d("#debug#", "     #-- mStartingUrl                = " + mStartingUrl);
        LogUtil.d("#debug#", "     #-- mDoingRequest               = " + mDoingRequest);
        LogUtil.d("#debug#", "     #-- mLoginRequest               = " + mLoginRequest);
        LogUtil.d("#debug#", "     #-- mGaTrackerID                = " + mGaTrackerID);
        LogUtil.d("#debug#", "     #-- mBaseUrl                    = " + mBaseUrl);
        LogUtil.d("#debug#", "     #-- mPhoneType                  = " + mPhoneType);
        LogUtil.d("#debug#", "     #-- mLoginPage                  = " + mLoginPage);
        LogUtil.d("#debug#", "     #-- mParentPackageName          = " + mParentPackageName);
        LogUtil.d("#debug#", "     #-- mClientPackageName          = " + mClientPackageName);
        LogUtil.d("#debug#", "     #-- mCpId                       = " + mCpId);
        LogUtil.d("#debug#", "     #-- mAuthTokenType              = " + mAuthTokenType);
        LogUtil.d("#debug#", "     #-- mRefresh                    = " + mRefresh);
        LogUtil.d("#debug#", "     #-- mLoginType                  = " + mLoginType);
        LogUtil.d("#debug#", "     #-- mLoginState                 = " + mLoginState);
        LogUtil.d("#debug#", "     #-- mOnlyRuntimePermission      = " + mOnlyRuntimePermission);
        LogUtil.d("#debug#", "     #-- mSelfParent                 = " + mSelfParent);
        LogUtil.d("#debug#", "     #-- mLoginRequestUrl            = " + mLoginRequestUrl);
        LogUtil.d("#debug#", "     #-- mRequestResolveUrl          = " + mRequestResolveUrl);
        LogUtil.d("#debug#", "     #-- mAuIdChangedViaAgreement    = " + mAuIdChangedViaAgreement);
        LogUtil.d("#debug#", "     #-- mSchemeCallingFromSelf      = " + mSchemeCallingFromSelf);
        LogUtil.d("#debug#", "     #-- mEnforceManualLogin         = " + mEnforceManualLogin);
        LogUtil.d("#debug#", "     #-- mWebViewForLogin            = " + mWebViewForLogin);
        LogUtil.d("#debug#", "     #-- mWebViewForASTCore          = " + mWebViewForASTCore);
        LogUtil.d("#debug#", "     #-- mListener                   = " + mListener);
        LogUtil.d("#debug#", "     #-- mRequestID                  = " + mRequestID);
        LogUtil.d("#debug#", "     #-- mPageID                     = " + mPageID);
        LogUtil.d("#debug#", "     #-- mClientAstCoreClientVersion = " + mClientAstCoreClientVersion);
        LogUtil.d("#debug#", "     #-- mRequestFromScheme          = " + mRequestFromScheme);
        LogUtil.d("#debug#", "     #-- mLoginFeature               = " + mLoginFeature);
        LogUtil.d("#debug#", "     #-- mVerifyCustomerIDRequestParam     = " + mVerifyCustomerIDRequestParam);

        LogUtil.d("#debug#", "     #-- mRequestRuntimePermissionCallback = " + mRuntimePermissionResult);
        LogUtil.d("#debug#", " ------------------------------------------------");
    }

    /**
     * The cast assumes the host activity is a LoginActivity.
     */
    private void printParamsWithActivity() {
        printParams();
        if (getActivity() != null) {
            ((LoginActivity) getActivity()).printParams();
        }
    }

    protected void printJsResult(String result) {
        // An empty string is not logged. Valid JSON is logged with 4-space indentation, and a
        // parse failure logs only the stack trace.
        if (result.isEmpty()) {
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            LogUtil.d("#debug#", " json = " + json.toString(4));
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Splits the query on '&' and URL-decodes each key and value, dropping parts without '='. For
     * path "/a/b.html" and query "x=1&y", it logs HTML "b.html" and one entry x = 1.
     */
    private void printUrlInfo(String uri) {
        try {
            URL url = new URL(uri);

            String[] pathArray = url.getPath().split("/");

            Map<String, String> queryMap = new HashMap<>();
            String query = url.getQuery();
            if (query != null) {
                for (String param : query.split("&")) {
                    int index = param.indexOf("=");
                    if (index != -1) {
                        queryMap.put(URLDecoder.decode(param.substring(0, index), "UTF-8"),
                                URLDecoder.decode(param.substring(index + 1), "UTF-8"));
                    }
                }
            }

            LogUtil.d("#debug#", " ------------------------------------------------");
            LogUtil.d("#debug#", "  URL : " + uri);
            LogUtil.d("#debug#", "     #-- Protocol = " + url.getProtocol());
            LogUtil.d("#debug#", "     #-- Host     = " + url.getHost());
            LogUtil.d("#debug#", "     #-- Port     = " + url.getPort());
            LogUtil.d("#debug#", "     #-- Path     = " + url.getPath());

            if (pathArray.length > 0) {
                LogUtil.d("#debug#", "     #-- HTML     = " + pathArray[pathArray.length - 1]);
            }

            if (queryMap.size() > 0) {
                LogUtil.d("#debug#", "     #-- QueryString");
                for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                    LogUtil.d("#debug#", "           +- " + entry.getKey() + " = " + entry.getValue());
                }
            } else {
                LogUtil.d("#debug#", "     #-- Query    = " + url.getQuery());
            }
            LogUtil.d("#debug#", " ------------------------------------------------");
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
        } catch (MalformedURLException e) {
            LogUtil.printStackTrace(e);
        }
    }

    class LoginWebViewClient extends WebViewClient {
        /**
         * Keys read from the parsed native request map.
         */
        final static String KEY_NATIVE_REQUEST = "api";
        final static String KEY_CALLBACK = "callback";
        final static String KEY_PERMISSION = "permission";
        final static String KEY_MDN_AUTH_TYPE = "type";

        /**
         * Starts true and becomes false only when a timeout fires. Each client instance can
         * therefore end the login by timeout at most once.
         */
        private boolean mTimeout = true;
        private aSTCoreResult mError = null;
        /**
         * These APIs get their JavaScript callback with no argument. When their result has an
         * error, the login ends at once instead of the error being recorded.
         */
        private String[] mWithoutArgumentOfCallbackApi = {
                "applicationContinue",
                "cancel",
                "refresh",
                "openURL",
                "sendGAEvent",
                "setQuery",
                "returnToOldLibApp",
                "sendCommand"
        };
        /**
         * Results of these APIs skip the error checks, so they never set mError.
         */
        private String[] mWithoutErrorCheck = {
                "setQuery",
                "requestResolveURL"
        };

        /**
         * Created with the client in onCreateView, on the thread that runs it. It holds the
         * pending timeout runnables.
         */
        Handler mHandler = new Handler();

        String getNativeRequestName(Map<String, String> nativeRequest) {
            return nativeRequest.get(KEY_NATIVE_REQUEST);
        }

        String getNativeRequestCallback(Map<String, String> nativeRequest) {
            return nativeRequest.get(KEY_CALLBACK);
        }

        boolean hasNativeRequestCallback(Map<String, String> nativeRequest) {
            return nativeRequest.containsKey(KEY_CALLBACK);
        }

        /**
         * A key that is present but mapped to null returns null, not the default.
         */
        String getNativeRequestItem(Map<String, String> nativeRequest, String item,
                                    String defaultValue) {
            return nativeRequest.containsKey(item) ? nativeRequest.get(item) : defaultValue;
        }

        /**
         * Removes every pending runnable, including armed timeouts, so none can fire after
         * cleanup.
         */
        void cleanup() {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * True only when mError is set and its code is nonzero.
         */
        boolean isRequestFailed() {
            return mError != null && (mError.getCode() != 0);
        }

        /**
         * Builds "javascript:" + callback + "(" + argument + ");", inserting the result text
         * unchanged as a JavaScript expression. With callback "onDone" and result {"code":0}, the
         * page runs onDone({"code":0}); an API in the no-argument list gets onDone(). A
         * RuntimeException while loading ends the login with UNKNOWN_ERROR.
         */
        void doCallbackForJavaScript(String nativeRequest, String callback, String result) {
            String param = Arrays.asList(mWithoutArgumentOfCallbackApi).contains(nativeRequest) ?
                    "" : result;
            String url = "javascript:" + callback + "(" + param + ");";
            try {
                if (mWebViewForLogin != null) {
                    mWebViewForLogin.loadUrl(url);
                }
            } catch (RuntimeException e) {
                LogUtil.printStackTrace(e);
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true; hookUrl loads the URL itself, so WebView never follows links on
            // its own.
            return hookUrl(view, url);
        }

        /* for API LEVEL 24 */
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            return hookUrl(view, url);
        }

        boolean hookUrl(WebView view, String value) {
            LogUtil.d("#debug#", "LoginWebViewClient.hookUrl()  @-- url = " + value);
            // A native request is honored only when the page showing in the view is on the login
            // base URL's origin. From any other page it is logged and dropped.
            if (value.startsWith("native://")) {
                if (isLoginPageUrl(view.getUrl())) {
                    requestNativeAPI(value);
                } else {
                    LogUtil.e("#debug#", "LoginWebViewClient.hookUrl()  native request ignored for this page.");
                }
            } else if (isLoginPageUrl(value)) {
                // When the URL already has a query, the leading '?' becomes '&'. For example,
                // "page.html?x=1" with "?action=login" loads "page.html?x=1&action=login". An
                // empty parameter string leaves the URL as it is.
                String query = getQueryString();
                if (value.contains("?") && query.startsWith("?")) {
                    query = "&" + query.substring(1);
                }
                view.loadUrl(value + query);
            } else {
                view.loadUrl(value);
            }

            return true;
        }

        /**
         * True when url has the same scheme, host and port as the login page base URL.
         */
        private boolean isLoginPageUrl(String url) {
            if (url == null || mBaseUrl == null) {
                return false;
            }
            Uri base = Uri.parse(mBaseUrl);
            Uri target = Uri.parse(url);
            // Uri.getPort returns -1 when no port is written, so a URL that spells out the default
            // port does not match a base URL that omits it.
            return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                    && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                    && base.getPort() == target.getPort();
        }

        /**
         * Builds the extra input that some APIs need. sendGAEvent and saveAuID get the tracker ID,
         * both ID-login APIs get the login and core WebViews, and requestMDNAuth gets the activity
         * and the SMS send type. Every other API gets null.
         */
        private LoginRequestParam getLoginRequestParam(Map<String, String> nativeRequest) {
            final String nativeAPIRequestName = getNativeRequestName(nativeRequest);
            if (nativeAPIRequestName == null) {
                return null;
            }

            switch (nativeAPIRequestName) {
                case "sendGAEvent":
                case "saveAuID": {
                    return new RequestParamSendGAEvent(mGaTrackerID);
                }
                case "auIDLogin":
                case "fallbackAuIDLogin": {
                    return new RequestParamAuIDLogin(mWebViewForLogin, mWebViewForASTCore);
                }
                case "requestMDNAuth": {
                    return new RequestParamRequestMDNAuth(getActivity(),
                            LoginManager.getSendSMSTypeInSendSMSAuth(getApplicationContext()));
                }
                default: {
                    return null;
                }
            }
        }

        /**
         * Returns false when the request must not be dispatched: a missing API name ends the login
         * with INVALID_VALUE. For requestMDNAuth, a missing "type" also ends the login. When
         * runtime permissions are denied, the page is answered directly with a deny code and the
         * stored "mdn".
         */
        private boolean preNativeAPIRequest(Map<String, String> nativeRequest) {
            String api = getNativeRequestName(nativeRequest);

            if (api == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return false;
            }

            switch (api) {
                case "requestMDNAuth": {
                    String type = getNativeRequestItem(nativeRequest, KEY_MDN_AUTH_TYPE, null);
                    if (type == null) {
                        finishLogin(LoginResult.INVALID_VALUE, null);
                        return false;
                    }

                    String mdn = mLoginRequestManager.getNativeAPIRequestInfo("mdn");

                    if (LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {
                        LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");
                        NativeAPIRequestJsResultCode code = shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)
                                ? NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY
                                : NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                        doCallbackForJavaScript(api, getNativeRequestCallback(nativeRequest),
                                LoginManager.createResult(code, null, new String[][]{{"mdn", mdn}}));
                        return false;
                    }

                    // For SendSMSAuth with SMS type "oneself", the page is answered with
                    // DENY_DO_NOT_ASK_AGAIN when getRequestFromApplication is false for SEND_SMS.
                    // No dialog is shown in that case.
                    if (type.equals("SendSMSAuth")) {
                        if (LoginManager.getSendSMSTypeInSendSMSAuth(getApplicationContext()).equals("oneself")) {
                            LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  undefined Runtime Permissions for SMS in Manifest file.");
                            if (!LoginManager.getRequestFromApplication(getApplicationContext(), android.Manifest.permission.SEND_SMS)) {
                                doCallbackForJavaScript(api, getNativeRequestCallback(nativeRequest),
                                        LoginManager.createResult(NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN, null, new String[][]{{"mdn", mdn}}));
                                return false;
                            }
                        }
                    }
                    break;
                }
            }

            return true;
        }

        private void requestNativeAPI(String nativeRequestUrl) {
            Map<String, String> nativeRequest = NativeAPIRequestParser.parse(nativeRequestUrl);

            if (nativeRequest == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return;
            }
            if (!preNativeAPIRequest(nativeRequest)) {
                return;
            }

            LoginRequestManager.LoginRequestManagerCallback callback = new LoginRequestManager.LoginRequestManagerCallback() {
                @Override
                public void onStartRequest(Map<String, String> nativeRequest) {
                    LogUtil.i("#debug#",
                            "LoginWebViewClient.requestNativeAPI()  ### start "
                                    + getNativeRequestName(nativeRequest) + " ###");
                    mDoingRequest = true;
                }

                // Ends the busy flag, records errors, and then lets didNativeAPIRequest decide
                // whether the page gets its callback.
                @Override
                public void onFinishRequest(Map<String, String> nativeRequest,
                                            NativeAPIRequestResult result) {
                    mDoingRequest = false;

                    String api = getNativeRequestName(nativeRequest);

                    if (api == null) {
                        finishLogin(LoginResult.INVALID_VALUE, null);
                        return;
                    }

                    // Unless the API is exempt, an error result either ends the login at once
                    // (no-argument APIs) or sets mError to UNKNOWN_ERROR. A non-null core result
                    // then replaces mError even when no error was flagged.
                    if (!Arrays.asList(mWithoutErrorCheck).contains(api)) {
                        if (LoginHelper.hasError(result.getResult())) {
                            if (Arrays.asList(mWithoutArgumentOfCallbackApi).contains(api)) {
                                if (result.getASTCoreResult() != null) {
                                    finishLogin(result.getASTCoreResult(),
                                            LoginHelper.createResultInfo(result.getASTCoreResult()));
                                } else {
                                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                                }
                                return;
                            }
                            mError = aSTCoreResult.UNKNOWN_ERROR;
                        }

                        aSTCoreResult errorInfo = result.getASTCoreResult();
                        if (errorInfo != null) {
                            mError = errorInfo;
                        }
                    }

                    // The page is answered only when handling returns true and the login has not
                    // finished, so no callback reaches a view being torn down.
                    if (didNativeAPIRequest(nativeRequest, result)) {
                        if (!mLoginState.equals(LoginState.FINISH_LOGIN)) {
                            if (hasNativeRequestCallback(nativeRequest)) {
                                doCallbackForJavaScript(
                                        getNativeRequestName(nativeRequest),
                                        getNativeRequestCallback(nativeRequest),
                                        result.getResult());
                            }
                        }
                    }

                    LogUtil.i("#debug#",
                            "LoginWebViewClient.requestNativeAPI()  ### finish "
                                    + getNativeRequestName(nativeRequest) + " ###");
                }

                // The manager can end the whole login itself; info is not passed on to
                // finishLogin.
                @Override
                public void onFinishRequest(LoginResult loginResult, Bundle info) {
                    LogUtil.d("#debug#", "LoginWebViewClient.requestNativeAPI() onFinishRequest()  #-- loginResult = " + loginResult);

                    mDoingRequest = false;
                    finishLogin(loginResult, null);
                }

                @Override
                public void onError(LoginResult loginResult, Bundle info) {
                    LogUtil.e("#debug#", "LoginWebViewClient.requestNativeAPI() onError()  #-- loginResult = " + loginResult);

                    mDoingRequest = false;
                    finishLogin(loginResult, null);
                }
            };

            mLoginRequestManager.requestNativeAPI(mLoginRequest, nativeRequest,
                    getLoginRequestParam(nativeRequest), callback);
        }

        /**
         * Permission APIs answer the page themselves and return false. applicationContinue ends
         * the login when an error was recorded earlier. A finish request with a "code" may end the
         * login here. Everything else, and any case that falls through, goes to the subclass.
         */
        private boolean didNativeAPIRequest(Map<String, String> nativeRequest,
                                            NativeAPIRequestResult result) {
            String api = getNativeRequestName(nativeRequest);

            if (api == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return false;
            }

            switch (api) {
                case "checkPermission": {
                    checkPermission(nativeRequest, getNativeRequestItem(nativeRequest, KEY_PERMISSION, ""));
                    return false;
                }
                case "requestPermission": {
                    String p = getNativeRequestItem(nativeRequest, KEY_PERMISSION, "");
                    switch (p) {
                        case PHONE:
                        case SMS: {
                            requestPermission(nativeRequest, p);
                            break;
                        }
                        default: {
                            requestPermissionForDefault(nativeRequest);
                            break;
                        }
                    }
                    return false;
                }
                case "applicationContinue": {
                    if (isRequestFailed()) {
                        finishLogin(mError, LoginHelper.createResultInfo(mError));
                        return false;
                    }
                    break;
                }

                case "finish": {
                    if (finishLoginByFinishRequest(nativeRequest)) {
                        return false;
                    }
                    break;
                }
            }

            return LoginFragment.this.didNativeAPIRequest(nativeRequest, result);
        }

        /**
         * "" counts as "phone". Any other unknown name gives null, so "sms" maps to SEND_SMS and
         * "camera" maps to null.
         */
        private String getManifestPermission(String permission) {
            if (permission == null) {
                return null;
            }

            Map<String, String> permissions = new HashMap<>();
            permissions.put(PHONE, Manifest.permission.READ_PHONE_STATE);
            permissions.put(SMS, Manifest.permission.SEND_SMS);

            return permissions.get(permission.equals("") ? PHONE : permission);
        }

        /**
         * An unknown permission name answers UNKNOWN. A granted permission answers SUCCESS, and a
         * denied one answers DENY or DENY_DO_NOT_ASK_AGAIN depending on whether the rationale can
         * still be shown. A request without a callback ends the login with UNKNOWN_ERROR.
         */
        private void checkPermission(Map<String, String> nativeRequest, String permission) {

            String manifestPermission = getManifestPermission(permission);
            NativeAPIRequestJsResultCode resultCode = NativeAPIRequestJsResultCode.UNKNOWN;

            if (manifestPermission != null) {

                resultCode = LoginManager.getInstance().isGrantedRuntimePermission(
                        getApplicationContext(), manifestPermission)
                        ? NativeAPIRequestJsResultCode.SUCCESS
                        : shouldShowRequestPermissionRationale(manifestPermission)
                        ? NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY
                        : NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
            }

            if (!finishPermissionRequest("checkPermission",
                    nativeRequest, resultCode)) {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        }

        /**
         * Asks for READ_PHONE_STATE under the ALL code. A grant answers the page and then either
         * ends as permission-only or restarts the flow through doStartLogin. A denial restarts
         * without answering the page. For a setting-menu request without a scheme, "Grant" or
         * "Deny" is written into mIsContractUQStart for getTopURL.
         */
        private void requestPermissionForDefault(final Map<String, String> request) {
                final int requestCode = PERMISSIONS_REQUEST_ALL_PERMISSIONS;
                String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                final RuntimePermissionResult callback = new RuntimePermissionResult() {
                    @Override
                    public void onGrantPermission() {
                        finishPermissionRequest("requestPermission",
                                request, NativeAPIRequestJsResultCode.SUCCESS);

                        if (mOnlyRuntimePermission) {
                            finishRequestPermission();
                        } else {
                            if (LoginHelper.isShowSettingMenuRequestNoSchema(mLoginRequest)) {
                                mIsContractUQStart[0] = "Grant";
                            }
                            doStartLogin();
                        }
                    }

                    @Override
                    public void onDenyPermissions(NativeAPIRequestJsResultCode resultCode) {
                        if (LoginHelper.isShowSettingMenuRequestNoSchema(mLoginRequest)) {
                            mIsContractUQStart[0] = "Deny";
                        }
                        doStartLogin();
                    }
                };
                requestPermissions(permissions, requestCode, callback);
        }

        /**
         * Asks for one permission, phone or SMS, under its own code. If getRequestFromApplication
         * is false for it, the page is answered DENY_DO_NOT_ASK_AGAIN and no dialog is shown. A
         * phone grant refreshes "isDualSim" before answering. Any answer without a callback ends
         * the login with UNKNOWN_ERROR.
         */
        private void requestPermission(final Map<String, String> request, final String permission) {
            final String[] permissions;
            final int requestCode;

            switch (permission) {
                case PHONE: {
                    permissions = new String[]{getManifestPermission(permission)};
                    requestCode = PERMISSIONS_REQUEST_PHONE_PERMISSIONS;
                    break;
                }
                case SMS: {
                    permissions = new String[]{getManifestPermission(permission)};
                    requestCode = PERMISSIONS_REQUEST_SMS_PERMISSIONS;
                    break;
                }

                default: {
                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    return;
                }
            }

            if (!LoginManager.getRequestFromApplication(getApplicationContext(), permissions[0])) {
                if (!finishPermissionRequest("requestPermission",
                        request, NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN)) {
                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                }
                return;
            }

            final RuntimePermissionResult callback = new RuntimePermissionResult() {
                @Override
                public void onGrantPermission() {
                    if (permission.equals(PHONE)) {
                        setNativeAPIRequestParamsForSimInfo();
                    }
                    if (!finishPermissionRequest("requestPermission",
                            request, NativeAPIRequestJsResultCode.SUCCESS)) {
                        finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    }
                }

                @Override
                public void onDenyPermissions(NativeAPIRequestJsResultCode resultCode) {
                    if (!finishPermissionRequest("requestPermission",
                            request, resultCode)) {
                        finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    }
                }
            };
            requestPermissions(permissions, requestCode, callback);
        }

        /**
         * Puts "action" back to the current request, undoing "runtimePermission", then answers
         * through the page's callback. Returns false when the request carried no callback.
         */
        private boolean finishPermissionRequest(String nativeRequest,
                                                Map<String, String> request,
                                                NativeAPIRequestJsResultCode result) {
            setNativeAPIRequestInfoParam("action", mLoginRequest);

            if (hasNativeRequestCallback(request)) {
                doCallbackForJavaScript(nativeRequest, getNativeRequestCallback(request),
                        LoginManager.createResult(result, ""));
                return true;
            }

            return false;
        }

        /**
         * Without "code" it returns false and the request goes on to the subclass. When the code
         * equals mError's detail code, the login ends with mError. Otherwise a "message" is
         * URL-decoded and the login ends with aSTCoreResult(27, code, message). The code must be a
         * decimal string because it is parsed with Integer.parseInt. A code with neither match nor
         * message returns true without ending anything.
         */
        private boolean finishLoginByFinishRequest(Map<String, String> finishRequest) {
            if (!finishRequest.containsKey("code")) {
                return false;
            }

            String code = finishRequest.get("code");

            if ((mError != null)
                    && mError.getDetailCode() == Integer.parseInt(code)) {
                finishLogin(mError, LoginHelper.createResultInfo(mError));
                return true;
            }

            if (finishRequest.containsKey("message")) {
                try {
                    String message = URLDecoder.decode(finishRequest.get("message"), "UTF-8");
                    aSTCoreResult result = new aSTCoreResult(27,
                            Integer.parseInt(code), message);
                    finishLogin(result, LoginHelper.createResultInfo(result));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            LogUtil.d("#debug#", "LoginWebViewClient.onPageStarted()  @-- url = " + url);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimeout) {
                        LogUtil.d("#debug#", "LoginWebViewClient.onPageStarted()  timeout.");

                        mTimeout = false;
                        view.stopLoading();

                        finishLogin(LoginResult.NETWORK_TIMEOUT, null);
                    }
                }
            }, WEB_VIEW_LOAD_TIME_OUT);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("#debug#", "LoginWebViewClient.onPageFinished()  @-- url = " + url);

            printUrlInfo(url);

            mHandler.removeCallbacksAndMessages(null);

            GAManager.getInstance().sendScreenInfo(mGaTrackerID, view.getTitle());
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    String failingUrl) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- url   = " + failingUrl);
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- error = (" + errorCode + ") " + description);

            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Called from API 23 on for any failing request, subresources included. Like the older
         * overload, it only logs and disarms the timeout.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- url   = " + request.getUrl().toString());
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- error = (" + error.getErrorCode() + ") " + error.getDescription());

            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedSslError()");

            finishLogin(LoginResult.SSL_AUTHENTICATION_ERROR, null);
        }

        private void printParams() {
            LogUtil.d("#debug#", "LoginWebViewClient.printMember() ------------------------------------------------");
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()  LoginWebViewClient");
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mHandler             = " + mHandler);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mTimeout             = " + mTimeout);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mLoginRequestManager = " + mLoginRequestManager);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mError               = " + mError);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember() ------------------------------------------------");
        }
    }
}
