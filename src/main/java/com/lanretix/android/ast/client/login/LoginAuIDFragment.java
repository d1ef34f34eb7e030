/*
 * Reacts to the login page's native API requests. didNativeAPIRequest reads the request's "api"
 * value and dispatches on it. Cases that end the login or load another login page go through
 * LoginFragment helpers such as finishLogin, getAuthToken and loadLoginWithAnotherId, and return
 * false. Every other case returns true, including unknown or missing values. Request parameters
 * that carry a URL or a command are URL-decoded before use. Before any of this,
 * setNativeAPIRequestParamsForLoginInfo puts the alias and a flag into the shared request info.
 */
package com.lanretix.android.ast.client.login;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponseLoadURLForExternal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * The au ID login screen. The login page drives it through native API requests; this class acts on
 * the ones that move the screen on:
 * applicationContinue (the page's login is done: a token request fetches its token, any other
 * request ends with SUCCESS), cancel (USER_CANCEL), finish (SUCCESS), openURL (a browser),
 * requestResolveURL (resolve the URL the worker returned), loadURLForExternal (show a page in the
 * external web view) and sendCommand, whose "command" is loginWithAnotherId, showSettingMenu,
 * openApplicationSettings or changedViaAgreement.
 */
public class LoginAuIDFragment extends LoginFragment {

    /**
     * The tag that getFragmentTag hands back for this screen.
     */
    private static final String LOGIN_AU_ID_FRAGMENT = "LOGIN_AU_ID_FRAGMENT";

    public static LoginAuIDFragment newInstance() {
        return new LoginAuIDFragment();
    }

    /** The agreement page shows the ID it asks about; a login without a name cannot be agreed to. */
    @Override
    LoginResult setNativeAPIRequestParamsForLoginInfo(aSTLoginInfo loginInfo) {
        // A rejected alias returns before anything is written, so the request info keeps no
        // partial values.
        if (LoginManager.invalidAlias(loginInfo)) {
            return LoginResult.INVALID_VALUE;
        }
        // Both values go into the login request manager's shared info, under the keys "auIDAlias"
        // and "isSetAuID".
        mLoginRequestManager.setNativeAPIRequestInfo("auIDAlias", loginInfo.getName());
        mLoginRequestManager.setNativeAPIRequestInfo("isSetAuID", true);
        return LoginResult.SUCCESS;
    }

    @Override
    boolean didNativeAPIRequest(Map<String, String> requestParam, NativeAPIRequestResult nativeAPIRequestResult) {
        String api = requestParam.get("api");
        // A request with no "api" parameter is left alone and answered with true.
        if (api == null) {
            return true;
        }
        switch (api) {
            case "applicationContinue":
                // Only the request names listed in isTokenRequest take the token path. Any other
                // request, or a null one, finishes with SUCCESS straight away.
                if (isTokenRequest(mLoginRequest)) {
                    // A token is handed out only for a confirmed login.
                    if (LoginManager.getInstance().isActiveID(getApplicationContext())) {
                        getAuthToken();
                    } else {
                        finishLogin(LoginResult.ILLEGAL_STATE_FUNCTION_CALL, null);
                    }
                } else {
                    finishLogin(LoginResult.SUCCESS, null);
                }
                return false;

            case "cancel":
                finishLogin(LoginResult.USER_CANCEL, null);
                return false;

            case "finish":
                finishLogin(LoginResult.SUCCESS, null);
                return false;

            // An old-library return ends the login in the same way as "finish".
            case "returnToOldLibApp":
                finishLogin(LoginResult.SUCCESS, null);
                return false;

            case "openURL":
                // The URL arrives encoded, so "a%20b" opens as "a b". The result is true because
                // the login screen stays where it is.
                openBrowser(decode(requestParam.get("URL")));
                return true;

            case "requestResolveURL":
                // The URL to resolve comes from the worker's result, not from the request
                // parameters.
                requestResolveURL(nativeAPIRequestResult.getResult());
                return false;

            case "loadURLForExternal":
                return loadURLForExternal(nativeAPIRequestResult);

            case "sendCommand":
                return sendCommand(decode(requestParam.get("command")));

            default:
                return true;
        }
    }

    @Override
    String getFragmentTag() {
        return LOGIN_AU_ID_FRAGMENT;
    }

    /**
     * A switch on a null String would throw NullPointerException, so null is treated as "not a
     * token request" first.
     */
    private static boolean isTokenRequest(String loginRequest) {
        if (loginRequest == null) {
            return false;
        }
        switch (loginRequest) {
            case "getAuthToken":
            case "getAuidToken":
            case "getAuthTokenFromScheme":
            case "tokenExpired":
            case "passwordCheckError":
            case "cantUseId":
            case "signatureError":
            case "auidLockedError":
            case "confirmPassword":
                return true;
            default:
                return false;
        }
    }

    private boolean sendCommand(String command) {
        // This guard keeps the switch below from throwing on a missing command.
        if (command == null) {
            return true;
        }
        switch (command) {
            case "loginWithAnotherId":
                // The other-ID page is loaded with the marker "loginWithAnotherIdViaAgreement",
                // and false is returned because the page changes.
                loadLoginWithAnotherId("loginWithAnotherIdViaAgreement");
                return false;
            case "showSettingMenu":
                loadTopPageForShowSetting();
                return false;
            case "openApplicationSettings":
                // The system settings screen opens on top, and true is returned because the login
                // page itself does not move.
                launchApplicationDetailsSettings();
                return true;
            case "changedViaAgreement":
                setAuIdChangedViaAgreement(true);
                return true;
            default:
                return true;
        }
    }

    private boolean loadURLForExternal(NativeAPIRequestResult result) {
        // instanceof is also false for a null response, so this one check covers both a missing
        // response and a wrong response type.
        if (!(result.getResponse() instanceof NativeAIPRequestResponseLoadURLForExternal)) {
            return true;
        }
        NativeAIPRequestResponseLoadURLForExternal response =
                (NativeAIPRequestResponseLoadURLForExternal) result.getResponse();
        WebView external = mWebViewForLoadURLForExternal;
        // Without an external web view or a URL, nothing is switched and the login view stays
        // visible.
        if (external == null || response.getUrl() == null) {
            return true;
        }
        // The external view is brought forward before its page starts loading.
        switchLoginView(external, mWebViewForLogin, false);
        external.loadUrl(response.getUrl());
        return true;
    }

    private void openBrowser(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no activity handles the URL, ActivityNotFoundException, a RuntimeException, is
        // caught here and the login ends with APPLICATION_NOT_FOUND.
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            finishLogin(LoginResult.APPLICATION_NOT_FOUND, null);
        }
    }

    private static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            LogUtil.printStackTrace(e);
            return value;
        }
    }
}
