/*
 * Gathers static helpers the login flow shares: they turn an aSTCoreResult into a result Bundle,
 * read string extras with an empty-string default, and join request URLs. They also classify a
 * request by its action string or by the caller's package, and pick values by build mode. Most
 * action checks follow one pattern: null or empty input is false, and otherwise the string is
 * compared with one or two LoginConstants action names by exact equals. Package, permission,
 * build-mode and server-error checks defer to LoginManager, so their answers depend on what it
 * reports, and the one field is a constant, so no state is kept between calls.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リクエストデータを内部で扱う形式に変換するなど、関係が弱いが共通のメソッドを定義.
 */
class LoginHelper
{
    // 端末文字サイズ「大」利用時の表示倍率
    private static final float WEBVIEW_ZOOM_SCALE_FOR_SENIOR = (float) 1.0;

    /**
     * Packs an aSTCoreResult into a result Bundle. A null result is replaced by
     * aSTCoreResult.UNKNOWN_ERROR for the code, the description and the detail code, so the Bundle
     * is always fully populated and its values describe one result.
     */
    static Bundle createResultInfo (final aSTCoreResult result)
    {
        int code;
        final String description;
        final int detailCode;

        if (result != null) {
            code = result.getCode();
        } else {
            code = aSTCoreResult.UNKNOWN_ERROR.getCode();
        }

        if (result != null) {
            description = result.getDescription();
        } else {
            description = aSTCoreResult.UNKNOWN_ERROR.getDescription();
        }

        // Same null fallback as the two branches above, folded into a conditional expression;
        // taking all three reads from one object keeps them consistent.
        detailCode = (result != null ? result : aSTCoreResult.UNKNOWN_ERROR).getDetailCode();

        final Bundle bundle = new Bundle();
        bundle.putInt(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_CODE, code);
        bundle.putString(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_DESCRIPTION, description);
        bundle.putInt(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_DETAIL_CODE, detailCode);
        // The server-side keys get a copy of the core code and description. For a result with code
        // 7 and description D, both pairs read 7 and D.
        bundle.putInt(LoginConstants.KEY_RESULT_INFO_COCOA_SERVER_ERROR_CODE, code);
        bundle.putString(LoginConstants.KEY_RESULT_INFO_COCOA_SERVER_ERROR_MESSAGE, description);
        return bundle;
    }

    /**
     * 値が空の場合は空文字( "" ) を返す.
     *
     * @param src     元データ
     * @param keyName 要素名
     * @return パラメータ。無ければ空文字( "" )
     */
    static String getParam(final Bundle src, final String keyName)
    {
        // Bundle.getString gives null both for a missing key and for a value of another type, so
        // both cases end as an empty string. src itself is not checked, and a null Bundle throws
        // NullPointerException.
        final String result = src.getString(keyName);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * 値が空の場合は空文字( "" ) を返す.
     *
     * @param src     元データ
     * @param keyName 要素名
     * @return パラメータ。無ければ空文字( "" )
     */
    static String getParam(final Intent src, final String keyName)
    {
        // Same rule for Intent extras: a missing or non-String extra becomes an empty string, and
        // a null Intent throws.
        final String result = src.getStringExtra(keyName);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * ベースURLとフルパスを合成して返す.
     *
     * @param fullPath フルパス
     * @param baseUrl  ベースURL
     * @param authType 認証種別
     * @return 合成後URL
     */
    static String getFullPathUrl(String fullPath, final String baseUrl, final String authType)
    {
        // Any null argument yields null, never a partly built URL.
        if (fullPath == null || baseUrl == null || authType == null) {
            return null;
        }

        // fullPathの先頭が"./"で始まっていたら、"./"を削除
        if (fullPath.startsWith("./")) {
            // Only one leading "./" is removed, so "././p" becomes "./p" and is kept as is.
            fullPath = fullPath.substring(2);
        }

        // fullPathの値が""の場合は無効とする
        if (fullPath.isEmpty()) {
            // Checked after stripping, so a fullPath of exactly "./" is rejected as well as an
            // empty one.
            return null;
        }

        // No separator is inserted between baseUrl and authType, and one slash is added before the
        // path. For example, base "B/", authType "T" and fullPath "./p/q" give "B/T/p/q", so
        // baseUrl must already end as the caller wants.
        final StringBuilder requestUrlBuilder = new StringBuilder();
        // ベースURLを連結
        requestUrlBuilder.append(baseUrl);

        // 認証種別を連結
        requestUrlBuilder.append(authType);

        //フルパスを連結
        requestUrlBuilder.append("/");
        requestUrlBuilder.append(fullPath);

        return requestUrlBuilder.toString();
    }

    /**
     * Topクライアント or 自クライアントか.
     *
     * @param context           Context
     * @param requestPkgName    リクエスト発行クライアントパッケージ名
     * @return true:親クライアント
     */
    static boolean isParent(final Context context, final String requestPkgName)
    {
        // Compares with requestPkgName.equals, so a null parent package name from LoginManager
        // gives false rather than an exception. The parent name is queried on every call.
        if (context == null || requestPkgName == null) {
            return false;
        }

        // 親、自クライアントなら true
        return requestPkgName.equals(LoginManager.getInstance().getParentPackageName(context));
    }

    /**
     * リクエスト元が親クライアントかを判定する.
     *
     * @param context           Context
     * @param requestPkgName    リクエスト元クライアントパッケージ名
     * @return true:親クライアント
     */
    static boolean isLoginRequestFromParent(final Context context, final String requestPkgName)
    {
        // Runs the same comparison as isParent, including the false result for a null context or
        // package name.
        if (context == null || requestPkgName == null) {
            return false;
        }

        // 親クライアントからのリクエストなら true
        return requestPkgName.equals(LoginManager.getInstance().getParentPackageName(context));
    }

    /**
     * リクエスト元が子クライアントかを判定する.
     *
     * @param context           Context
     * @param requestPkgName    リクエスト元クライアントパッケージ名
     * @return true:子クライアント
     */
    static boolean isLoginRequestFromChild(final Context context, final String requestPkgName)
    {
        // Plain negation, so a null context or null package name counts as a child request,
        // because the parent check returns false for those inputs.
        return !isLoginRequestFromParent(context, requestPkgName);
    }

    /**
     * リクエスト元が自クライアントかを判定する.
     *
     * @param selfPackageName           自クライアントのパッケージ名
     * @param requestPackageName    リクエスト元クライアントのパッケージ名
     * @return true:自クライアント
     */
    static boolean isLoginRequestFromSelf(final String selfPackageName, final String requestPackageName)
    {
        // Exact, case-sensitive match; if either name is null, the request is not from self.
        if (selfPackageName == null || requestPackageName == null) {
            return false;
        }

        // 自クライアントからのリクエストなら true
        return requestPackageName.equals(selfPackageName);
    }

    /**
     * True for the plain action or its scheme form. Null or empty input is false, as in the other
     * single-action checks below.
     */
    static boolean isShowSettingMenuRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU)
                || loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isShowSettingMenuRequest, this returns false for the scheme form
     * showSettingMenuFromScheme.
     */
    static boolean isShowSettingMenuRequestNoSchema(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU)) {
            return true;
        }

        return false;
    }

    static boolean isRegisterIdRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID)
                || loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA)) {
            return true;
        }
        return false;
    }

    static boolean isVerifyCustomerIdRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_VERIFY_CUSTOMER_ID)) {
            return true;
        }

        return false;
    }

    /**
     * Matches only the plain agreement action; the scheme form is tested separately by
     * isAgreementFromSchema.
     */
    static boolean isAgreementRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT)) {
            return true;
        }
        return false;
    }

    static boolean isLoginWithAnotherIdRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_LOGIN_WITH_ANOTHER_ID_VIA_AGREEMENT)) {
            return true;
        }
        return false;
    }

    static boolean isResolveUrlRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_RESOLVE_URL)) {
            return true;
        }
        return false;
    }
    static boolean isTokenExpiredRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_TOKEN_EXPIRED)) {
            return true;
        }
        return false;
    }
    static boolean isPasswordCheckErrorRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_PASSWORD_CHECK_ERROR)) {
            return true;
        }
        return false;
    }
    static boolean isPasswordRecoveryFromSchema(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA)) {
            return true;
        }
        return false;
    }

    static boolean isRegisterIdFromSchema(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA)) {
            return true;
        }
        return false;
    }

    static boolean isAgreementFromSchema(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }
        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA)) {
            return true;
        }
        return false;
    }

    /**
     * The equals chain runs only when Util.isStringValid accepts the input, because &&
     * short-circuits. It lists all five FromScheme actions and is the only check here that
     * recognises getAuthTokenFromScheme.
     */
    static boolean isSchemeCommand(final String loginRequestAction) {
        return Util.isStringValid(loginRequestAction) && (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA)
                ||  loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA)
                ||  loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN_FROM_SCHEMA)
                ||  loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA)
                ||  loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA));
    }

    /**
     * Only null and LOGIN_AUTH_TYPE_NONE give false; an empty string or any unrecognised value
     * gives true, as does LOGIN_AUTH_TYPE_AUTO.
     */
    static boolean hasRequestAuthType(final String requestAuthType) {
        if (requestAuthType != null) {
            if (!requestAuthType.equals(LoginConstants.LOGIN_AUTH_TYPE_NONE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both conditions must hold, and && evaluation means isParent is consulted only once
     * LoginManager reports denied permissions.
     */
    static boolean needsRequestRuntimePermission(final Context context, final String requestPackageName)
    {
        if (LoginManager.isDeniedRuntimePermissions(context) && isParent(context, requestPackageName)){
            return true;
        }
        return false;
    }

    /**
     * Same rule for a given list of permissions, but the denial check goes through the
     * LoginManager instance rather than the static variant.
     */
    static boolean needsRequestRuntimePermission(final Context context, final String[] permissions,final String requestPackageName)
    {
        if (LoginManager.getInstance().isDeniedRuntimePermissions(context, permissions) && isParent(context, requestPackageName)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the system FONT_SCALE setting, defaulting to 1.0 when unset. Only a scale above 1.0
     * takes the first branch, which computes 100 times WEBVIEW_ZOOM_SCALE_FOR_SENIOR; with that
     * constant at 1.0, a scale of 1.3 gives (int)(100 * 1.0) = 100. A null context throws.
     */
    static int getTextZoomSize(final Context context)
    {
        final float fontScale = Settings.System.getFloat(context.getContentResolver(),
                Settings.System.FONT_SCALE, 1.0f);
        if (fontScale > 1.0) {
            return (int) (100 * WEBVIEW_ZOOM_SCALE_FOR_SENIOR);
        } else {
            return 100;
        }
    }

    /**
     * レスポンスにエラーがあるかチェックする(共通メソッド).
     *
     * @param response  レスポンスデータ
     * @return result
     */
    static boolean hasError(final String response)
    {
        // Parses the response as a JSON object, reads its "code" as a string, then converts it to
        // an Integer. Non-JSON text, a missing "code" or a non-numeric code is caught and reported
        // as an error, so false comes back only when a numeric code is present and isFatalError
        // rejects it.
        try {
            final JSONObject objJSON = new JSONObject(response);
            if (NativeAPIRequestJsResultCode.isFatalError(Integer.valueOf(objJSON.getString("code")))) {
                return true;
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtil.printStackTrace(e);
            return true;
        }
        return false;
    }

    static boolean isDualSim(final Context context) {
        // A new MobileNetworkOperatorSimInfo is built on every call; nothing is cached here.
        if (new MobileNetworkOperatorSimInfo(context).isDualSim()) {
            return true;
        }

        return false;
    }

    static List<String> getParentCandidates(final Context context) {
        // Collections.singletonList gives an immutable one-element list; a null parent name from
        // LoginManager ends up as its single null element.
        return Collections.singletonList(LoginManager.getInstance().getParentPackageName(context));
    }

    /**
     * result must not be null, since getResult is called on it without a check.
     */
    static boolean isAliasIsNotEmailTypeError(final LoginManager.InitResultInfo result)
    {
        // 3061: エイリアスがメールアドレス形式でない
        return LoginManager.isServerResponseError(result.getResult(), 3061);
    }

    /**
     * Package-level wrappers over the private churn checks below, which return false for null or
     * empty input.
     */
    static boolean isChurnIn(final String request)
    {
        return isChurnInRequest(request);
    }

    static boolean isChurnOut(final String request)
    {
        return isChurnOutRequest(request);
    }

    private static boolean isChurnInRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_CHURN_IN)) {
            return true;
        }
        return false;
    }

    private static boolean isChurnOutRequest(final String loginRequestAction)
    {
        if (loginRequestAction == null || loginRequestAction.isEmpty()) {
            return false;
        }

        if (loginRequestAction.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_CHURN_OUT)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the mode-to-URL map afresh on each call. A null build mode returns null early, and a
     * mode other than the three known strings also gets null from the map; test_k3, for example,
     * selects the K3 URL.
     */
    static String getManualLoginForPasswordUnregisteredUrl(final Context context)
    {
        final Map<String, String> urlMap = new HashMap<>();
        urlMap.put(LoginConstants.BUILD_MODE_RELEASE, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_RELEASE);
        urlMap.put(LoginConstants.BUILD_MODE_TEST_ENVIRONMENT_K1, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K1);
        urlMap.put(LoginConstants.BUILD_MODE_TEST_ENVIRONMENT_K3, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K3);
        final String buildMode = LoginManager.getBuildMode(context);
        if (buildMode == null) {
            return null;
        }
        return urlMap.get(buildMode);
    }

    /**
     * Uses containsKey rather than a null check on get, so a name present with a null value
     * returns null, not the default. For example, with {a=null}, name a and default d, the result
     * is null; a null query throws.
     */
    static String getRequestValue(final Map<String, String> query, final String name, final String defaultValue)
    {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        return defaultValue;
    }

    /**
     * Any non-null Bundle counts as having the optional feature, even an empty one; its contents
     * are not inspected.
     */
    static boolean hasLoginOptionalFeature(final Bundle option)
    {
        if (option != null) {
            return true;
        }
        return false;
    }
}
