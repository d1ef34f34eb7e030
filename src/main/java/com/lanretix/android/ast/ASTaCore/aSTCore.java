/*
 * Public methods check their arguments and local state and return that result at once. Anything
 * needing the server goes through call, which runs post on one worker thread shared by all
 * instances and hands the parsed answer to a Reply on the main thread. Logins pass two stages:
 * setPending keeps the server's token and alias in this instance's memory, and commitPending moves
 * them into preferences, so a new instance sees only committed logins. Remote-login steps need the
 * session from remoteLoginStart, sendSmsAuthTicket needs the number from getSmsAuthTicketNoCMail,
 * and wowSetIdAttribute with tokenType 0 needs the one-time token from wowIdAuthResult.
 */
package com.lanretix.android.ast.ASTaCore;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretix.android.ast.ASTaCore.interfaces.BarcodeCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.EmailAuthenticationCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.GenericCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astCoreCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.astWebViewCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.auID2stepLoginCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenWebViewCallback;
import com.lanretix.android.ast.ASTaCore.model.CaptchaAnswer;
import com.lanretix.android.ast.ASTaCore.model.InvitationInfo;
import com.lanretix.android.ast.ASTaCore.model.WowIDAttribute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The au ID login core. It keeps the login state of this device (the ID's session token, its alias,
 * the CP tokens it issued and the agreements given) in private storage, and runs every request
 * against the au ID server named by aSTCoreInfo (a JSON POST to &lt;server&gt;/&lt;api&gt;). The
 * server answers {"result": 0, ...} on success, or a non-zero result: 27 with "detail" and
 * "description" for a server response error. A failing connection gives NETWORK_ERROR.
 *
 * An asynchronous call returns OK once its request has started, or the error that kept it from
 * starting; its callback then runs on the main thread. A token is handed out only for a login the
 * user confirmed (LoginConfirm, a finished second step or remote login).
 */
public class aSTCore {

    /**
     * Used only in the getLibraryInfo text; no request carries it.
     */
    private static final String VERSION = "5.0.0";
    /**
     * One SharedPreferences file holds the stored state: idToken, name, loginState, loginDate,
     * parent, attributes, agreement.<package> and the cp.<cpid>.<type> token and secret pairs.
     * Every instance in the same app shares it.
     */
    private static final String STORAGE_NAME = "com_lanretix_android_ast_core";
    /**
     * Milliseconds: 10 s to connect and 15 s for each read. A timeout surfaces as an IOException,
     * and the request ends as NETWORK_ERROR.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;
    /**
     * setWebView catches any navigation with this scheme and reads its query as the result of the
     * second step instead of loading it.
     */
    private static final String WEB_VIEW_RESULT_SCHEME = "astacore";

    // login states, as aSTLoginInfo reports them
    private static final int STATE_NO_INIT = 0;
    /**
     * setPending stores 2 for network, SMS and remote logins, and 3 for password logins,
     * registration and WowID. fillLoginInfo reports the stored value once the login is committed.
     */
    private static final int STATE_ID_LOGIN = 2;
    private static final int STATE_FULL_LOGIN = 3;
    private static final int STATE_LOGGING = 4;
    private static final int STATE_NO_LOGIN = 5;

    /**
     * A single worker thread shared by every instance runs requests one at a time in submit order,
     * so one request stuck until its timeouts delays all later calls.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Static and only ever set, by initAsParent on any instance. For a device with no login, it
     * moves the answer of fillLoginInfo from STATE_NO_INIT to STATE_NO_LOGIN for the rest of the
     * process.
     */
    private static boolean sInitialized = false;

    private final Context mContext;
    private final SharedPreferences mStorage;
    private final String mServerUrl;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sent as the User-Agent header of every POST; setRequestAgent stores null as empty.
     */
    private String mRequestAgent = "";

    // a login that the user has not confirmed yet
    private String mPendingToken;
    private String mPendingName;
    /**
     * Kept after a commit or a refusal. Only the next setPending replaces it, and it counts only
     * while mPendingToken is non-null.
     */
    private int mPendingState;
    /**
     * Set by a successful wowIdAuthResult and read only by wowSetIdAttribute with tokenType 0.
     */
    private String mOneTimeToken;
    /**
     * Destination from the last successful getSmsAuthTicketNoCMail. A failed ticket request leaves
     * the earlier number, and until one succeeds sendSmsAuthTicket returns NOT_INITIALIZED.
     */
    private String mSmsNumber;
    /**
     * Set by a successful remoteLoginStart and cleared by a failed one, by a successful
     * remoteLoginCheck or by remoteLoginCancel. The other remote-login calls return
     * NOT_INITIALIZED without it.
     */
    private String mRemoteSession;
    /**
     * Sent as manual, true or false, when a remote login is cancelled; remoteLoginStart and
     * remoteLoginCancel reset it.
     */
    private boolean mRemoteManualCheck = false;

    /**
     * Core web view of the latest setWebView, held so cancelWebView can stop its loading.
     */
    private WebView mCoreWebView;
    /**
     * setWebView and setWebViewForCPToken capture this counter, cancelWebView increments it, and a
     * mismatch drops the result. Example: setWebView captures 0, cancelWebView makes it 1, and the
     * page's later astacore result is swallowed.
     */
    private int mWebViewGeneration = 0;

    /**
     * Filled by fillAttributes from the server answer or its cached copy. cntrctKbn starts at -1
     * and becomes 0 once filled from an answer without it.
     */
    public static class auIDAttributeInfo {
        public String auid;
        public String birthdate;
        public String nickname;
        public String mdnMain;
        public String[] mdnNormal;
        public String ezmailaddr;
        public String[] emailaddr;
        public int cntrctKbn = -1;
        public String loginableaddr;
    }

    /**
     * Input of setIDAttribute: fields left null are not sent. mSecretAnswerType is always sent and
     * is 0 unless setSecretAnswer set it.
     */
    public static class auIDSecretInfo {
        String mPassWord;
        String mSecretAnswer;
        int mSecretAnswerType;
        String mSecretQuestion;
        String mBirthday;

        public void setPassWord(String passWord) {
            mPassWord = passWord;
        }

        public void setSecretAnswer(String answer, int type) {
            mSecretAnswer = answer;
            mSecretAnswerType = type;
        }

        public void setSecretQuestion(String question) {
            mSecretQuestion = question;
        }

        public void setBirthday(String birthday) {
            mBirthday = birthday;
        }
    }

    /**
     * Receives each answer on the main thread. body is null after NETWORK_ERROR, so failure
     * branches check it before reading.
     */
    private interface Reply {
        void onReply(aSTCoreResult result, JSONObject body);
    }

    /**
     * Throws aSTCoreException on a null context. The server URL is read once here and stays fixed
     * for this instance.
     */
    public aSTCore(Context context) throws aSTCoreException {
        if (context == null) {
            throw new aSTCoreException("context is null");
        }
        // The application context is kept so a passed activity is not held; the given context is
        // used only if it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mStorage = mContext.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        mServerUrl = new aSTCoreInfo(mContext).getServerUrl();
    }

    public static String getLibraryInfo() {
        return "aSTaCore " + VERSION;
    }

    public void setRequestAgent(String userAgent) {
        mRequestAgent = userAgent != null ? userAgent : "";
    }

    // ---- state ----

    public aSTCoreResult initAsParent(Context parentContext, aSTLoginInfo loginInfo, boolean isGlobal)
            throws aSTCoreException {
        if (parentContext == null || loginInfo == null) {
            throw new aSTCoreException("invalid argument");
        }
        // The stored parent is the package that initAsChild later has to match. Once the arguments
        // are valid, the call always returns OK.
        mStorage.edit().putString("parent", parentContext.getPackageName())
                .putBoolean("global", isGlobal).apply();
        sInitialized = true;
        fillLoginInfo(loginInfo);
        return aSTCoreResult.OK;
    }

    public aSTCoreResult initAsChild(String parentPackageName, aSTLoginInfo loginInfo) throws aSTCoreException {
        if (parentPackageName == null || parentPackageName.isEmpty() || loginInfo == null) {
            // Bad arguments throw IllegalArgumentException here, not aSTCoreException as in
            // initAsParent.
            throw new IllegalArgumentException();
        }
        // Example: with parent pkg.one stored, initAsChild("pkg.two", info) returns
        // NOT_INITIALIZED and leaves info untouched.
        if (!parentPackageName.equals(mStorage.getString("parent", null))) {
            return aSTCoreResult.NOT_INITIALIZED;
        }
        fillLoginInfo(loginInfo);
        return aSTCoreResult.OK;
    }

    /**
     * Overwrites the parent without checks. A null name removes the key, as SharedPreferences does
     * for putString with null.
     */
    public void setParents(String parentPackageName) {
        mStorage.edit().putString("parent", parentPackageName).apply();
    }

    public aSTCoreResult getLoginState(List<String> packageNames, aSTLoginInfo loginInfo) {
        if (packageNames == null || loginInfo == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Read from local state only; the server is not contacted.
        fillLoginInfo(loginInfo);
        return aSTCoreResult.OK;
    }

    /**
     * A stored ID token means the stored state is reported, with STATE_FULL_LOGIN when loginState
     * is missing. Otherwise a waiting login gives STATE_LOGGING, a process where initAsParent ran
     * gives STATE_NO_LOGIN, and anything else gives STATE_NO_INIT.
     */
    private void fillLoginInfo(aSTLoginInfo info) {
        info.mRootApplicationPackageName = mStorage.getString("parent", null);
        if (mStorage.getString("idToken", null) != null) {
            info.mLoginState = mStorage.getInt("loginState", STATE_FULL_LOGIN);
            info.mName = mStorage.getString("name", null);
            info.mLoginDate = mStorage.getLong("loginDate", 0);
            info.mServiceType = mStorage.getInt("serviceType", 0);
        } else {
            info.mLoginState = mPendingToken != null ? STATE_LOGGING : sInitialized ? STATE_NO_LOGIN : STATE_NO_INIT;
            info.mName = null;
            info.mLoginDate = 0;
            info.mServiceType = 0;
        }
    }

    /**
     * True only after LoginConfirm(true) stored an agreement for that package, and false again
     * once auIDLogout removes all agreements.
     */
    public boolean getAccountLoginAgreement(String packageName) {
        return mStorage.getBoolean("agreement." + packageName, false);
    }

    /**
     * Adds each cpid that has a cached token and skips ones already in the list; nothing is
     * removed from the list.
     */
    public void getCPIDList(List<String> cpidList) {
        for (String key : mStorage.getAll().keySet()) {
            if (key.startsWith("cp.") && key.endsWith(".token")) {
                // Example: key cp.c1.t1.token gives the text from index 3 up to the next dot,
                // which is c1.
                String cpid = key.substring(3, key.indexOf('.', 3));
                if (!cpidList.contains(cpid)) {
                    cpidList.add(cpid);
                }
            }
        }
    }

    /** The session token of the confirmed login, else that of the login waiting for confirmation. */
    private String currentToken() {
        String token = mStorage.getString("idToken", null);
        return token != null ? token : mPendingToken;
    }

    /**
     * A missing token field leaves mPendingToken null, so no login waits and commitPending does
     * nothing. A missing alias falls back to name.
     */
    private void setPending(JSONObject body, String name, int state) {
        mPendingToken = body.optString("token", null);
        mPendingName = body.optString("alias", name);
        mPendingState = state;
    }

    /** Makes the waiting login the device's login. */
    private void commitPending() {
        if (mPendingToken == null) {
            return;
        }
        SharedPreferences.Editor editor = mStorage.edit();
        // CP tokens and cached attributes of any earlier ID are dropped so they cannot outlive a
        // change of ID; agreements and the parent stay.
        for (String key : mStorage.getAll().keySet()) {
            if (key.startsWith("cp.") || key.equals("attributes")) {
                editor.remove(key);
            }
        }
        // loginDate is the commit time in epoch milliseconds, and logoutByUser goes back to false.
        editor.putString("idToken", mPendingToken)
                .putString("name", mPendingName)
                .putInt("loginState", mPendingState)
                .putLong("loginDate", System.currentTimeMillis())
                .putBoolean("logoutByUser", false)
                .apply();
        mPendingToken = null;
        mPendingName = null;
    }

    /**
     * With nothing waiting, the answer only reflects storage: OK with a stored login, otherwise
     * NOT_LOGGED_IN. With a login waiting, true commits it and records this app's agreement, false
     * discards it, and both return OK.
     */
    public aSTCoreResult LoginConfirm(boolean confirm) {
        if (mPendingToken == null) {
            return mStorage.getString("idToken", null) != null ? aSTCoreResult.OK : aSTCoreResult.NOT_LOGGED_IN;
        }
        if (confirm) {
            commitPending();
            mStorage.edit().putBoolean("agreement." + mContext.getPackageName(), true).apply();
        } else {
            mPendingToken = null;
            mPendingName = null;
        }
        return aSTCoreResult.OK;
    }

    public aSTCoreResult auIDLogout(List<String> packageNames) {
        if (packageNames == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Local state is cleared first and the server is told afterwards in the background with no
        // reply, so the result is OK even if that request fails.
        final String token = mStorage.getString("idToken", null);
        SharedPreferences.Editor editor = mStorage.edit();
        for (String key : mStorage.getAll().keySet()) {
            if (key.startsWith("cp.") || key.startsWith("agreement.") || key.equals("attributes")) {
                editor.remove(key);
            }
        }
        if (token != null) {
            // The alias of the ended login becomes lastLogoutAlias; logging out with nothing
            // stored leaves the earlier value.
            editor.putString("lastLogoutAlias", mStorage.getString("name", null));
        }
        editor.remove("idToken").remove("name").remove("loginState").remove("loginDate")
                .putBoolean("logoutByUser", true).apply();
        // A login waiting for confirmation is dropped as well, so a later LoginConfirm has nothing
        // to commit.
        mPendingToken = null;
        if (token != null) {
            call("auIDLogout", body("token", token), null);
        }
        return aSTCoreResult.OK;
    }

    // ---- tokens ----

    public aSTCoreResult getAuthToken(boolean refresh, final String authTokenType, final String cpid,
                                      final authTokenCallback callback) {
        if (authTokenType == null || cpid == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        String token = mStorage.getString("idToken", null);
        if (token == null) {
            return aSTCoreResult.NOT_LOGGED_IN;
        }
        // Cache keys are per cpid and type: cpid c1 with type t1 keeps its token under
        // cp.c1.t1.token and its secret under cp.c1.t1.secret.
        final String key = "cp." + cpid + "." + authTokenType;
        final String cached = mStorage.getString(key + ".token", null);
        // Without refresh, a cached token answers at once. The last onSuccess argument is true for
        // a cached answer and false for a fresh one.
        if (!refresh && cached != null) {
            final String secret = mStorage.getString(key + ".secret", null);
            // Posted rather than called, so, as with a server answer, the callback runs on the
            // main thread after OK has been returned.
            mMainHandler.post(() -> callback.onSuccess(aSTCoreResult.OK, cached, secret, true));
            return aSTCoreResult.OK;
        }
        call("getAuthToken", body("token", token, "cpid", cpid, "authTokenType", authTokenType), (result, json) -> {
            if (result.getCode() == 0) {
                String accessToken = json.optString("accessToken", null);
                String secret = json.optString("accessTokenSecret", null);
                // A success answer lacking accessToken leaves no cached token, because putString
                // with null removes the key, so the next call asks the server again.
                mStorage.edit().putString(key + ".token", accessToken).putString(key + ".secret", secret).apply();
                callback.onSuccess(result, accessToken, secret, false);
                return;
            }
            // Every failure, NETWORK_ERROR included, drops the cached pair.
            mStorage.edit().remove(key + ".token").remove(key + ".secret").apply();
            // A non-empty, well-formed resolveURL in the answer picks the onFailure overload that
            // carries it; otherwise the plain overload is called.
            URL resolveUrl = toUrl(json != null ? json.optString("resolveURL", null) : null);
            if (resolveUrl != null) {
                callback.onFailure(result, resolveUrl);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult setWebViewForCPToken(WebView forClient, WebView forCore, URL codeUrl, final String authTokenType,
                                              final String cpid, final authTokenWebViewCallback callback) {
        if (forClient == null || forCore == null || codeUrl == null || authTokenType == null || cpid == null
                || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        String token = mStorage.getString("idToken", null);
        if (token == null) {
            return aSTCoreResult.NOT_LOGGED_IN;
        }
        // Captured so that a cancelWebView made before the answer arrives ends the reply without
        // any callback.
        final int generation = mWebViewGeneration;
        // The answer either names an openURL for the caller to load, or carries a CP token that is
        // cached under the same keys as in getAuthToken.
        call("resolveURL", body("token", token, "url", codeUrl.toString(), "cpid", cpid, "authTokenType", authTokenType),
                (result, json) -> {
                    if (generation != mWebViewGeneration) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        callback.onFailure(result);
                    } else if (json.has("openURL")) {
                        callback.onOpenURL(json.optString("openURL"));
                    } else {
                        String key = "cp." + cpid + "." + authTokenType;
                        String accessToken = json.optString("accessToken", null);
                        String secret = json.optString("accessTokenSecret", null);
                        mStorage.edit().putString(key + ".token", accessToken).putString(key + ".secret", secret).apply();
                        callback.onSuccess(result, accessToken, secret);
                    }
                });
        return aSTCoreResult.OK;
    }

    /** Drops the web view work in progress: its pages stop and its results are no longer delivered. */
    public void cancelWebView() {
        mWebViewGeneration++;
        if (mCoreWebView != null) {
            mCoreWebView.stopLoading();
            // The WebViewClient set by setWebView stays on the view and from now on blocks every
            // navigation, since its captured generation no longer matches.
            mCoreWebView = null;
        }
    }

    // ---- ID attributes ----

    public aSTCoreResult getIDAttribute(final auIDAttributeInfo attributeInfo, boolean forceServerAccess,
                                        final astCoreCallback callback) {
        if (attributeInfo == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // currentToken falls back to the waiting login, so attributes can be read before
        // LoginConfirm.
        String token = currentToken();
        if (token == null) {
            return aSTCoreResult.NOT_LOGGED_IN;
        }
        String cached = mStorage.getString("attributes", null);
        // The cache is used unless forceServerAccess is set; a cache that no longer parses falls
        // through to a server request.
        if (!forceServerAccess && cached != null) {
            try {
                fillAttributes(attributeInfo, new JSONObject(cached));
                mMainHandler.post(() -> callback.onResult(aSTCoreResult.OK, cached));
                return aSTCoreResult.OK;
            } catch (JSONException e) {
                // read again from the server
            }
        }
        call("getIDAttribute", body("token", token), (result, json) -> {
            if (result.getCode() == 0) {
                fillAttributes(attributeInfo, json);
                // Only a successful answer replaces the cache. commitPending, auIDLogout,
                // setIDAttribute, linkIDToContract and an alias change clear it.
                mStorage.edit().putString("attributes", json.toString()).apply();
            }
            // The callback gets the answer's JSON text whenever the server replied, failure
            // included, and null after a network error.
            callback.onResult(result, json != null ? json.toString() : null);
        });
        return aSTCoreResult.OK;
    }

    /**
     * Missing fields become null, a missing or non-array list becomes null, and a missing
     * cntrctKbn becomes 0.
     */
    private static void fillAttributes(auIDAttributeInfo info, JSONObject json) {
        info.auid = json.optString("auid", null);
        info.birthdate = json.optString("birthdate", null);
        info.nickname = json.optString("nickname", null);
        info.mdnMain = json.optString("mdnMain", null);
        info.mdnNormal = toArray(json.optJSONArray("mdnNormal"));
        info.ezmailaddr = json.optString("ezmailaddr", null);
        info.emailaddr = toArray(json.optJSONArray("emailaddr"));
        info.cntrctKbn = json.optInt("cntrctKbn", 0);
        info.loginableaddr = json.optString("loginableaddr", null);
    }

    public aSTCoreResult setIDAttribute(auIDSecretInfo secretInfo, final astCoreCallback callback) {
        if (secretInfo == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        String token = currentToken();
        if (token == null) {
            return aSTCoreResult.NOT_LOGGED_IN;
        }
        JSONObject request = body("token", token, "password", secretInfo.mPassWord,
                "secretQuestion", secretInfo.mSecretQuestion, "secretAnswer", secretInfo.mSecretAnswer,
                "birthday", secretInfo.mBirthday);
        put(request, "secretAnswerType", secretInfo.mSecretAnswerType);
        call("setIDAttribute", request, (result, json) -> {
            if (result.getCode() == 0) {
                // A successful change clears the cached attributes, so the next getIDAttribute
                // goes to the server.
                mStorage.edit().remove("attributes").apply();
            }
            callback.onResult(result, null);
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult getUserMDN(final astCoreCallback callback) {
        // With no token at all, the request is still sent, without a token field; the callback
        // gets the answer's mdn field.
        return request("getUserMDN", body("token", currentToken()), callback, "mdn");
    }

    // ---- authentication ----

    /** Mobile-network authentication needs the phone permission and a cellular network. */
    public aSTCoreResult isNetworkAuthAvailable() {
        // The permission is checked first, so without READ_PHONE_STATE the result is
        // PERMISSION_DENIED even on a cellular network.
        if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return aSTCoreResult.PERMISSION_DENIED;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm != null ? cm.getActiveNetwork() : null;
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        // Only the active network counts: with Wi-Fi active and cellular also up, the result is
        // MOBILE_NETWORK_NOT_FOUND.
        if (caps == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return aSTCoreResult.MOBILE_NETWORK_NOT_FOUND;
        }
        return aSTCoreResult.OK;
    }

    public aSTCoreResult userLoginByNetwork(final String mdn, final astCoreCallback callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("userLoginByNetwork", body("mdn", mdn), (result, json) -> {
            if (result.getCode() == 0) {
                // mdn may be null; the login then waits under the answer's alias, or under mdn
                // when the answer has none.
                setPending(json, mdn, STATE_ID_LOGIN);
            }
            // The callback gets the answer's mdn, or the given one, even on a failure answer, and
            // null after a network error.
            callback.onResult(result, json != null ? json.optString("mdn", mdn) : null);
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult getSmsAuthTicketNoCMail(final GenericCallback<String> callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // The ticket request has an empty body. Success keeps the SMS destination for
        // sendSmsAuthTicket.
        call("getSmsAuthTicket", new JSONObject(), (result, json) -> {
            if (result.getCode() == 0) {
                mSmsNumber = json.optString("smsTo", null);
                callback.onSuccess(json.optString("ticket", null));
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    /** Sends the ticket by SMS to the number the server gave with it. */
    public aSTCoreResult sendSmsAuthTicket(String smsAuthTicket, PendingIntent sentIntent, PendingIntent deliveryIntent,
                                           GenericCallback<Void> callback) {
        if (smsAuthTicket == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        if (mSmsNumber == null) {
            return aSTCoreResult.NOT_INITIALIZED;
        }
        if (mContext.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return aSTCoreResult.PERMISSION_DENIED;
        }
        try {
            SmsManager smsManager = mContext.getSystemService(SmsManager.class);
            smsManager.sendTextMessage(mSmsNumber, null, smsAuthTicket, sentIntent, deliveryIntent);
        } catch (RuntimeException e) {
            // Any runtime exception from the platform while sending maps to UNKNOWN_ERROR, and the
            // callback is not called.
            return aSTCoreResult.UNKNOWN_ERROR;
        }
        // onSuccess means only that the message was handed to the platform; sending and delivery
        // are reported through the given PendingIntents.
        mMainHandler.post(() -> callback.onSuccess(null));
        return aSTCoreResult.OK;
    }

    public aSTCoreResult userLoginBySMSFromAuthTicket(String smsAuthTicket, final GenericCallback<Integer> callback) {
        if (smsAuthTicket == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("userLoginBySMSFromAuthTicket", body("ticket", smsAuthTicket), (result, json) -> {
            if (result.getCode() == 0) {
                // The waiting login takes the answer's alias, else its mdn, and the callback gets
                // cntrctKbn, or 0 when it is absent.
                setPending(json, json.optString("mdn", null), STATE_ID_LOGIN);
                callback.onSuccess(json.optInt("cntrctKbn", 0));
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult userLoginByReceiveSMS(String smsFormat, String mdn, String payload, astCoreCallback callback) {
        // A success sets no waiting login here, and the callback gets a null value with the
        // result.
        return request("userLoginByReceiveSMS", body("smsFormat", smsFormat, "mdn", mdn, "payload", payload), callback, null);
    }

    public aSTCoreResult auIDAuth(astCoreCallback callback) {
        return request("auIDAuth", body("token", currentToken()), callback, null);
    }

    public aSTCoreResult registerAuID(String alias, String password, final GenericCallback<Void> callback) {
        if (alias == null || password == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // On success the given alias names the waiting login when the answer has none; it is
        // stored only once committed.
        call("registerAuID", body("token", currentToken(), "alias", alias, "pw", password), (result, json) -> {
            if (result.getCode() == 0) {
                setPending(json, alias, STATE_FULL_LOGIN);
                callback.onSuccess(null);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult auIDLogin(String id, String password, int timeout, auID2stepLoginCallback callback) {
        // body leaves the null captcha fields out of the request.
        return auIDLogin(id, password, null, null, timeout, callback);
    }

    public aSTCoreResult auIDLogin(final String id, String password, String captchaId, String captchaAnswer, int timeout,
                                   final auID2stepLoginCallback callback) {
        if (id == null || password == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("auIDLogin", body("id", id, "pw", password, "captchaId", captchaId, "captchaAnswer", captchaAnswer),
                (result, json) -> {
                    if (result.getCode() != 0) {
                        callback.onFailure(result);
                    } else if (json.has("captchaURL")) {
                        callback.onNeedCaptcha(json.optString("captchaId", null), json.optString("captchaURL"),
                                json.optString("width", ""), json.optString("height", ""));
                    } else {
                        setPending(json, id, STATE_FULL_LOGIN);
                        // Otherwise the login waits for confirmation, and the callback gets the
                        // answer's url, or null when it is missing or malformed.
                        callback.onSuccess(toUrl(json.optString("url", null)));
                    }
                });
        return aSTCoreResult.OK;
    }

    /**
     * Shows the second-step page of a login in the core's web view. The page ends by loading
     * astacore://result?result=N (with detail and description on failure); a result of 0 confirms
     * the waiting login. Links to other sites go to the caller through onOpenURL.
     */
    public aSTCoreResult setWebView(final WebView forClient, final WebView forCore, URL url,
                                    final astWebViewCallback callback) {
        if (forClient == null || forCore == null || url == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        final int generation = mWebViewGeneration;
        // Links to a host other than the server's go to the caller. If the server URL has no host,
        // every link other than a result loads in the core view.
        final String serverHost = Uri.parse(mServerUrl).getHost();
        mCoreWebView = forCore;
        forCore.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // After cancelWebView, every navigation is blocked and nothing is reported.
                if (generation != mWebViewGeneration) {
                    return true;
                }
                if (WEB_VIEW_RESULT_SCHEME.equals(uri.getScheme())) {
                    // The views swap back before the callback, so the caller's view is showing
                    // whatever the result.
                    forCore.setVisibility(View.GONE);
                    forClient.setVisibility(View.VISIBLE);
                    JSONObject json = new JSONObject();
                    // Query values become JSON strings, so result=0 arrives as "0"; toResult reads
                    // it with optInt, which accepts numeric strings.
                    for (String name : uri.getQueryParameterNames()) {
                        put(json, name, uri.getQueryParameter(name));
                    }
                    aSTCoreResult result = toResult(json);
                    if (result.getCode() == 0) {
                        commitPending();
                    }
                    callback.onResult(result, json.toString());
                    return true;
                }
                if (serverHost != null && !serverHost.equals(uri.getHost())) {
                    callback.onOpenURL(uri.toString());
                    return true;
                }
                // Pages on the server's own host load in the core view as usual.
                return false;
            }
        });
        forClient.setVisibility(View.GONE);
        forCore.setVisibility(View.VISIBLE);
        forCore.loadUrl(url.toString());
        return aSTCoreResult.OK;
    }

    public aSTCoreResult checkSecurityPasswordByNetwork(String pin, final GenericCallback<Void> callback) {
        if (pin == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Uses the same API as checkSecurityPassword, with network sent as the string true; the
        // callback only tells success from failure.
        call("checkSecurityPassword", body("token", currentToken(), "pin", pin, "network", "true"),
                (result, json) -> {
                    if (result.getCode() == 0) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(result);
                    }
                });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult checkSecurityPassword(String pin, astCoreCallback callback) {
        if (pin == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // A null callback is caught by request, which returns INVALID_ARGUMENT before anything is
        // sent.
        return request("checkSecurityPassword", body("token", currentToken(), "pin", pin), callback, null);
    }

    // ---- remote login ----

    public aSTCoreResult remoteLoginStart(String userAgent, final astCoreCallback callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Starting again resets the manual flag. The session is replaced by the new answer, or
        // cleared if the start fails.
        mRemoteManualCheck = false;
        call("remoteLoginStart", body("userAgent", userAgent), (result, json) -> {
            mRemoteSession = result.getCode() == 0 ? json.optString("session", null) : null;
            // The callback gets the answer's url, also on a failure answer, and null after a
            // network error.
            callback.onResult(result, json != null ? json.optString("url", null) : null);
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult remoteLoginCheck(final astCoreCallback callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        if (mRemoteSession == null) {
            return aSTCoreResult.NOT_INITIALIZED;
        }
        call("remoteLoginCheck", body("session", mRemoteSession), (result, json) -> {
            if (result.getCode() == 0) {
                setPending(json, null, STATE_ID_LOGIN);
                // A confirmed remote login is committed at once, with no LoginConfirm. A failure
                // keeps the session so the check can be repeated.
                commitPending();
                mRemoteSession = null;
            }
            callback.onResult(result, null);
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult remoteLoginBySMS(String mdn, String pin, astCoreCallback callback) {
        if (mRemoteSession == null) {
            return aSTCoreResult.NOT_INITIALIZED;
        }
        // A success sets no waiting login; only remoteLoginCheck commits a remote login.
        return request("remoteLoginBySMS", body("session", mRemoteSession, "mdn", mdn, "pin", pin), callback, null);
    }

    /** Marks that the user will confirm the remote login on the other device by hand. */
    public aSTCoreResult remoteLoginManualCheck() {
        if (mRemoteSession == null) {
            return aSTCoreResult.NOT_INITIALIZED;
        }
        mRemoteManualCheck = true;
        return aSTCoreResult.OK;
    }

    public aSTCoreResult remoteLoginCancel() {
        // Always returns OK: local state is cleared at once, and the server is told in the
        // background only when a session exists.
        if (mRemoteSession != null) {
            call("remoteLoginCancel", body("session", mRemoteSession, "manual", String.valueOf(mRemoteManualCheck)), null);
        }
        mRemoteSession = null;
        mRemoteManualCheck = false;
        return aSTCoreResult.OK;
    }

    // ---- e-mail, barcode, WowID ----

    public aSTCoreResult customerEmailSendReserve(String email, astCoreCallback callback) {
        return request("customerEmailSendReserve", body("token", currentToken(), "email", email), callback, null);
    }

    public aSTCoreResult customerEmailDeliveryConfirmAndChangeAliasId(String confirmCode, final astCoreCallback callback) {
        if (confirmCode == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("customerEmailDeliveryConfirm", body("token", currentToken(), "confirmCode", confirmCode),
                (result, json) -> {
                    // The stored alias changes only for a committed login; a login still waiting
                    // keeps its pending name.
                    if (result.getCode() == 0 && json.has("alias") && mStorage.getString("idToken", null) != null) {
                        mStorage.edit().putString("name", json.optString("alias")).remove("attributes").apply();
                    }
                    callback.onResult(result, null);
                });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult getBarcodeImg(final BarcodeCallback callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("getBarcodeImg", body("token", currentToken()), (result, json) -> {
            if (result.getCode() == 0) {
                // width and height are 0, and barcode is null, when they are absent from the
                // answer.
                callback.onSuccess(result, json.optInt("width"), json.optInt("height"), json.optString("barcode", null));
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult checkIdExist(String id, final GenericCallback<String> callback) {
        if (id == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call("checkIdExist", body("id", id), (result, json) -> {
            if (result.getCode() == 0) {
                // The callback gets the text true or false, and false when exist is missing.
                callback.onSuccess(String.valueOf(json.optBoolean("exist")));
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult wowIdEmailAuthentication(String id, int useType, CaptchaAnswer captchaAnswer,
                                                  final EmailAuthenticationCallback callback) {
        if (id == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Captcha fields are sent only with a CaptchaAnswer. useType is always sent, as a number.
        JSONObject request = body("id", id, "captchaId", captchaAnswer != null ? captchaAnswer.id : null,
                "captchaAnswer", captchaAnswer != null ? captchaAnswer.answer : null);
        put(request, "useType", useType);
        call("emailAuthentication", request, (result, json) -> {
            if (result.getCode() != 0) {
                callback.onFailure(result);
            } else if (json.has("captchaURL")) {
                callback.onNeedCaptcha(json.optString("captchaId", null), json.optString("captchaURL"),
                        json.optString("width", ""), json.optString("height", ""));
            } else {
                // A missing invitationType becomes an empty string, and a missing invitationId
                // becomes null.
                InvitationInfo info = new InvitationInfo();
                info.type = json.optString("invitationType", "");
                info.invitationId = json.optString("invitationId", null);
                callback.onSuccess(info);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult wowIdAuthResult(InvitationInfo invitationInfo, JSONObject securityInfo,
                                         final GenericCallback<Void> callback) {
        if (invitationInfo == null || callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        JSONObject request = body("invitationId", invitationInfo.invitationId);
        // security is sent as a nested object, or as an empty one when none is given.
        put(request, "security", securityInfo != null ? securityInfo : new JSONObject());
        call("idAuthResult", request, (result, json) -> {
            if (result.getCode() == 0) {
                // Replaces any earlier one-time token.
                mOneTimeToken = json.optString("token", null);
                callback.onSuccess(null);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult wowGetIdAttribute(boolean useCachedToken, final GenericCallback<WowIDAttribute> callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // Always a server request; no WowID attribute is cached.
        call("getWowIDAttribute", body("token", currentToken()), (result, json) -> {
            if (result.getCode() == 0) {
                WowIDAttribute attribute = new WowIDAttribute();
                attribute.userAttr = json.optString("userAttribute", null);
                callback.onSuccess(attribute);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    /**
     * Sets the password and attributes of a WowID: tokenType 0 uses the one-time token of the
     * e-mail authentication, any other the ID's own. A server that registers the ID with it
     * answers with the new login, which is then the device's login.
     */
    public aSTCoreResult wowSetIdAttribute(int tokenType, int useType, String password, String attribute,
                                           boolean useCachedToken, final GenericCallback<Void> callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        String token = tokenType == 0 ? mOneTimeToken : currentToken();
        if (token == null) {
            return aSTCoreResult.NOT_LOGGED_IN;
        }
        JSONObject request = body("token", token, "pw", password, "userAttribute", attribute);
        put(request, "useType", useType);
        call("setWowIDAttribute", request, (result, json) -> {
            if (result.getCode() == 0) {
                // Only an answer with a token registers a login. That login is committed at once
                // and replaces any stored one along with its CP tokens; without a token, the
                // stored login stays.
                if (json.has("token")) {
                    setPending(json, json.optString("alias", null), STATE_FULL_LOGIN);
                    commitPending();
                }
                // The one-time token is cleared on every success, including when the ID's own
                // token was used.
                mOneTimeToken = null;
                callback.onSuccess(null);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    public aSTCoreResult linkIDToContract(boolean link, final GenericCallback<Void> callback) {
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        // link is sent as the string true or false, and success clears the cached attributes.
        call("linkIDToContract", body("token", currentToken(), "link", String.valueOf(link)), (result, json) -> {
            if (result.getCode() == 0) {
                mStorage.edit().remove("attributes").apply();
                callback.onSuccess(null);
            } else {
                callback.onFailure(result);
            }
        });
        return aSTCoreResult.OK;
    }

    // ---- server ----

    /** A request whose callback gets the result and the named field of the answer. */
    private aSTCoreResult request(String api, JSONObject request, final astCoreCallback callback, final String output) {
        // A null callback is refused before anything is sent, which covers the public wrappers
        // that pass theirs straight through.
        if (callback == null) {
            return aSTCoreResult.INVALID_ARGUMENT;
        }
        call(api, request, (result, json) ->
                callback.onResult(result, output != null && json != null ? json.optString(output, null) : null));
        return aSTCoreResult.OK;
    }

    /**
     * Every request passes through here: post and parsing run on the shared worker thread, and the
     * reply is posted to the main thread. A null reply drops the answer.
     */
    private void call(final String api, final JSONObject request, final Reply reply) {
        EXECUTOR.execute(() -> {
            aSTCoreResult result;
            JSONObject json = null;
            try {
                json = post(api, request);
                result = toResult(json);
            } catch (IOException | JSONException e) {
                result = aSTCoreResult.NETWORK_ERROR;
            }
            if (reply != null) {
                final aSTCoreResult r = result;
                final JSONObject j = json;
                mMainHandler.post(() -> reply.onReply(r, j));
            }
        });
    }

    private JSONObject post(String api, JSONObject request) throws IOException, JSONException {
        // The API name is added as a path segment: with mServerUrl ending in /x, auIDLogin posts
        // to /x/auIDLogin.
        HttpURLConnection connection = (HttpURLConnection) new URL(mServerUrl + "/" + api).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("User-Agent", mRequestAgent);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 passes; any other status, including another 2xx, ends as NETWORK_ERROR
            // before the body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The body is read whole in 4096-byte chunks and decoded as UTF-8, whatever
                // charset the server declares.
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new JSONObject(buffer.toString("UTF-8"));
            }
        } finally {
            // Runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }

    private static aSTCoreResult toResult(JSONObject json) {
        // A missing result counts as success, so {} gives OK. A non-numeric result falls back to
        // the code of UNKNOWN_ERROR.
        int code = json.has("result") ? json.optInt("result", aSTCoreResult.UNKNOWN_ERROR.getCode()) : 0;
        if (code == 0) {
            return aSTCoreResult.OK;
        }
        // detail is read only for SERVER_RESPONSE_ERROR and is 0 otherwise; description falls back
        // to NG.
        int detail = code == aSTCoreResult.SERVER_RESPONSE_ERROR ? json.optInt("detail", 0) : 0;
        return new aSTCoreResult(code, detail, json.optString("description", "NG"));
    }

    /**
     * Takes key and value pairs. A pair with a null value is skipped, and a trailing odd key is
     * ignored. Example: body("a", "1", "b", null, "c") gives {"a":"1"}.
     */
    private static JSONObject body(String... keyAndValue) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyAndValue.length; i += 2) {
            if (keyAndValue[i + 1] != null) {
                put(json, keyAndValue[i], keyAndValue[i + 1]);
            }
        }
        return json;
    }

    /**
     * Lets callers put without a try block. The JSONException that put raises for a null key or a
     * non-finite number is swallowed.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // keys are never null here
        }
    }

    private static String[] toArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) {
            // Each element becomes its string form, so numbers come back as text.
            values[i] = array.optString(i);
        }
        return values;
    }

    private static URL toUrl(String url) {
        // Null, empty and malformed strings all give null, which callers treat as no URL.
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
