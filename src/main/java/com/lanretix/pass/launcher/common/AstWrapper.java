/*
 * Process-wide wrapper around one auIdLogin instance. The first getInstance call builds it: it
 * initializes login with a fixed key, turns off the library's Google Analytics when init returns
 * code 0, and logs a CP ID list read through aSTCore. Every later method forwards to that same
 * auIdLogin, mostly with fixed key strings, and logs the call. isLogin and isNotLoggedIn reduce
 * the login state enum to booleans.
 */
package com.lanretix.pass.launcher.common;

import android.app.Activity;
import android.content.Context;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.auIdLogin;

import java.util.ArrayList;

public class AstWrapper {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AstWrapper instance;

    private auIdLogin authLogin;

    /**
     * synchronized so concurrent first calls cannot build two wrappers. Once the instance exists,
     * the context of any later call is ignored.
     */
    public static synchronized AstWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new AstWrapper(context);
        }

        return instance;
    }

    private AstWrapper(Context context) {
        authLogin = new auIdLogin();

        // The init result is logged whatever its code, and only code 0 is treated as success.
        auIdLogin.ASTResult result = authLogin.init(context, "AST_TOKEN_CP_ID");
        logResult("AstWrapper", "auIdLogin#init:", result);

        if (result.getCode() == 0) {
            authLogin.setGoogleAnalyticsEnabled(false);
        }

        // The list is filled by getCPIDList and only logged, never stored. Any exception from
        // aSTCore is logged and swallowed, so construction still completes.
        ArrayList cpidList = new ArrayList<>();
        try {
            aSTCore astCore = new aSTCore(context);
            astCore.getCPIDList(cpidList);
            LogUtil.debug("AstWrapper", "CP ID List" + cpidList);
        } catch (Exception e) {
            LogUtil.logException("AstWrapper", e);
        }

    }

    /**
     * トークン取得
     */
    public auIdLogin.ASTResult getToken(Activity activity,
                                        boolean forceRenew, auIdLogin.IASTTokenCallback callback) {
        LogUtil.debug("AstWrapper", "getToken");

        // getToken and getUrl differ only in the two key strings passed to getAuthToken.
        // forceRenew is passed through, and the callback receives the library's asynchronous
        // outcome.
        return authLogin.getAuthToken(activity,
                "AST_TOKEN_CP_ID", "bravovel_token", forceRenew, callback);
    }

    /**
     * URL取得
     */
    public auIdLogin.ASTResult getUrl(Activity activity,
                                      boolean forceRenew, auIdLogin.IASTTokenCallback callback) {
        LogUtil.debug("AstWrapper", "getUrl");

        return authLogin.getAuthToken(activity,
                "AST_URL_CP_ID", "bravovel_url", forceRenew, callback);
    }

    /**
     * KloP用トークン取得
     */
    public auIdLogin.ASTResult getKlopToken(Activity activity, auIdLogin.IASTTokenCallback callback) {
        LogUtil.debug("AstWrapper", "getKlopToken");

        // Always passes true for the boolean flag, and callers cannot change it.
        return authLogin.getAuidToken(activity,
                "AST_KLOP_CP_ID", true, callback);
    }

    /**
     * KloP用トークン取得（非Activity版）
     */
    public auIdLogin.ASTResult getKlopTokenNoActivity(auIdLogin.IASTTokenCallback callback) {
        LogUtil.debug("AstWrapper", "getKlopToken");
        // Same request as getKlopToken but without an activity.
        return authLogin.getAuidToken("AST_KLOP_CP_ID", true, callback);
    }

    /**
     * 設定画面表示
     */
    public auIdLogin.ASTResult showSettingMenu(Activity activity,
                                               auIdLogin.IASTCallback callback) {
        return authLogin.showSettingMenu(activity, callback);
    }

    /**
     * ALML中断
     */
    public auIdLogin.ASTResult cancelLoginSequence(auIdLogin.IASTCallbackCancelLoginSequence callback) {
        LogUtil.debug("AstWrapper", "cancelLoginSequence");

        return authLogin.cancelLoginSequence(callback);
    }

    /**
     * ログインチェック
     */
    public boolean isLogin() {

        // ステータス取得
        final auIdLogin.ASTLoginState state = getAstLoginState();
        LogUtil.debug("AstWrapper", "isLogin:state=" + state);

        // Only LOGINED counts as logged in. The listed states and any state not listed return
        // false.
        switch (state) {
            case NO_LOGIN:
            case USER_DID_LOGIN:
            case USER_DID_LOGOUT:
                return false;
            case LOGINED:
                return true;
        }

        return false;
    }

    /**
     * 未ログインチェック
     */
    public boolean isNotLoggedIn() {

        // ステータス取得
        final auIdLogin.ASTLoginState state = getAstLoginState();
        LogUtil.debug("AstWrapper", "isLogin:state=" + state);

        // Only NO_LOGIN returns true. USER_DID_LOGIN and USER_DID_LOGOUT make both isLogin and
        // isNotLoggedIn false, so the two methods are not opposites.
        switch (state) {
            case NO_LOGIN:
                return true;
            case USER_DID_LOGIN:
            case USER_DID_LOGOUT:
            case LOGINED:
                return false;

        }

        return false;
    }

    /**
     * ログイン状態を取得
     */
    public auIdLogin.ASTLoginState getAstLoginState() {
        auIdLogin.ASTLoginState state = authLogin.getASTLoginState();
        LogUtil.debug("AstWrapper", "getASTLoginState:state=" + state);

        return state;
    }

    public void checkLoginState() {
        LogUtil.debug("AstWrapper", "checkASTLoginState");

        // Triggers the library's state check and returns nothing. Read the state afterwards
        // through getAstLoginState.
        authLogin.checkASTLoginState();
    }

    /**
     * ALMLが有効か
     */
    public boolean isAlmlEnabled() {
        return authLogin.isALMLEnabled();
    }

    /**
     * Gives callers the shared auIdLogin for calls not wrapped here, and those calls affect the
     * same instance.
     */
    public auIdLogin getAuthLogin() {
        return authLogin;
    }

    /**
     * ResultをLogにだす
     *
     * @param tag    ログタグ
     * @param header ヘッダー
     * @param result ASTResult
     */
    public static void logResult(String tag, String header, auIdLogin.ASTResult result) {
        // Static so it can be used before or without the singleton. result must be non-null.
        LogUtil.debug(tag, header + ": code=" + result.getCode());
        LogUtil.debug(tag, header + ": message=" + result.getMessage());
        LogUtil.debug(tag, header + ": description=" + result.getDescription());
        LogUtil.debug(tag, header + ": internal code=" + result.getInternalCode());
    }

}
