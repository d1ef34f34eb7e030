package com.lanretix.android.ast.client.login.logintype;

import com.lanretix.android.ast.client.login.LoginPageManager;

/**
 * Subclasses supply only getPhoneType(). Every page URL comes from LoginPageManager, so overriding
 * one getter here changes that page for one login type only.
 */
public abstract class LoginType
{
    /**
     * 端末種別を取得
     *
     * @return 端末種別
     */
    public abstract String getPhoneType();

    /**
     * ログインページ URL を取得
     * @param isSet 端末にIDが設定されていれば TRUE、設定されていなければ FALSE
     * @param isUnlocked ロックされていない場合は TRUE
     * @return ログインページ URL
     */
    public String getLoginPage(String phoneType, boolean isSet, boolean isUnlocked, String[] loginableAddr) {
        // All four arguments are passed to LoginPageManager unchanged. A null loginableAddr is not
        // checked here.
        return LoginPageManager.getLoginPage(phoneType, isSet, isUnlocked, loginableAddr);
    }

    /**
     * ログインページ URL を取得
     * @param phoneType
     * @param receivedSMSTicket
     * @return ログインページURL
     */
    public String getLoginPage(String phoneType, String receivedSMSTicket){return LoginPageManager.getLoginPage(phoneType, receivedSMSTicket);}

    /**
     * ログインページ URL を取得
     * @param phoneType
     * @return ログインページURL
     */
    public String getLoginPage(String phoneType){return LoginPageManager.getLoginPage(phoneType);}

    /**
     * "マニュアルログインページ" の URL を取得
     * @return マニュアルログインページ URL
     */
    public String getLoginPageForManualLogin(){return LoginPageManager.getLoginPageForManualLogin();}

    /**
     * "ランタイムパーミッションリクエスト用ログインページ" の URL を取得
     * @return ランタイムパーミッションリクエスト用ログインページURL
     */
    public String getLoginPageForRuntimePermissionRequest(){return LoginPageManager.getLoginPageForRuntimePermissionRequest();}

    /**
     * 読み込み中ページ の URL を取得
     * @return 読み込み中ページ URL
     */
    public String getLoadingPage(){return LoginPageManager.getLoadingPage();}

    /**
     * "チャーンイン用ページ"のURLを取得
     *
     * @return ログインページURL
     */
    public String getLoginPageForChurnIn(){return LoginPageManager.getChurnIn();}

    /**
     * "チャーンアウト用ページ"のURLを取得
     * @return ログインページURL
     */
    public String getLoginPageForChurnOut(){return LoginPageManager.getChurnOut();}

    /**
     * "ルーティングページ"のURLを取得
     * @return ログインページURL
     */
    public String getLoginPageForRouting(){return LoginPageManager.getRoutingPage();}

    /**
     * "メールアドレス認証ページ(新規登録用)"のURLを取得
     * @return ログインページURL
     */
    public String getLoginPageForEmailAuthNewRegistration(boolean isDefaultTerminal){return LoginPageManager.getLoginPageForEmailAuthenticationNewRegistration(isDefaultTerminal);}

    /**
     * "メールアドレス認証ページ(パスワード変更用)"のURLを取得
     * @return ログインページURL
     */
    public String getLoginPageForEmailAuthChangePassword(boolean isFromChild){return LoginPageManager.getLoginPageForEmailAuthenticationChangePassword(isFromChild);}

    /**
     * "エイリアスがメールアドレスタイプでないことのエラーを抑制するログインページ"のURLを取得
     * @return ログインページURL
     */
    public String getLoginPageForAliasIsNotEmailTypeError(){return LoginPageManager.getLoginPageForAliasIsNotEmailTypeError();}

    /**
     * "お申し込み情報確認ログインページ(またはお申し込み情報確認ページ)"のURLを返却
     *
     * @param needSetAuID
     * @return お申し込み番号確認ログインURL
     */
    public String getLoginPageForVerifyCustomerID(boolean needSetAuID){return LoginPageManager.getLoginPageForVerifyCustomerID(needSetAuID);}

    /**
     * "au IDトークン期限切れ時のログインページ"のURLを返却
     *
     * @return ログインURL
     */
    public String getLoginPageForAuIDTokenExpired(){return LoginPageManager.getLoginPageForAuIDTokenExpired();}

    /**
     * "WOWIDトークン期限切れ時のログインページ"のURLを返却
     *
     * @return ログインURL
     */
    public String getLoginPageForWowIDTokenExpired(){return LoginPageManager.getLoginPageForWowIDTokenExpired();}

   /**
    * "パスワード確認用ログインページ"のURLを返却
    *
    * @return ログインURL
    */
    public String getLoginPageForConfirmPassword() {return LoginPageManager.getLoginPageForConfirmPassword();}
}
