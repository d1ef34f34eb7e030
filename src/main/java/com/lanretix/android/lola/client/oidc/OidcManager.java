/*
 * Runs one OIDC authorization-code login at a time through a process-wide singleton. It checks
 * reachability and the app through SecureWrapper, picks either a WebView activity or a Custom Tabs
 * activity, builds the authorization request URL, and later validates the redirect URI that comes
 * back. startPrepareForAuthentication can run first to fetch a request object and mark the manager
 * prepared. startAuthentication then stores the activity, options, callback and client id in
 * fields that the URL builder, the retry helpers and finishAuthentication all read. Three lock
 * objects guard the prepared flag, the AuthenticationState and the foreground callback, and a
 * login ends in finishSuccess or finishFailed, which notify the Callback once.
 */
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lanretix.android.lola.client.bearer.MobileConnection;
import com.lanretix.android.lola.client.bearer.MobileConnectionFactory;
import com.lanretix.android.lola.client.result.AsyncResult;
import com.lanretix.android.lola.client.result.ResultConstants;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.client.wrapper.SecureWrapper;
import com.lanretix.android.lola.secure.LOLaApi;
import com.lanretix.android.lola.secure.LOLaCore;
import com.lanretix.android.lola.secure.RequestObjectParam;
import com.lanretix.android.lola.secure.exception.LOLaException;

import app.compat.CompatApi;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class OidcManager {
    /**
     * Created eagerly, so every caller of getInstance shares the same fields and locks for the
     * whole process.
     */
    private static final OidcManager instance = new OidcManager();

    /**
     * Only INIT is assigned in this class, just before Custom Tabs are launched; WAIT_CANCEL must
     * be set through setResumeState from outside.
     */
    ResumeState resumeState = ResumeState.INIT;

    /**
     * Guarded by mLockPrepare. It is true only after startPrepareForAuthentication has run to its
     * end, and it decides whether startAuthentication repeats the reachability check and whether
     * the browser paths fetch the MDN themselves.
     */
    private Boolean mIsPrepared = false;
    /**
     * Public so that other classes can hold the same monitor when they read or write the prepared
     * flag.
     */
    public Object mLockPrepare = new Object();
    /**
     * Guarded by mLockAuthenticationState. This class only moves the state to the
     * DISPLAYING_BROWSER_* values and to AFTER_DISPLAYING_BROWSER; CANCELING and
     * BEFORE_DISPLAYING_BROWSER arrive through the public setter.
     */
    private AuthenticationState mAuthenticationState = AuthenticationState.NOT_EXECUTING;
    public Object mLockAuthenticationState = new Object();
    /**
     * Holds the options and the generated values for the current login. The URL builder writes
     * into it, and finishAuthentication compares against it; deleteData sets it to null.
     */
    private OidcParam oidcParam;
    /**
     * Single-use: finishSuccess and finishFailed set it to null after calling it, so at most one
     * outcome is reported for each startAuthentication.
     */
    private Callback callback;
    private String clientId;
    /**
     * Counts how many activities are in the foreground minus those that left, under
     * mLockOnForeground; startAuthentication resets it to zero.
     */
    private int onForegroundCount = 0;
    private OnForegroundCallback onForegroundCallback;
    public Object mLockOnForeground = new Object();
    /**
     * Non-null only while a Custom Tabs login is being watched; ActivitySpyForOidc.unregister sets
     * it back to null.
     */
    private ActivitySpyForOidc activitySpy;

    private OidcManager() { }

    public static OidcManager getInstance() {
        return instance;
    }

    public enum AuthenticationState { NOT_EXECUTING, BEFORE_DISPLAYING_BROWSER,
        DISPLAYING_BROWSER_WEBVIEW, DISPLAYING_BROWSER_CUSTOMTABS, AFTER_DISPLAYING_BROWSER, CANCELING }

    public enum ResumeState { INIT, WAIT_CANCEL }

    public interface Callback {
        void onSuccess(Uri uri);
        void onFailure(OidcFailureResult oidcFailureResult);
    }

    public interface OnForegroundCallback {
        void onForegroundChanged(boolean isOnForeground);
    }

    /**
     * Immutable result handed to Callback.onFailure. errorCode and errorDescription are filled
     * only when the redirect URI carried error parameters, and are null otherwise.
     */
    public static class OidcFailureResult {
        public final AsyncResult result;
        public final String errorCode;
        public final String errorDescription;

        public OidcFailureResult(@NonNull AsyncResult result, String errorCode, String errorDescription) {
            this.result = result;
            this.errorCode = errorCode;
            this.errorDescription = errorDescription;
        }
    }

    public ResumeState getResumeState() { return resumeState; }

    /**
     * Picks the URL probed by isNetworkConnect. A server override wins by appending the file name
     * to it, then the environment's entry in OidcConstants.latestVersionUrls, and a fixed URL when
     * that lookup yields null.
     */
    private String getConnectCheckUrl(String lolaEnvironment) {
        String override = LOLaCore.getInstance().getServerUrlOverride();
        if (override != null) {
            return override + "latest_version.json";
        }

        Object objLatestVersionUrl = Util.lookupEnv(lolaEnvironment, OidcConstants.latestVersionUrls);
        if (objLatestVersionUrl == null) {
            return "https://assets.auth-service.example/res/LOLa/resources/Android/latest_version.json";
        }
        return String.valueOf(objLatestVersionUrl);
    }

    /**
     * Sends a HEAD request and treats any HTTP status, including 404 or 500, as connected. Only an
     * exception (bad URL, timeout after 2000 ms connect or 1000 ms read, no route) leaves respCode
     * at -1 and returns false.
     */
    private boolean isNetworkConnect(String lolaEnvironment) {
        HttpURLConnection conn = null;
        int respCode = -1;

        try {
            String url = getConnectCheckUrl(lolaEnvironment);
            URL uri = new URL(url);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(1000);
            conn.setRequestMethod("HEAD");
            conn.setDoOutput(false);
            conn.setDoInput(false);
            conn.connect();
            respCode = conn.getResponseCode();
        } catch (Exception e) {
            // The exception is absorbed on purpose; the -1 sentinel alone carries the failure.
            e.getMessage();
        } finally {
            // Runs on success and on failure, so no connection stays open either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return respCode != -1;
    }

    /**
     * Runs before startAuthentication and returns a signed request object, or "" on any failure.
     * Each early return leaves the prepared flag false, so startAuthentication will then run its
     * own network check and MDN lookup. It performs blocking network work and waits on a latch, so
     * it must not run on the main thread.
     */
    public String startPrepareForAuthentication(Context context, OidcParam.OptionParam optionParam) {
        synchronized (mLockPrepare) {
            setIsPrepared(false);
        }

        // A local OidcParam with no activity; it shadows the field, so a login that is already
        // running keeps its own parameters.
        OidcParam oidcParam = new OidcParam(null, optionParam);
        String requestObject = "";
        SecureWrapper secureWrapper = SecureWrapper.instance;
        // The MDN cache is cleared first so that the getMdnByIp call below fetches fresh data.
        secureWrapper.clearMdnCache();
        if (!isNetworkConnect(oidcParam.optionParam.display)) {
            return requestObject;
        }

        AsyncResult result = secureWrapper.checkApplication().result;
        if (result.statusCode != 0) {
            return requestObject;
        }

        // The request object is built only when confirmation is skipped and the MDN lookup returns
        // status 0; otherwise the method still marks itself prepared and returns "".
        if (oidcParam.optionParam.skipConfirm && getMdnByIp(context).statusCode == 0) {
            String responseMode = oidcParam.optionParam.responseMode;
            String redirectUri;
            // A non-empty acrValues option is used whole as the redirect URI; otherwise the URI is
            // formed from responseMode as a host prefix and redirectPath as the last path part.
            if (Util.isNotEmpty(oidcParam.optionParam.acrValues)) {
                redirectUri = oidcParam.optionParam.acrValues;
            } else {
                redirectUri = "https://" + responseMode + "ul.auth-service.example/net/lola/hny_rt_lola/"
                        + oidcParam.optionParam.redirectPath;
            }
            // State, verifier and S256 challenge are made fresh here and are not stored, so they
            // serve only the JWT request. An empty result at any step skips the JWT and leaves
            // requestObject as "".
            String state = OidcParam.generateToken128();
            if (Util.isNotEmpty(state)) {
                String codeVerifier = OidcParam.generateToken64();
                if (Util.isNotEmpty(codeVerifier)) {
                    String codeChallenge = OidcParam.sha256Base64(codeVerifier);
                    if (Util.isNotEmpty(codeChallenge)) {
                        String codeChallengeMethod = "S256";
                        RequestObjectParam requestObjectParam = new RequestObjectParam(redirectUri, state, codeChallenge, codeChallengeMethod);
                        // kid 0 is passed, the same value the first attempt in the browser paths
                        // uses; only the retry path passes a server-given kid.
                        SecureWrapper.JwtInfo jwtInfo = secureWrapper.requestJwt(requestObjectParam, 0);
                        requestObject = jwtInfo.jwt;
                    }
                }
            }
        }
        // Reached whether or not a JWT was produced, so prepared means the checks passed, not that
        // a request object exists.
        synchronized (mLockPrepare) {
            setIsPrepared(true);
        }
        return requestObject;
    }

    /**
     * Rebuilds the authorization URL using the eff_kid query value of a redirect as the kid. It
     * relies on clientId and oidcParam still holding the current login, which holds only until
     * finishSuccess or finishFailed clears them. For example, eff_kid "3" gives kid 3, while "" or
     * "abc" gives asyncSystemError00 with a null URL.
     */
    public OidcParam.OidcAuthzAuReqUrl getOidcAuthzAuReqRetryUrl(Uri uri) {

        String eff_kid = uri.getQueryParameter("eff_kid");
        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl;
        try {
            if(Util.isNotEmpty(eff_kid)) {
                oidcAuthzAuReqUrl = getAuthenticationUrl(clientId, Integer.parseInt(eff_kid));
            } else {
                oidcAuthzAuReqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
        } catch (NumberFormatException e) {
            oidcAuthzAuReqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
        }
        return oidcAuthzAuReqUrl;
    }

    /**
     * True only when error_description equals one of the two codes below; a missing or empty
     * description, or any other code, gives false.
     */
    public boolean isRetryRequired(Uri uri){
        String uriStr = uri.toString();
        String errorDescription = uri.getQueryParameter("error_description");
        boolean isKidError;

        if (Util.isNotEmpty(errorDescription)) {
            isKidError = "HNY50001".equals(errorDescription) || "HNY50101".equals(errorDescription);
        } else {
            isKidError = false;
        }

        return isKidError;
    }

    /**
     * Entry point for the login. It stores its arguments in fields, then runs the checks in order
     * (reachability when not prepared, cancel, app check, cancel again, browser package) and
     * finally chooses WebView or Custom Tabs. Every failed check reports through finishFailed and
     * returns at once.
     */
    public void startAuthentication(Activity activitySt, String clientId, OidcParam.OptionParam optionParamSt, Callback callbackArg, OnForegroundCallback onForegroundCallbackArg) {
        oidcParam = new OidcParam(activitySt, optionParamSt);
        callback = callbackArg;
        this.clientId = clientId;
        // The callback and the counter are replaced together under their lock, so
        // onForegroundChange never sees the new callback with an old count.
        synchronized (mLockOnForeground) {
            onForegroundCallback = onForegroundCallbackArg;
            onForegroundCount = 0;
        }
        boolean isPrepared;
        synchronized (mLockPrepare) {
            isPrepared = getIsPrepared();
        }
        // A prepared run already did the cache clear and the reachability check, so both are done
        // here only when preparation did not finish.
        if (!isPrepared) {
            SecureWrapper.instance.clearMdnCache();
            if (!isNetworkConnect(oidcParam.optionParam.display)) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncServerUnreachable00, null, null));
                return;
            }
        }

        AuthenticationState authenticationState;
        synchronized (mLockAuthenticationState) {
            authenticationState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled57, null, null));
            return;
        }

        SecureWrapper secureWrapper = SecureWrapper.instance;
        AsyncResult result = secureWrapper.checkApplication().result;
        if (result.statusCode != 0) {
            finishFailed(new OidcFailureResult(result, null, null));
            return;
        }

        // The state is read again because checkApplication can take time, and the locked state
        // lets another thread set CANCELING in the meantime.
        synchronized (mLockAuthenticationState) {
            authenticationState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled57, null, null));
            return;
        }

        boolean useCustomTabs;
        boolean isChromeEnabled;
        PackageManager packageManager = activitySt.getPackageManager();
        try {
            ApplicationInfo chromeAppInfo;
            // On API 33 exactly, the package lookup goes through the ApiCompat helper with flags
            // from ApiCompat; every other level uses the int-flag overload.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                chromeAppInfo = ApiCompat.getChromeApplicationInfo(packageManager,
                        ApiCompat.defaultApplicationInfoFlags());
            } else {
                chromeAppInfo = packageManager.getApplicationInfo("com.android.chrome", 0);
            }
            isChromeEnabled = chromeAppInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
            isChromeEnabled = false;
        }
        if (!isChromeEnabled) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncChromeDisabled, null, null));
            return;
        }

        // Custom Tabs are chosen only when that package exposes the Custom Tabs service action; if
        // nothing resolves, the login falls back to WebView.
        PackageManager pkgMgr = activitySt.getPackageManager();
        Intent serviceIntent = new Intent();
        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
        serviceIntent.setPackage("com.android.chrome");
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            useCustomTabs = pkgMgr.resolveService(serviceIntent, CompatApi.getResolveInfoFlags())
                                    != null;
        } else {
            useCustomTabs = pkgMgr.resolveService(serviceIntent, 0) != null;
        }

        if (!useCustomTabs) {
            doAuthenticationWebView(clientId, activitySt);
        } else {
            // Android 12 では Chrome 91 と 92.0.4515.115 未満の場合 WebView を使用する
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                // On API 31 the default flips to WebView and is set back to Custom Tabs only when
                // the version check passes. So any lookup or parse failure, such as a version name
                // with fewer than four dot-separated parts, keeps WebView.
                useCustomTabs = false;
                PackageManager manager = activitySt.getPackageManager();
                if (manager != null) {
                    try {
                        PackageInfo chromeInfo = manager.getPackageInfo("com.android.chrome", 0);
                        String[] versionNames = chromeInfo.versionName.split(Pattern.quote("."));
                        int major = Integer.parseInt(versionNames[0]);
                        int minor = Integer.parseInt(versionNames[1]);
                        int build = Integer.parseInt(versionNames[2]);
                        int patch = Integer.parseInt(versionNames[3]);
                        if (91 != major && (92 != major || 0 != minor
                                || 4515 < build || (4515 == build && 115 <= patch))) {
                            useCustomTabs = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.getMessage();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.getMessage();
                    } catch (PatternSyntaxException e) {
                        e.getMessage();
                    } catch (NullPointerException e) {
                        e.getMessage();
                    } catch (NumberFormatException e) {
                        e.getMessage();
                    }
                }
            }

            if (!useCustomTabs) {
                doAuthenticationWebView(clientId, activitySt);
            } else {
                doAuthenticationCustomTabs(clientId, activitySt);
            }
        }
    }

    /**
     * Not synchronized itself; callers in this class wrap it in mLockPrepare.
     */
    public Boolean getIsPrepared() {
        return mIsPrepared;
    }

    public void setIsPrepared(Boolean isPrepared) {
        mIsPrepared = isPrepared;
    }

    public AuthenticationState getAuthenticationState() {
        return mAuthenticationState;
    }

    /**
     * Not synchronized itself; callers in this class hold mLockAuthenticationState around each
     * read-and-set.
     */
    public void setAuthenticationState(AuthenticationState authenticationState) {
        mAuthenticationState = authenticationState;
        Objects.toString(authenticationState);
    }

    public void setResumeState(ResumeState resumeState) {
        this.resumeState = resumeState;
    }

    /**
     * Discards the previous login's parameters through deleteData and returns an empty OidcParam,
     * which then becomes the shared field.
     */
    public OidcParam initOidcParam() {
        deleteData();
        oidcParam = new OidcParam();
        return getOidcParam();
    }

    public OidcParam getOidcParam() {
        return oidcParam;
    }

    /**
     * Builds the authorization request URL and records authState, loginHint and codeVerifier in
     * oidcParam for the later redirect checks. It requires oidcParam and its optionParam to be
     * non-null. A non-empty prompt option selects the wrapped form, where prompt serves as a base
     * URL and the whole endpoint URL is encoded into one targeturl parameter. An empty prompt
     * selects the direct form, which encodes each parameter itself and may attach a request
     * object.
     */
    private OidcParam.OidcAuthzAuReqUrl getAuthenticationUrl(String clientId, int kid) {

        String prompt = oidcParam.optionParam.prompt;
        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl;

        if (Util.isNotEmpty(prompt)) {
            // Defaults: uiLocales becomes the prompt parameter ("select_account"), loginHintOption
            // becomes scope ("openid"), and loginSeqOption becomes cocoa_param; max_age is sent
            // only when it is given.
            String uiLocales = "select_account";
            if (Util.isNotEmpty(oidcParam.optionParam.uiLocales)) {
                uiLocales = oidcParam.optionParam.uiLocales;
            }
            String scopeLoginhint = "openid";
            if (Util.isNotEmpty(oidcParam.optionParam.loginHintOption)) {
                scopeLoginhint = oidcParam.optionParam.loginHintOption;
            }
            String cocoaParamLoginSeq = "atloginseqoff_true";
            if (Util.isNotEmpty(oidcParam.optionParam.loginSeqOption)) {
                cocoaParamLoginSeq = oidcParam.optionParam.loginSeqOption;
            }
            String maxAge = "";
            if (Util.isNotEmpty(oidcParam.optionParam.maxAge)) {
                maxAge = oidcParam.optionParam.maxAge;
            }
            String responseMode = oidcParam.optionParam.responseMode;
            String idTokenHint = oidcParam.optionParam.idTokenHint;
            String authState = OidcParam.generateToken128();
            if (!Util.isNotEmpty(authState)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            if (!Util.isNotEmpty(idTokenHint)) {
                idTokenHint = OidcParam.generateToken128();
                if (!Util.isNotEmpty(idTokenHint)) {
                    return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
                }
            }
            // loginHint holds the random token whose S256 hash is sent as code_challenge, so it
            // must be kept with oidcParam for as long as the login runs.
            String loginHint = OidcParam.generateToken64();
            if (!Util.isNotEmpty(loginHint)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String codeChallengeMethod = "S256";
            String codeChallenge = OidcParam.sha256Base64(loginHint);
            if (!Util.isNotEmpty(codeChallenge)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String redirectUri;
            if (Util.isNotEmpty(oidcParam.optionParam.acrValues)) {
                redirectUri = oidcParam.optionParam.acrValues;
            } else {
                redirectUri = "https://" + responseMode + "ul.auth-service.example/net/lola/hny_rt_lola/"
                        + oidcParam.optionParam.redirectPath;
            }
            // codeVerifier and nonce here are the redirect URI and the id token hint under other
            // names; the redirect URI is what gets stored in oidcParam.codeVerifier.
            String codeVerifier = redirectUri;
            String nonce = idTokenHint;
            oidcParam.authState = authState;
            oidcParam.loginHint = loginHint;
            oidcParam.codeVerifier = codeVerifier;
            String query = "";
            // Makes sure the prompt base ends in a separator. For example, a prompt ending in "x"
            // with no "?" gets "?", one that already has a "?" query gets "&", and one ending in
            // "?" or "&" is left as it is.
            String cmb = prompt.substring(prompt.length() - 1);
            if (!cmb.equals("?") && !cmb.equals("&")) {
                if (prompt.contains("?")) {
                    prompt += "&";
                } else {
                    prompt += "?";
                }
            }
            // The query starts with "&", so the endpoint must already carry a query; the override
            // endpoint does, as it ends in "cca?ID=OIDCAcpt".
            query += "&response_type=" + "code";
            query += "&client_id=" + clientId;
            query += "&redirect_uri=" + codeVerifier;
            query += "&scope=" + scopeLoginhint;
            query += "&state=" + authState;
            query += "&prompt=" + uiLocales;
            query += "&code_challenge=" + codeChallenge;
            query += "&code_challenge_method=" + codeChallengeMethod;
            query += "&nonce=" + nonce;
            query += "&cocoa_param=" + cocoaParamLoginSeq;
            if (Util.isNotEmpty(maxAge)) {
                query += "&max_age=" + maxAge;
            }
            Object targetUrl = authorizationEndpoint(oidcParam.optionParam.display);
            if (targetUrl == null) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            // The parameter values are not encoded one by one in this branch; the endpoint plus
            // query is encoded once as the value of targeturl.
            String string = targetUrl + query;
            String encString;
            try {
                encString = "targeturl=" + URLEncoder.encode(string, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String url = prompt + encString;
            oidcAuthzAuReqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncOk, url);
        } else {
            String uiLocales = "select_account";
            if (Util.isNotEmpty(oidcParam.optionParam.uiLocales)) {
                uiLocales = oidcParam.optionParam.uiLocales;
            }
            String scopeLoginhint = "openid";
            if (Util.isNotEmpty(oidcParam.optionParam.loginHintOption)) {
                scopeLoginhint = oidcParam.optionParam.loginHintOption;
            }
            String cocoaParamLoginSeq = "atloginseqoff_true";
            if (Util.isNotEmpty(oidcParam.optionParam.loginSeqOption)) {
                cocoaParamLoginSeq = oidcParam.optionParam.loginSeqOption;
            }
            String maxAge = "";
            if (Util.isNotEmpty(oidcParam.optionParam.maxAge)) {
                maxAge = oidcParam.optionParam.maxAge;
            }
            String responseMode = oidcParam.optionParam.responseMode;
            String idTokenHint = oidcParam.optionParam.idTokenHint;
            String authState = OidcParam.generateToken128();
            if (!Util.isNotEmpty(authState)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            if (!Util.isNotEmpty(idTokenHint)) {
                idTokenHint = OidcParam.generateToken128();
                if (!Util.isNotEmpty(idTokenHint)) {
                    return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
                }
            }
            String loginHint = OidcParam.generateToken64();
            if (!Util.isNotEmpty(loginHint)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String codeChallengeMethod = "S256";
            String codeChallenge = OidcParam.sha256Base64(loginHint);
            if (!Util.isNotEmpty(codeChallenge)) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String redirectUri;
            if (Util.isNotEmpty(oidcParam.optionParam.acrValues)) {
                redirectUri = oidcParam.optionParam.acrValues;
            } else {
                redirectUri = "https://" + responseMode + "ul.auth-service.example/net/lola/hny_rt_lola/"
                        + oidcParam.optionParam.redirectPath;
            }
            String codeVerifier = redirectUri;
            String nonce = idTokenHint;
            String requestObject = "";
            // The request object is signed with the given kid. Status 55 aborts the whole URL
            // build with that result, while any other missing JWT just leaves the request
            // parameter out.
            if (oidcParam.optionParam.skipConfirm) {
                RequestObjectParam requestObjectParam = new RequestObjectParam(redirectUri, authState, codeChallenge, codeChallengeMethod);
                SecureWrapper secureWrapper = SecureWrapper.instance;
                SecureWrapper.JwtInfo jwtInfo = secureWrapper.requestJwt(requestObjectParam, kid);
                AsyncResult result = jwtInfo.result;
                if (result.statusCode == 55) {
                    return new OidcParam.OidcAuthzAuReqUrl(result, null);
                }
                requestObject = jwtInfo.jwt;
                if (!Util.isNotEmpty(requestObject)) {
                    requestObject = "";
                }
            }
            String encClientId;
            String encUiLocales;
            String encCodeVerifier;
            String encNonce;
            String encCocoaParamLoginSeq;
            String encMaxAge = null;
            // Each option value is form-encoded in this branch, but state, code_challenge and the
            // method are appended raw. The stored codeVerifier is therefore the encoded redirect
            // URI, which is why doAuthenticationWebView decodes it again.
            try {
                encClientId = URLEncoder.encode(clientId, "UTF-8");
                encUiLocales = URLEncoder.encode(uiLocales, "UTF-8");
                encCodeVerifier = URLEncoder.encode(codeVerifier, "UTF-8");
                encNonce = URLEncoder.encode(scopeLoginhint, "UTF-8");
                encCocoaParamLoginSeq = URLEncoder.encode(cocoaParamLoginSeq, "UTF-8");
                if (Util.isNotEmpty(maxAge)) {
                    encMaxAge = URLEncoder.encode(oidcParam.optionParam.maxAge, "UTF-8");
                }
                // The nonce sent is the encoded idTokenHint, while nonce's earlier value is
                // replaced.
                nonce = URLEncoder.encode(idTokenHint, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.getMessage();
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            String query = "";
            codeVerifier = encCodeVerifier;
            oidcParam.authState = authState;
            oidcParam.loginHint = loginHint;
            oidcParam.codeVerifier = codeVerifier;
            Object targetUrl = authorizationEndpoint(oidcParam.optionParam.display);
            if (targetUrl == null) {
                return new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncSystemError00, null);
            }
            // Here the endpoint itself starts the URL, and the "&"-prefixed parameters follow the
            // query that the endpoint already contains.
            query += String.valueOf(targetUrl);
            query += "&response_type=" + "code";
            query += "&client_id=" + encClientId;
            query += "&redirect_uri=" + codeVerifier;
            query += "&scope=" + encNonce;
            query += "&state=" + authState;
            query += "&prompt=" + encUiLocales;
            query += "&code_challenge=" + codeChallenge;
            query += "&code_challenge_method=" + codeChallengeMethod;
            query += "&nonce=" + nonce;
            query += "&cocoa_param=" + encCocoaParamLoginSeq;
            if (Util.isNotEmpty(maxAge)) {
                query += "&max_age=" + encMaxAge;
            }
            if (Util.isNotEmpty(requestObject)) {
                query += "&request=" + requestObject;
            }
            oidcAuthzAuReqUrl = new OidcParam.OidcAuthzAuReqUrl(ResultConstants.asyncOk, query);
        }
        return oidcAuthzAuReqUrl;
    }

    /**
     * The environment's authorization endpoint, or the one on the server set by LOLa_aServerUrl.
     */
    private static Object authorizationEndpoint(String lolaEnvironment) {
        String override = LOLaCore.getInstance().getServerUrlOverride();
        if (override != null) {
            return override + "cca?ID=OIDCAcpt";
        }
        return Util.lookupEnv(lolaEnvironment, OidcConstants.oidcEndpoints);
    }

    /**
     * Performs the MDN-by-IP lookup synchronously. It opens a mobile connection, blocks the
     * calling thread on a latch with no timeout until onMdnByIpResult counts it down, and
     * disconnects only if the connection had succeeded. One-element arrays let the callback hand
     * its values back to this frame.
     */
    private AsyncResult getMdnByIp(Context context) {
        final boolean[] succeeded = new boolean[1];
        final AsyncResult[] result = new AsyncResult[1];

        final CountDownLatch latch = new CountDownLatch(1);

        MobileConnection conn = MobileConnectionFactory.create((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

        // The lambda runs onMdnByIpResult once the mobile connection attempt finishes, passing
        // whether it succeeded.
        conn.connect(isSuccess -> onMdnByIpResult(succeeded, result, conn, latch, isSuccess));

        try {
            latch.await();
            if (succeeded[0]) {
                conn.disconnect();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            if (succeeded[0]) {
                conn.disconnect();
            }
        }

        return result[0];
    }

    /**
     * Fills result[0] on every branch and always counts the latch down last, so the waiting
     * getMdnByIp thread can read both arrays once it wakes. A failed connection gives
     * asyncServerUnreachable00, and a cancel seen after connecting gives asyncLoginCancelled57
     * without calling the API.
     */
    private void onMdnByIpResult(boolean[] succeeded, AsyncResult[] result, MobileConnection conn, CountDownLatch latch, boolean isSuccess) {
        succeeded[0] = isSuccess;
        if (isSuccess) {
            AuthenticationState authenticationState;
            synchronized (mLockAuthenticationState) {
                authenticationState = getAuthenticationState();
            }
            if (AuthenticationState.CANCELING == authenticationState) {
                result[0] = ResultConstants.asyncLoginCancelled57;
            } else {
                SecureWrapper secureWrapper = SecureWrapper.instance;
                Network network = conn.getNetwork();
                SecureWrapper.ApiResult apiResult;
                try {
                    LOLaApi lolaApi = secureWrapper.api;
                    if (lolaApi == null) {
                        apiResult = new SecureWrapper.ApiResult(null, ResultConstants.asyncSystemError00, null);
                    } else {
                        // The lookup is bound to the mobile network that was just obtained, not to
                        // the process default network.
                        lolaApi.getMdnByIP(network);
                        apiResult = new SecureWrapper.ApiResult();
                    }
                } catch (LOLaException e) {
                    e.getMessage();
                    // An exception from the API is turned into a result through
                    // SecureWrapper.ApiResult with code "51" and the exception.
                    apiResult = new SecureWrapper.ApiResult(e, "51");
                }
                result[0] = apiResult.result;
            }
        } else {
            result[0] = ResultConstants.asyncServerUnreachable00;
        }
        latch.countDown();
    }

    /**
     * Opens the login in OidcWebViewActivity. When there is no prompt, confirmation is skipped and
     * preparation did not finish, the MDN lookup runs here instead; only its status 55 stops the
     * login, and other statuses go on. The URL is built with kid 0.
     */
    private void doAuthenticationWebView(String clientId, Activity activity) {
        String prompt = oidcParam.optionParam.prompt;
        if (!Util.isNotEmpty(prompt)) {
            boolean isPrepared;
            synchronized (mLockPrepare) {
                isPrepared = getIsPrepared();
            }
            if (oidcParam.optionParam.skipConfirm && !isPrepared) {
                AsyncResult result = getMdnByIp(activity.getApplicationContext());
                if (result.statusCode == 55) {
                    finishFailed(new OidcFailureResult(ResultConstants.asyncError01_55, null, null));
                    return;
                }
            }
        }

        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl = getAuthenticationUrl(clientId, 0);
        AsyncResult result = oidcAuthzAuReqUrl.result;
        if (result.statusCode != 0) {
            finishFailed(new OidcFailureResult(result, null, null));
            return;
        }

        String codeVerifier;
        try {
            // oidcParam.codeVerifier holds the redirect URI, encoded in the direct branch, so
            // decoding gives the plain URI that the WebView activity watches for.
            codeVerifier = URLDecoder.decode(oidcParam.codeVerifier, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
            finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError00, null, null));
            return;
        }

        // BEFORE_DISPLAYING_BROWSER moves to the WebView state and CANCELING ends the login; any
        // other state launches without a change. finishFailed takes this same lock again, which
        // works because Java monitors are reentrant.
        synchronized (mLockAuthenticationState) {
            AuthenticationState authenticationState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState) {
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_WEBVIEW);
            } else if (AuthenticationState.CANCELING == authenticationState) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled57, null, null));
                return;
            }
        }

        Intent oidcWebViewIntent = new Intent(activity, OidcWebViewActivity.class);
        oidcWebViewIntent.putExtra("com.lanretix.android.lola.oidcWebViewStartUrl", oidcAuthzAuReqUrl.url);
        oidcWebViewIntent.putExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl", codeVerifier);
        activity.startActivity(oidcWebViewIntent);
    }

    /**
     * Same checks and state change as the WebView path, but it marks
     * DISPLAYING_BROWSER_CUSTOMTABS, resets resumeState to INIT, and hands the URL to
     * OidcCustomTabsActivity.
     */
    private void doAuthenticationCustomTabs(String clientId, Activity activity) {
        String prompt = oidcParam.optionParam.prompt;
        if (!Util.isNotEmpty(prompt)) {
            boolean isPrepared;
            synchronized (mLockPrepare) {
                isPrepared = getIsPrepared();
            }
            if (oidcParam.optionParam.skipConfirm && !isPrepared) {
                AsyncResult result = getMdnByIp(activity.getApplicationContext());
                if (result.statusCode == 55) {
                    finishFailed(new OidcFailureResult(ResultConstants.asyncError01_55, null, null));
                    return;
                }
            }
        }

        OidcParam.OidcAuthzAuReqUrl oidcAuthzAuReqUrl = getAuthenticationUrl(clientId, 0);
        AsyncResult result = oidcAuthzAuReqUrl.result;
        if (result.statusCode != 0) {
            finishFailed(new OidcFailureResult(result, null, null));
            return;
        }

        synchronized (mLockAuthenticationState) {
            AuthenticationState authenticationState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState) {
                setAuthenticationState(AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS);
            } else if (AuthenticationState.CANCELING == authenticationState) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled57, null, null));
                return;
            }
        }

        setResumeState(OidcManager.ResumeState.INIT);
        startCustomTabsActivity(oidcAuthzAuReqUrl.url);
    }

    /**
     * Starts OidcCustomTabsActivity by explicit class name inside the host app's package, then
     * registers an ActivitySpyForOidc on the Application so that the activity's destruction can be
     * reported as a forced cancel.
     */
    private void startCustomTabsActivity(String url) {
        Intent customTabsIntent = new Intent();
        customTabsIntent.putExtra("com.lanretix.android.lola.oidcAuthenticationUrl", url);
        customTabsIntent.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
        oidcParam.activity.startActivity(customTabsIntent);

        activitySpy = new ActivitySpyForOidc(oidcParam.activity);
        activitySpy.activity.getApplication().registerActivityLifecycleCallbacks(activitySpy);
    }

    /**
     * Ends the login with the given result; it is meant for a retry URL that could not be built.
     */
    public void retryFailed(AsyncResult result) {
        finishFailed(new OidcFailureResult(result, null, null));
    }

    public void launchWebViewFailed() {
        finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError07, null, null));
    }

    public void lunchCustomTabsFailed() {
        finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError05, null, null));
    }

    /**
     * Stops the lifecycle watch first, so that the closing Custom Tabs activity is not also
     * reported as a forced cancel, then fails with asyncLoginCancelled54.
     */
    public void cancelAuthentication() {
        if (activitySpy != null) {
            activitySpy.unregister();
        }
        finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled54, null, null));
    }

    /**
     * Reached from ActivitySpyForOidc when OidcCustomTabsActivity is destroyed while still being
     * watched.
     */
    public void cancelAuthenticationForced() {
        if (activitySpy != null) {
            activitySpy.unregister();
        }
        finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled06, null, null));
    }

    /**
     * Brings the running OidcWebViewActivity back to the top. CLEAR_TOP removes anything above it,
     * and SINGLE_TOP sends the intent to that same instance. If oidcParam or its activity is
     * already null, the NullPointerException is reported as asyncSystemError00.
     */
    public void cancelWebView() {
        try {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setClassName(oidcParam.activity.getPackageName(), OidcWebViewActivity.class.getName());
            getOidcParam().activity.startActivity(i);
        } catch (NullPointerException e) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError00, null, null));
        }
    }

    /**
     * Like cancelWebView, but it sends the existing OidcCustomTabsActivity an empty data URI and
     * the finish extra set to true.
     */
    public void cancelCustomTabs() {
        try {
            Intent i = new Intent();
            i.setData(Uri.parse(""));
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("com.lanretix.android.lola.oidcCustomTabsFinish", true);
            i.setClassName(oidcParam.activity.getPackageName(), OidcCustomTabsActivity.class.getName());
            getOidcParam().activity.startActivity(i);
        } catch (NullPointerException e) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError00, null, null));
        }
    }

    public void ConfigOnForegroundCallbackFailed() {
        finishFailed(new OidcFailureResult(ResultConstants.asyncError58, null, null));
    }

    public boolean isOnForegroundCallbackRegistered() {
        synchronized (mLockOnForeground) {
            return onForegroundCallback != null;
        }
    }

    /**
     * Calls back only on the edges between zero and one counted activities. For example, true at
     * count 0 reports true and makes 1; a second true makes 2 silently; false makes 1 silently; a
     * final false reports false and makes 0. The count changes even when no callback is set.
     */
    public void onForegroundChange(boolean isOnForeground) {
        synchronized (mLockOnForeground) {
            //  Activityスタックが空の状態からフォアグラウンド、またはフォアグラウンドからバックグラウンドのときのみコールバックする
            if ((0 == onForegroundCount && isOnForeground) || (1 == onForegroundCount && !isOnForeground)) {
                if (null != onForegroundCallback) {
                    onForegroundCallback.onForegroundChanged(isOnForeground);
                }
            }
            if (isOnForeground) {
                onForegroundCount++;
            } else {
                onForegroundCount--;
            }
        }
    }

    /**
     * Validates the redirect URI in order: cancel state, null URI, error parameters, state match,
     * then presence of code. On success the code is stored in oidcParam.nonce before finishSuccess
     * runs, and every failure reports a distinct result.
     */
    public void finishAuthentication(Uri uri) {
        AuthenticationState authenticationState;
        synchronized (mLockAuthenticationState) {
            authenticationState = getAuthenticationState();
        }
        if (AuthenticationState.CANCELING == authenticationState) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncLoginCancelled57, null, null));
            return;
        }

        if (uri == null) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError02, null, null));
            return;
        }
        String uriStr = uri.toString();
        String error = uri.getQueryParameter("error");
        String error_description = uri.getQueryParameter("error_description");
        // Either parameter alone is enough to fail, and a missing one is passed on as "" so that
        // the failure result never carries a null for it. Only HNY50006 maps to
        // asyncClockChangedAlt, and all other codes go to asyncError02_51.
        if (Util.isNotEmpty(error) || Util.isNotEmpty(error_description)) {
            if (!Util.isNotEmpty(error)) {
                error = "";
            }
            if (!Util.isNotEmpty(error_description)) {
                error_description = "";
            }
            if ("HNY50006".equals(error_description)) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncClockChangedAlt, error, error_description));
            } else {
                finishFailed(new OidcFailureResult(ResultConstants.asyncError02_51, error, error_description));
            }
            return;
        }

        try {
            boolean stateCheckResult;
            String state = uri.getQueryParameter("state");
            // The state must equal the authState stored when the URL was built; a missing or empty
            // state fails as asyncSystemError03.
            if (Util.isNotEmpty(state)) {
                stateCheckResult = state.equals(oidcParam.authState);
            } else {
                String s = oidcParam.authState;
                stateCheckResult = false;
            }
            if (!stateCheckResult) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError03, null, null));
                return;
            }
            String code = uri.getQueryParameter("code");
            if (!Util.isNotEmpty(code)) {
                finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError04, null, null));
                return;
            }
            oidcParam.nonce = code;
        } catch (NullPointerException e) {
            finishFailed(new OidcFailureResult(ResultConstants.asyncSystemError00, null, null));
            return;
        }

        finishSuccess(uri);
    }

    /**
     * Ends a login successfully while holding the state lock, so the Callback runs under that
     * lock. Unlike finishFailed, it keeps oidcParam with its nonce (the code), loginHint and
     * codeVerifier, and clears only the activity, options and authState, so later readers of
     * getOidcParam can still use them.
     */
    private void finishSuccess(Uri uri) {

        synchronized (mLockAuthenticationState) {
            if (activitySpy != null) {
                activitySpy.unregister();
            }
            SecureWrapper.instance.clearMdnCache();
            AuthenticationState authenticationState = getAuthenticationState();
            // Only the three active states move to AFTER_DISPLAYING_BROWSER; CANCELING and
            // NOT_EXECUTING are left as they are.
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState ||
                    AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == authenticationState ||
                    AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == authenticationState) {
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }

            if (oidcParam != null) {
                oidcParam.activity = null;
                oidcParam.optionParam = null;
                oidcParam.authState = null;
            }
            if (callback != null) {
                callback.onSuccess(uri);
                callback = null;
            }
            clientId = null;
        }
        synchronized (mLockOnForeground) {
            onForegroundCallback = null;
        }

        Objects.toString(uri);
    }

    /**
     * Ends a login with a failure under the state lock. It stops the lifecycle watch, clears the
     * MDN cache, closes an active state, drops all per-login data and notifies the callback once.
     * A second call finds callback null and notifies no one.
     */
    private void finishFailed(OidcFailureResult oidcFailureResult) {
        synchronized (mLockAuthenticationState) {
            if (activitySpy != null) {
                activitySpy.unregister();
            }
            SecureWrapper.instance.clearMdnCache();
            AuthenticationState authenticationState = getAuthenticationState();
            if (AuthenticationState.BEFORE_DISPLAYING_BROWSER == authenticationState ||
                    AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS == authenticationState ||
                    AuthenticationState.DISPLAYING_BROWSER_WEBVIEW == authenticationState) {
                setAuthenticationState(AuthenticationState.AFTER_DISPLAYING_BROWSER);
            }
            deleteData();
            if (callback != null) {
                callback.onFailure(oidcFailureResult);
                callback = null;
            }
            clientId = null;
        }
        synchronized (mLockOnForeground) {
            onForegroundCallback = null;
        }
    }

    /**
     * Clears every field before dropping the reference, so any other holder of the same OidcParam
     * object also loses the activity and the generated values. It takes no lock of its own.
     */
    public void deleteData() {
        if (oidcParam != null) {
            oidcParam.activity = null;
            oidcParam.optionParam = null;
            oidcParam.authState = null;
            oidcParam.nonce = null;
            oidcParam.loginHint = null;
            oidcParam.codeVerifier = null;
            oidcParam = null;
        }
    }

    /**
     * An inner class, so that unregister can also clear the outer activitySpy field; the Activity
     * passed in is used only to reach its Application.
     */
    public class ActivitySpyForOidc implements Application.ActivityLifecycleCallbacks {
        public final Activity activity;

        public ActivitySpyForOidc(Activity activity) {
            this.activity = activity;
        }

        /**
         * Safe to reach twice in the shown code, because the outer methods check activitySpy for
         * null and this sets it to null.
         */
        public final void unregister() {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            activitySpy = null;
        }

        @Override
        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            // Once a receiver for the redirect is created, the watch stops, so that
            // OidcCustomTabsActivity closing afterwards is no longer treated as a forced cancel.
            if (activity instanceof AppLinksReceiveActivity || activity instanceof CustomURLSchemeReceiveActivity) {
                unregister();
            }
        }

        @Override
        public final void onActivityStarted(@NonNull Activity activity) { }

        @Override
        public final void onActivityResumed(@NonNull Activity activity) { }

        @Override
        public final void onActivityPaused(@NonNull Activity activity) { }

        @Override
        public final void onActivityStopped(@NonNull Activity activity) { }

        @Override
        public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) { }

        @Override
        public final void onActivityDestroyed(@NonNull Activity activity) {
            // If OidcCustomTabsActivity is destroyed while the watch is still registered, the
            // login ends as asyncLoginCancelled06.
            if (activity instanceof OidcCustomTabsActivity) {
                cancelAuthenticationForced();
            }
        }
    }
}
