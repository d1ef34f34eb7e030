/*
 * Collects the fixed names and values used on the native side of the JavaScript bridge: method and
 * command names that page script can call, key names for values exchanged with that script, query
 * parameter names, and small value sets such as contract classes, network kinds, send-SMS modes
 * and setting types. Every member is static final with a constant initializer, so its value is
 * compiled into each class that uses it, and a changed value reaches other classes only after they
 * are rebuilt. Unmarked members are package-private and can be used only from this package.
 */
package com.lanretix.android.ast.client.nativeapirequest;

/**
 * Holds no instance state and only groups constants.
 */
public class NativeAPIRequestConstants {

    /** webviewの種類(ログインロジックで使用するwebview*/
    public static final int WEBVIEW_FOR_LOGIN  = 0;
    /** webviewの種類(コアライブラリで使用するwebview*/
    public static final int WEBVIEW_FOR_ASTCORE = 1;

    /** JavaScriptからのネイティブAPI コールで使用されるコマンド名 */
    public static final String JS_API_COMMAND_SHOW_APP_INFO = "showAppInfo";
    /**
     * Command and method names are the strings page script uses, so the exact spelling and letter
     * case of each value matter, while the Java constant names can be renamed freely.
     */
    public static final String JS_API_COMMAND_LOGIN_WITH_ANOTHER_ID = "loginWithAnotherId";

    /** JavaScriptからの呼び出しで使用されるメソッド名　*/
    public static final String JS_API_NAME_IS_EXIST_ID             = "isExistID";
    /**
     * Per the result-code comments, a requestMDNAuth call that cannot read IMSI/MDN is reported as
     * COULD_NOT_GET_IMSI_MDN (3017).
     */
    public static final String JS_API_NAME_REQUEST_MDN_AUTH        = "requestMDNAuth";
    public static final String JS_API_NAME_SEND_SMS                = "sendSMS";
    public static final String JS_API_NAME_REQUEST_MDN_AUTH_CHECK  = "requestMDNAuthCheck";
    public static final String JS_API_NAME_REQUEST_ID_AUTH         = "requestIDAuth";
    public static final String JS_API_NAME_REQUEST_ID_REGIST       = "requestIDRegist";
    public static final String JS_API_NAME_ID_AUTH_RESULT          = "idAuthResult";
    public static final String JS_API_NAME_GET_SECRET_QUESTIONS    = "getSecretQuestions";
    public static final String JS_API_NAME_GET_SEND_SMS_TYPE       = "getSendSmsType";
    /**
     * The same text "linkIDToContract" is also REQUEST_OPERATION_LINK_ID_TO_CONTRACT; the two are
     * separate constants, so changing one spelling leaves the other as it was.
     */
    public static final String JS_API_NAME_LINK_ID_TO_CONTRACT     = "linkIDToContract";
    public static final String JS_API_NAME_CONFIRM_CODE_AND_CHANGE_ALIAS_ID = "confirmCodeAndChangeAliasId";
    public static final String JS_API_NAME_VERIFY_CUSTOMER_ID_BY_PASSWORD   = "verifyCustomerIDByPassword";
    public static final String JS_API_NAME_VERIFY_CUSTOMER_ID_BY_PIN        = "verifyCustomerIDByPin";
    public static final String JS_API_NAME_SAVE_CONFIRM_CODE       = "saveConfirmCode";
    public static final String JS_API_NAME_CUSTOMER_EMAIL_SEND_RESERVE = "customerEmailSendReserve";
    public static final String JS_API_NAME_REQUEST_REMOTE_LOGIN_CHECK  = "requestRemoteLoginCheck";
    /**
     * requestRemoteLogin is the start of three other names (Check above, ManualCheck and Cancel
     * below), so telling them apart needs a whole-string match, not a prefix test.
     */
    public static final String JS_API_NAME_REQUEST_REMOTE_LOGIN                 = "requestRemoteLogin";
    public static final String JS_API_NAME_REQUEST_REMOTE_LOGIN_MANUAL_CHECK    = "requestRemoteLoginManualCheck";
    public static final String JS_API_NAME_REQUEST_REMOTE_LOGIN_CANCEL          = "requestRemoteLoginCancel";
    public static final String JS_API_NAME_FINISH                  = "finish";
    /**
     * A failed openURLWithLogin has its own result code, OPEN_URL_WITH_LOGIN_ERROR (2882).
     */
    public static final String JS_API_NAME_OPEN_URL_WITH_LOGIN     = "openURLWithLogin";
    public static final String JS_API_NAME_SEND_COMMAND            = "sendCommand";
    /**
     * getIDAttribute and setIDAttribute have a separate pair for Wow IDs, getWowIDAttribute and
     * setWowIDAttribute, at the end of this list.
     */
    public static final String JS_API_NAME_GET_ID_ATTRIBUTE        = "getIDAttribute";
    public static final String JS_API_NAME_SET_ID_ATTRIBUTE        = "setIDAttribute";
    public static final String JS_API_NAME_CHECK_SECURITY_PASSWORD = "checkSecurityPassword";
    public static final String JS_API_NAME_SAVE_AU_ID              = "saveAuID";
    public static final String JS_API_NAME_CLEAR_ID                = "clearID";
    public static final String JS_API_NAME_REQUEST_RESOLVE_URL     = "requestResolveURL";
    public static final String JS_API_NAME_CHECK_WIFI_STATUS       = "checkWifiStatus";
    public static final String JS_API_NAME_REFRESH                 = "refresh";
    public static final String JS_API_NAME_OPEN_URL                = "openURL";
    public static final String JS_API_NAME_CANCEL                  = "cancel";
    public static final String JS_API_NAME_APPLICATION_CONTINUE    = "applicationContinue";
    public static final String JS_API_NAME_AU_ID_LOGIN             = "auIDLogin";
    public static final String JS_API_NAME_GET_CHANGE_AU_INFO      = "getChangeAuInfo";
    public static final String JS_API_NAME_LOAD_URL_FOR_EXTERNAL   = "loadURLForExternal";
    public static final String JS_API_NAME_RETURN_TO_OLD_LIB_APP   = "returnToOldLibApp";
    public static final String JS_API_NAME_SEND_GA_EVENT           = "sendGAEvent";
    /**
     * Three barcode names; a barcode image data failure has its own result code,
     * LOAD_BARCODE_ERROR (2881).
     */
    public static final String JS_API_NAME_DISPLAY_BARCODE         = "displayBarcode";
    public static final String JS_API_NAME_LOAD_BARCODE            = "loadBarcode";
    public static final String JS_API_NAME_CLEAR_BARCODE           = "clearBarcode";
    /**
     * Runtime permission outcomes have dedicated result codes: 2850 for failure, 2851 for denial
     * and 2852 for denial with do-not-ask-again.
     */
    public static final String JS_API_NAME_REQUEST_PERMISSION      = "requestPermission";
    public static final String JS_API_NAME_CHECK_PERMISSION        = "checkPermission";
    public static final String JS_API_NAME_SET_ID_LOGIN_STATE      = "setIDLoginState";
    public static final String JS_API_NAME_FALLBACK_AU_ID_LOGIN    = "fallbackAuIDLogin";
    public static final String JS_API_NAME_SET_QUERY               = "setQuery";
    public static final String JS_API_NAME_START_OPERATION         = "startOperation";
    public static final String JS_API_NAME_EMAIL_AUTHENTICATION    = "emailAuthentication";
    public static final String JS_API_NAME_GET_WOW_ID_ATTRIBUTE    = "getWowIDAttribute";
    public static final String JS_API_NAME_SET_WOW_ID_ATTRIBUTE    = "setWowIDAttribute";

    /**
     * Integer contract classes 0, 1 and 2, package-private; the public strings with matching
     * names, CONTRACT_KUBUN_NONE, _AU and _UQ, are "none", "au" and "UQ".
     */
    static final int CNTRCT_KBN_NONE = 0;
    static final int CNTRCT_KBN_AU   = 1;
    static final int CNTRCT_KBN_UQ   = 2;

    /**
     * Network kinds are the strings "0" and "1", not ints, so they must be compared as text.
     */
    static final String AU_NETWORK    = "0";
    static final String OTHER_NETWORK = "1";

    /**
     * Key names inside the JSON passed between native code and page script. Most are
     * package-private; only JS_KEY_SEND_SMS_TYPE and JS_KEY_TRANSIT_HTML_NAME are public. Many
     * values equal a JS_QUERY_KEY value (mdn, id, code, birthday and others), yet each is its own
     * constant.
     */
    static final String JS_KEY_TYPE                    = "type";
    static final String JS_KEY_NETWORK                 = "network";
    static final String JS_KEY_MDN                     = "mdn";
    static final String JS_KEY_MDN_MAIN                = "mdnMain";
    static final String JS_KEY_MDN_NORMAL              = "mdnNormal";
    /**
     * JS_KEY_CODE here and JS_KEY_MESSAGE below have the same text as the private KEY_CODE and
     * KEY_MESSAGE in NativeAPIRequestResultHelper, which writes result maps; they are defined
     * independently, so editing one does not change the other.
     */
    static final String JS_KEY_CODE                    = "code";
    static final String JS_KEY_CALLBACK                = "callback";
    static final String JS_KEY_SMS_FORMAT              = "smsFormat";
    static final String JS_KEY_SMS_PAYLOAD             = "smsPayload";
    static final String JS_KEY_ID                      = "id";
    /**
     * "pw" and "password" (JS_KEY_PASSWORD) are separate keys, as are "captchaPW" and
     * "securityPW"; none is an alias of another.
     */
    static final String JS_KEY_PW                      = "pw";
    static final String JS_KEY_CAPTCHA_PW              = "captchaPW";
    static final String JS_KEY_EMAIL_ADDR              = "emailaddr";
    static final String JS_KEY_EZMAIL_ADDR             = "ezmailaddr";
    /**
     * The next two constants share the REQUEST_OPERATION prefix of this key and hold operation
     * names rather than key names, though they sit in this key list.
     */
    static final String JS_KEY_REQUEST_OPERATION       = "operation";
    static final String REQUEST_OPERATION_REGISTRATION_ID = "registrationID";
    static final String REQUEST_OPERATION_LINK_ID_TO_CONTRACT = "linkIDToContract";
    static final String JS_KEY_CONFIRM_CODE            = "confirmCode";
    static final String JS_KEY_CUSTOMER_EMAIL          = "customerEmail";
    static final String JS_KEY_CHECK_ONLY              = "checkOnly";
    /**
     * Per the result-code comments, failing to receive the Wow! ID change-info URL is reported as
     * GET_CHANGE_WOW_INFO_ERROR (2880).
     */
    static final String JS_KEY_CHANGE_WOW_INFO_URL     = "changeWowInfoURL";
    static final String JS_KEY_CONTRACT_KUBUN          = "cntrctKbn";
    static final String JS_KEY_ACTION                  = "action";
    static final String JS_KEY_AUID_ALIAS              = "auIDAlias";
    static final String JS_KEY_SECRET_QUESTION         = "secretQuestion";
    static final String JS_KEY_SECRET_ANSWER           = "secretAnswer";
    static final String JS_KEY_RECEIVED_SMS_TICKET     = "receivedSMSTicket";
    static final String JS_KEY_PASSWORD                = "password";
    /**
     * Keys are matched by exact text, so the capitalised "URL" here and in JS_QUERY_KEY_URL would
     * not match "url".
     */
    static final String JS_KEY_URL                     = "URL";
    static final String JS_KEY_SUCCESS_URL             = "successURL";
    static final String JS_KEY_ERROR_URL               = "errorURL";
    static final String JS_KEY_REFERER                 = "referer";
    static final String JS_KEY_NICKNAME                = "nickname";
    static final String JS_KEY_BIRTHDAY                = "birthday";
    /**
     * "existID" is a key and differs from the method name "isExistID" above.
     */
    static final String JS_KEY_EXIST_ID                = "existID";
    static final String JS_KEY_CATEGORY                = "category";
    static final String JS_KEY_WIDTH                   = "width";
    static final String JS_KEY_HEIGHT                  = "height";
    static final String JS_KEY_FORMAT_PAYLOAD          = "formatPayload";
    static final String JS_KEY_BARCODE                 = "barcode";
    static final String JS_KEY_MESSAGE                 = "message";
    static final String JS_KEY_LABEL                   = "label";
    static final String JS_KEY_ISCHECKED               = "isChecked";
    static final String JS_KEY_SECRET_QUESTIONS        = "secretQuestions";
    static final String JS_KEY_CAPTCHA_URL             = "captchaURL";
    static final String JS_KEY_LOGIN_TYPE              = "loginType";
    static final String JS_KEY_USER_ATTRIBUTE          = "userAttribute";
    static final String JS_KEY_SERVICE_TYPE            = "serviceType";
    static final String JS_KEY_INVITATION_TYPE         = "invitationType";
    static final String JS_KEY_QUERY                   = "query";
    /**
     * Public, and the same text as JS_QUERY_KEY_SEND_SMS_TYPE; SEND_SMS_TYPE_BY_USER and
     * SEND_SMS_TYPE_ONESELF further down are the two send-SMS type values defined here, "byUser"
     * and "oneself".
     */
    public static final String JS_KEY_SEND_SMS_TYPE    = "sendSmsType";
    public static final String JS_KEY_TRANSIT_HTML_NAME = "transitHtmlName";
    static final String JS_KEY_USER_AGENT              = "userAgent";
    static final String JS_KEY_NEXT_URL                = "nextURL";
    static final String JS_KEY_SECURITY_PW                 = "securityPW";
    static final String JS_KEY_SET_ID_IF_PASSWORD_IS_SET   = "setIDIfPasswordIsSet";
    static final String JS_KEY_IS_ID_LOGIN_STATE           = "isIDLoginState";

    /**
     * Query parameter names, all public. Constant names and values do not always agree:
     * JS_QUERY_KEY_PROCESS is "loginProcess" and JS_QUERY_KEY_LOGIN_ABLE_ADDR is the all-lowercase
     * "loginableaddr", while "app" and "appid" are two different keys.
     */
    public static final String JS_QUERY_KEY_ACTION                  = "action";
    public static final String JS_QUERY_KEY_APP                     = "app";
    public static final String JS_QUERY_KEY_APPID                   = "appid";
    public static final String JS_QUERY_KEY_BIRTHDAY                = "birthday";
    public static final String JS_QUERY_KEY_CODE                    = "code";
    public static final String JS_QUERY_KEY_ID                      = "id";
    public static final String JS_QUERY_KEY_VIA                     = "via";
    public static final String JS_QUERY_KEY_VIA_PARAM               = "viaparam";
    public static final String JS_QUERY_KEY_EMAIL_ADDR              = "emailaddr";
    public static final String JS_QUERY_KEY_EZMAIL_ADDR             = "ezmailaddr";
    public static final String JS_QUERY_KEY_ERROR_CODE              = "errorcode";
    public static final String JS_QUERY_KEY_LOGIN_ABLE_ADDR         = "loginableaddr";
    public static final String JS_QUERY_KEY_LIB_VER                 = "libver";
    public static final String JS_QUERY_KEY_NICK_NAME               = "nickname";
    public static final String JS_QUERY_KEY_SECRET_QUESTIONS        = "secretQuestions";
    /**
     * The version keys "osver" and "libver" are all lowercase, unlike camel-cased keys such as
     * "mdnMain".
     */
    public static final String JS_QUERY_KEY_OSVER                   = "osver";
    public static final String JS_QUERY_KEY_CNTRCT_KBN              = "cntrctKbn";
    public static final String JS_QUERY_KEY_MDN                     = "mdn";
    public static final String JS_QUERY_KEY_MDN_MAIN                = "mdnMain";
    public static final String JS_QUERY_KEY_MDN_NORMAL              = "mdnNormal";
    public static final String JS_QUERY_KEY_DEVICE                  = "device";
    public static final String JS_QUERY_KEY_APP_LABEL               = "appLabel";
    public static final String JS_QUERY_KEY_URL                     = "URL";
    public static final String JS_QUERY_KEY_PAGE_ID                 = "pageID";
    public static final String JS_QUERY_KEY_REFERER                 = "referer";
    public static final String JS_QUERY_KEY_PROCESS                 = "loginProcess";
    public static final String JS_QUERY_KEY_PACKAGE_NAME            = "packageName";
    /**
     * isAgreement through isDualSim, plus isInstantLogin, isLogin and isWifi below, are named like
     * flags, but this class defines no value format for them.
     */
    public static final String JS_QUERY_KEY_IS_AGREEMENT            = "isAgreement";
    public static final String JS_QUERY_KEY_IS_FROM_CHILD           = "isFromChild";
    public static final String JS_QUERY_KEY_IS_REGISTRATION_ID      = "isRegistrationID";
    public static final String JS_QUERY_KEY_IS_SET_AU_ID            = "isSetAuID";
    public static final String JS_QUERY_KEY_IS_DUAL_SIM             = "isDualSim";
    public static final String JS_QUERY_KEY_CAPTCHA_URL             = "captchaURL";
    public static final String JS_QUERY_KEY_MESSAGE                 = "message";
    public static final String JS_QUERY_KEY_CUSTOMER_EMAIL          = "customerEmail";
    public static final String JS_QUERY_KEY_HAS_SMS_PERMISSION      = "hasSMSPermission";
    public static final String JS_QUERY_KEY_IS_INSTANT_LOGIN        = "isInstantLogin";
    public static final String JS_QUERY_KEY_IS_LOGIN                = "isLogin";
    public static final String JS_QUERY_KEY_SEND_SMS_TYPE           = "sendSmsType";
    /**
     * The constants whose names match its values are the SETTING_TYPE constants at the end of the
     * class.
     */
    public static final String JS_QUERY_KEY_SETTING_TYPE            = "settingType";

    public static final String SEND_SMS_TYPE_BY_USER                = "byUser";
    public static final String SEND_SMS_TYPE_ONESELF                = "oneself";

    public static final String OS_NAME                              = "Android";

    /**
     * Letter case differs between these values ("au" lower, "UQ" upper, "none" lower), so
     * comparisons must match case exactly.
     */
    public static final String CONTRACT_KUBUN_AU  = "au";
    public static final String CONTRACT_KUBUN_UQ  = "UQ";
    public static final String CONTRACT_KUBUN_NONE  = "none";

    /**
     * Kept apart from the other query keys; "isWifi" is the only Wi-Fi key in this class.
     */
    public static final String JS_QUERY_KEY_IS_WIFI          = "isWifi";

    /** 設定種別:ID新規登録 */
    public static final String SETTING_TYPE_REGISTER_ID     = "registerID";
    /** 設定種別:パスワード変更 */
    public static final String SETTING_TYPE_CHANGE_PASSWORD = "changePassword";

}
