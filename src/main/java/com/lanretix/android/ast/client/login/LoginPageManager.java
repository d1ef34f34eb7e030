/*
 * Maps login request names and flags to the file names of local HTML login pages, and builds the
 * base URL those pages are loaded from. Each file name lives in a private enum, and several
 * constants share one file, so callers keep distinct cases while pages are reused. The
 * getLoginPage overloads dispatch on a request name, and requests they do not recognise come back
 * as an empty string rather than null. The four-argument form also consumes a one-shot permission
 * result held in the caller's array. The remaining static getters return one fixed page each, or
 * pick between two by a flag.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;

import com.lanretix.android.ast.client.resource.ResourceManager;

public class LoginPageManager {

	/**
	 * Directory segment appended after the resource path, so the base URL is the resource path
	 * followed by /html/.
	 */
	private static final String HTML_LOGIN_PAGE_PATH = "/html/";

	/**
	 * Page file names keyed by screen; for example LOGIN_FOR_MANUAL, LOGIN_CANT_USE_ID,
	 * LOGIN_ERROR_SIGNATURE and LOGIN_ERROR_AUID_LOCKED all resolve to the same manual-login file,
	 * and LOGIN_ERROR_PASSWORD_CHECK shares its file with LOGIN_ERROR_AUID_TOKEN_EXPIRED.
	 */
	private enum LoginPage {

		// login
		LOGIN("Common.AutoLogin.callFromNative.html"),
		LOGIN_FOR_MANUAL("GetAuthToken.ManualLogin.callFromNative.html"),
		LOGIN_CANT_USE_ID("GetAuthToken.ManualLogin.callFromNative.html"),
		LOGIN_ERROR_SIGNATURE("GetAuthToken.ManualLogin.callFromNative.html"),
		LOGIN_ERROR_PASSWORD_CHECK("GetAuthToken.AutoLoginForTokenExpired.callFromNative.html"),
		LOGIN_ERROR_AUID_LOCKED("GetAuthToken.ManualLogin.callFromNative.html"),
		LOGIN_ERROR_AUID_TOKEN_EXPIRED("GetAuthToken.AutoLoginForTokenExpired.callFromNative.html"),
		LOGIN_ERROR_WOWID_TOKEN_EXPIRED("GetAuthToken.AutoLoginForTokenExpiredWowId.callFromNative.html"),
		ALIAS_NOT_EMAIL("Contract.ServiceCanceledError.callFromNative.html"),
		LOGIN_AGREEMENT("Common.GetIdShareLoginAccept.callFromNative.html"),
		LOGIN_WITH_ANOTHER_ID("Common.LoginWithAnotherId.callFromNative.html"),

		// menu
		SHOW_SETTING("ConfigureMenu..callFromNative.html"),
		SHOW_SETTING_ALREADY_LOGGED("ConfiguredMenu..callFromNative.html"),
		SCHEME_PASSWORD_RECOVERY("ConfigureMenu.AutoLogin.callFromNative.html"),
		SCHEME_PASSWORD_RECOVERY_ALREADY_LOGGED("ConfiguredMenu.ClearAcceptForChangePassword.callFromNative.html"),

		EMAIL_AUTHENTICATION_NEW_REGISTRATION("Common.EmailAuthenticationNewRegistration.callFromNative.html"),
		EMAIL_AUTHENTICATION_NEW_REGISTRATION_ALREADY_LOGGED("Common.ClearAcceptForNewRegistration.callFromNative.html"),
		EMAIL_AUTHENTICATION_CHANGE_PASSWORD("Common.EmailAuthenticationChangePassword.callFromNative.html"),
		EMAIL_AUTHENTICATION_CHANGE_PASSWORD_ALREADY_LOGGED("Common.ClearAcceptForChangePassword.callFromNative.html"),

		RUNTIME_PERMISSION_REQUEST("Common.PermissionGuide.callFromNative.html"),

		// churn
		CHURN_IN("ChurnIn.ServiceCanceledError.callFromNative.html"),
		CHURN_OUT("ChurnOut.ServiceCanceledError.callFromNative.html"),
		CONFIRM_PASSWORD("GetAuthToken.ManualLoginForConfirmPassword.callFromNative.html"),
		LOGIN_FOR_MANUAL_WITH_CAPTCHA("GetAuthToken.ManualLoginWithInputCaptcha.callFromNative.html"),
		VERIFY_CUSTOMER_ID_BY_PIN("Common.VerifyCustomerIDByPin.callFromNative.html"),
		VERIFY_CUSTOMER_ID_BY_PASSWORD("Common.VerifyCustomerIDByPassword.callFromNative.html"),

		// routing, loading
		PAGE_ROUTING("GetAuthToken.PageRouting.callFromNative.html"),
		LOADING("Common.Loading.callFromNative.html"),

		RECEIVE_SMS_AUTH("Common.ReceiveSMSAuthentication..html")
		;

		/**
		 * Bare file name without any directory; the constructor sets it once and it is only read
		 * afterwards.
		 */
		private String mPage;

		private LoginPage(String page) {
			mPage = page;
		}

		public String getPage() {
			return mPage;
		}
	}

	/*************************************************
	 * WebViewで表示したいCommon Loginの
	 * ローカルファイルのパスを取得
	 *
	 * @param context コンテキスト
	 * @return String ページのURLのベース
	 *************************************************/
	static String getLoginPageBaseUrl(Context context) {
		// The base ends in a slash, so a page name from this class can be appended to it directly.
		return ResourceManager.getInstance(context).getResourcePath(context) + HTML_LOGIN_PAGE_PATH;
	}

	/*************************************************
	 * マニュアルログイン/オートログインページの取得
	 *************************************************/
	private static String getLoginPageForLogin(String loginRequest, boolean isAlreadyLoggedIn) {
		// Starts as an empty string, which is returned for any request the switch does not list.
		String loginPage = "";

		// Switching on a String throws NullPointerException when loginRequest is null, so callers
		// must pass a request name.
		switch (loginRequest) {
		case "getAuidToken":
		case "getAuthToken":
		case "getAuthTokenFromScheme":
			// For the three token requests the flag picks the page: true gives the manual-login
			// file and false the automatic-login file, so getAuthToken with false yields
			// Common.AutoLogin.callFromNative.html.
			loginPage = (isAlreadyLoggedIn)
					? LoginPage.LOGIN_FOR_MANUAL.getPage()
					: LoginPage.LOGIN.getPage();
			break;

		case "cantUseId":
			loginPage = LoginPage.LOGIN_CANT_USE_ID.getPage();
			break;

		case "signatureError":
			loginPage = LoginPage.LOGIN_ERROR_SIGNATURE.getPage();
			break;

		case "passwordCheckError":
			loginPage = LoginPage.LOGIN_ERROR_PASSWORD_CHECK.getPage();
			break;

		case "auidLockedError":
			loginPage = LoginPage.LOGIN_ERROR_AUID_LOCKED.getPage();
			break;

		case "tokenExpired":
			loginPage = LoginPage.LOGIN_ERROR_AUID_TOKEN_EXPIRED.getPage();
			break;

		case "confirmPassword":
			loginPage = LoginPage.CONFIRM_PASSWORD.getPage();
			break;

		case "agreement":
		case "agreementFromScheme":
			loginPage = LoginPage.LOGIN_AGREEMENT.getPage();
			break;

		case "churnIn":
			loginPage = LoginPage.CHURN_IN.getPage();
			break;

		case "churnOut":
			loginPage = LoginPage.CHURN_OUT.getPage();
			break;

		case "aliasNotEmail":
			loginPage = LoginPage.ALIAS_NOT_EMAIL.getPage();
			break;

		default:
			break;
		}

		return loginPage;
	}

	/*************************************************
	 * 設定メニューページの取得
	 *************************************************/
	static String getLoginPageForShowSetting(boolean isAlreadyLoggedIn) {
		// Users who are already logged in get the configured-menu variant of the settings page.
		return (isAlreadyLoggedIn)
				? LoginPage.SHOW_SETTING_ALREADY_LOGGED.getPage()
				: LoginPage.SHOW_SETTING.getPage();
	}

	/*************************************************
	 * メール認証・新規登録ページの取得
	 *************************************************/
    public static String getLoginPageForEmailAuthenticationNewRegistration(boolean isAlreadyLoggedIn) {
        return (isAlreadyLoggedIn)
                ? LoginPage.EMAIL_AUTHENTICATION_NEW_REGISTRATION_ALREADY_LOGGED.getPage()
                : LoginPage.EMAIL_AUTHENTICATION_NEW_REGISTRATION.getPage();
    }

	/*************************************************
	 * メール認証・パスワード変更ページの取得
	 *************************************************/
    public static String getLoginPageForEmailAuthenticationChangePassword(boolean isAlreadyLoggedIn) {
        return (isAlreadyLoggedIn)
                ? LoginPage.EMAIL_AUTHENTICATION_CHANGE_PASSWORD_ALREADY_LOGGED.getPage()
                : LoginPage.EMAIL_AUTHENTICATION_CHANGE_PASSWORD.getPage();
    }

	/*************************************************
	 * スキーマのパスワードリカバリページの取得
	 *************************************************/
    private static String getLoginPageForSchemePasswordRecovery(boolean isAlreadyLoggedIn) {
		return (isAlreadyLoggedIn)
				? LoginPage.SCHEME_PASSWORD_RECOVERY_ALREADY_LOGGED.getPage()
				: LoginPage.SCHEME_PASSWORD_RECOVERY.getPage();
	}

	/*************************************************
	 * ランタイムパーミッション説明ページの取得
	 *************************************************/
	public static String getLoginPageForRuntimePermissionRequest() {
		return LoginPage.RUNTIME_PERMISSION_REQUEST.getPage();
	}

	/*************************************************
	 * ページの取得
	 *************************************************/
	public static String getLoginPage(String loginRequest, boolean isAlreadyLoggedIn, boolean isLoginDelegating, String[] permissionResult) {
		// Settings requests read permissionResult, so for them the array must hold at least one
		// element; other requests never touch it.
		String loginPage = null;

		switch (loginRequest) {
		case "showSettingMenu":
		case "showSettingMenuFromScheme":
			// A pending Grant or Deny result overrides the settings page once: Grant opens the SMS
			// authentication page and Deny the manual-login page. The slot is then reset to null,
			// so the following call falls back to the settings menu.
			if ("Grant".equals(permissionResult[0])) {
				loginPage = LoginPage.RECEIVE_SMS_AUTH.getPage();
				permissionResult[0] = null;

			} else if ("Deny".equals(permissionResult[0])) {
				loginPage = LoginPage.LOGIN_FOR_MANUAL.getPage();
				permissionResult[0] = null;

			} else {
				loginPage = getLoginPageForShowSetting(isAlreadyLoggedIn);
			}
			break;

		case "passwordRecoveryFromScheme":
			loginPage = getLoginPageForSchemePasswordRecovery(isAlreadyLoggedIn);
			break;

		case "registerId":
		case "emailAuthenticationNewRegistration":
			loginPage = getLoginPageForEmailAuthenticationNewRegistration(isAlreadyLoggedIn);
			break;

		case "emailAuthenticationChangePassword":
			loginPage = getLoginPageForEmailAuthenticationChangePassword(isAlreadyLoggedIn);
			break;

		case "loginWithAnotherIdViaAgreement":
			loginPage = LoginPage.LOGIN_WITH_ANOTHER_ID.getPage();
			break;

		default:
			// isLoginDelegating is passed as the already-logged-in flag of getLoginPageForLogin,
			// so for token requests delegation selects the manual-login page and no delegation
			// selects the automatic one; isAlreadyLoggedIn is not used on this path.
			loginPage = getLoginPageForLogin(loginRequest, isLoginDelegating);
			break;
		}

		return loginPage;
	}

	/*************************************************
	 * ページの取得
	 *************************************************/
	public static String getLoginPage(String requestId, String authType) {
		// Only getAuidToken and getAuthToken map to a page here; any other requestId, including
		// getAuthTokenFromScheme, returns an empty string.
		String loginPage = "";

		switch (requestId) {
		case "getAuidToken":
		case "getAuthToken":
			switch (authType) {
			case "loginAuthTypeAuto":
				loginPage = LoginPage.LOGIN.getPage();
				break;

			case "loginAuthTypeManual":
				loginPage = LoginPage.LOGIN_FOR_MANUAL.getPage();
				break;

			// Any authType other than the manual one falls back to the automatic login page, the
			// same page as loginAuthTypeAuto.
			default:
				loginPage = LoginPage.LOGIN.getPage();
				break;
			}
			break;

		default:
			break;
		}

		return loginPage;
	}

	/*************************************************
	 * ページの取得
	 *************************************************/
	public static String getLoginPage(String loginRequest) {
		String loginPage = null;

		switch (loginRequest) {
		case "loginWithAnotherIdViaAgreement":
			loginPage = LoginPage.LOGIN_WITH_ANOTHER_ID.getPage();
			break;

		default:
			// Equivalent to the default branch of the four-argument overload with the flag false,
			// so token requests here always get the automatic-login page.
			loginPage = getLoginPageForLogin(loginRequest, false);
			break;
		}

		return loginPage;
	}

	/*************************************************
	 * マニュアルログイン画面情報の取得
	 *************************************************/
	public static String getLoginPageForManualLogin() {
		return LoginPage.LOGIN_FOR_MANUAL.getPage();
	}

	/*************************************************
	 * ChurnInの取得
	 *************************************************/
	public static String getChurnIn() {
		return LoginPage.CHURN_IN.getPage();
	}

	/*************************************************
	 * ChurnOutの取得
	 *************************************************/
	public static String getChurnOut() {
		return LoginPage.CHURN_OUT.getPage();
	}

	/*************************************************
	 * 本人確認画面(PIN入力/パスワード入力)の取得
	 *************************************************/
	public static String getLoginPageForVerifyCustomerID(boolean isLoginDelegating) {
		// A delegated login verifies by PIN; otherwise the password page is used.
		return (isLoginDelegating)
				? LoginPage.VERIFY_CUSTOMER_ID_BY_PIN.getPage()
				: LoginPage.VERIFY_CUSTOMER_ID_BY_PASSWORD.getPage();
	}

	/*************************************************
	 * Loading画面情報の取得
	 *************************************************/
	public static String getLoadingPage() {
		return LoginPage.LOADING.getPage();
	}

	/*************************************************
	 * ルーティング画面情報の取得
	 *************************************************/
	public static String getRoutingPage() {
		return LoginPage.PAGE_ROUTING.getPage();
	}

	/*************************************************
	 * ALIASがメールアドレスでないエラー画面の取得
	 *************************************************/
	public static String getLoginPageForAliasIsNotEmailTypeError() {
		return LoginPage.ALIAS_NOT_EMAIL.getPage();
	}

	public static String getLoginPageForAuIDTokenExpired() {
		// Shares its file with the password-check error page, unlike the WowID variant below,
		// which has a file of its own.
		return LoginPage.LOGIN_ERROR_AUID_TOKEN_EXPIRED.getPage();
	}

	public static String getLoginPageForWowIDTokenExpired() {
		return LoginPage.LOGIN_ERROR_WOWID_TOKEN_EXPIRED.getPage();
	}

	/**
	 * The same file that the confirmPassword request resolves to in getLoginPageForLogin.
	 */
	public static String getLoginPageForConfirmPassword() {
		return LoginPage.CONFIRM_PASSWORD.getPage();
	}
}
