/*
 * Defines the constant keys, action names, numeric result codes and per-build-mode values that the
 * login code shares, with no state or behaviour of its own. LoginHelper compares request actions
 * against the action names here with exact equals, writes result Bundles under the KEY_RESULT_INFO
 * keys, and picks a URL by matching a build mode string against BUILD_MODE_RELEASE,
 * BUILD_MODE_TEST_ENVIRONMENT_K1 or BUILD_MODE_TEST_ENVIRONMENT_K3. Every member is a static final
 * int or String literal, which makes it a compile-time constant that Java copies into each class
 * using it. After a value changes, those classes need recompiling to see it.
 */
package com.lanretix.android.ast.client.login;

/**
 * Only static members are declared; callers read them through the class name, and no instance
 * carries any data.
 */
public final class LoginConstants
{
    // aSTCoreClientVersion 指定で参照するバージョン
    public static final String AST_CORE_CLIENT_VERSION  = "astCoreClientVersion";

    // aSTCoreArgRefresh with getAuthToken 指定
    public static final String AST_CORE_ARG_REFRESH = "aSTCoreArgRefresh";

    // aSTCoreArgCpId with getAuthToken 指定
    public static final String AST_CORE_ARG_CPID = "aSTCoreArgCpId";

    // aSTCoreArgAuthTokenType with getAuthToken 指定
    public static final String AST_CORE_ARG_AUTH_TOKEN_TYPE = "aSTCoreArgAuthTokenType";

    // aSTCoreResultAccessToken with getAuthToken 応答
    public static final String AST_CORE_RESULT_ACCESS_TOKEN = "astCoreResultAccessToken";

    // aSTCoreResultAccessTokenSecret with getAuthToken 応答
    public static final String AST_CORE_RESULT_ACCESS_TOKEN_SECRET = "astCoreResultAccessTokenSecret";

    // astCoreResultUseCacheData with getAuthToken 応答
    public static final String AST_CORE_RESULT_USE_CACHE_DATA = "astCoreResultUseCacheData";


    /**
     * Result codes share one int space and are matched by value. The numbering is not contiguous:
     * after 15 it resumes at 17, and after 19 at 22, so a code can't be computed from its position
     * in this list.
     */
    public static final int OK = 0;
    public static final int APPLICATION_NOT_FOUND = 1;
    public static final int NOT_AUTHORIZED = 2;
    public static final int INVALID_ARGUMENT = 3;
    public static final int ILLEGAL_FUNCTION_CALL = 4;
    public static final int NO_PERMISSION = 5;
    public static final int BUSY = 6;
    public static final int INTERNAL_ERROR = 7;
    public static final int SECURITY_EXCEPTION1 = 8;
    public static final int SECURITY_EXCEPTION2 = 9;
    public static final int NETWORK_TIMEOUT = 10;
    public static final int NETWORK_LOGIN_ERROR = 11;
    public static final int NOT_REACHABLE = 12;
    public static final int CANCEL = 13;
    public static final int PASSWORD_UNSETTING = 14;
    public static final int UNKNOWN_ERROR = 15;
    public static final int MOBILE_NETWORK_NOT_FOUND = 17;
    public static final int CANT_LOAD_LIBRARY = 18;
    public static final int NOW_LOGGING = 19;
    public static final int CHANGE_PARENTS = 22;
    public static final int REQUEST_ERROR = 23;
    public static final int INVALID_STRING1 = 24;
    public static final int INVALID_STRING2 = 25;
    public static final int NO_LOGIN_INFO = 26;
    public static final int ERROR_RESPONSE = 27;
    public static final int SERVICE_MISMATCH = 28;

    /**
     * Has the value 4, the same int as ILLEGAL_FUNCTION_CALL, so comparing a raw code cannot tell
     * which of the two names was meant; code that must distinguish them has to carry that meaning
     * separately.
     */
    public static final int BACKWARD_COMPATIBILITY_ASTLOGININFO_LOGGING = 4;

    // getAuthToken の結果返却のリクエストID
    static final String LOGIN_REQUEST_ID  = "loginRequestID";

    // リクエストバンドル名
    public static final String LOGIN_REQUEST     = "loginRequest";

    // レスポンスバンドル名
    public static final String LOGIN_RESPONSE    = "loginResponse";

    // リクエスト実行中か
    public static final String LOGIN_REQUESTING  = "loginRequesting";

    // 次のリクエスト存在
    public static final String LOGIN_NEXT_REQUEST = "loginNextRequest";

    // リクエストを受領可能
    public static final String LOGIN_CONTINUE    = "loginContinue";

    // リクエスト用パラメータ
    public static final String LOGIN_REQUEST_URL = "loginRequestUrl";
    /**
     * Like the other keys, these are plain strings matched case-sensitively. A lookup under a
     * differently spelled key finds nothing, and LoginHelper.getParam turns that into an empty
     * string rather than an error.
     */
    public static final String LOGIN_REQUEST_API_ID = "loginRequestApiID";
    public static final String LOGIN_REQUEST_FROM_SCHEME = "loginRequestFromScheme";
    public static final String LOGIN_REQUEST_ID_TYPE = "loginRequestIDType";
    public static final String REQUEST_RESOLVE_URL = "requestResolveURL";

    public static final String LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM = "loginRequestVerifyCustomerIdParam";
    public static final String LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM_PIN_PREFER = "loginRequestVerifyCustomerIdParamPinPrefer";
    public static final String LOGIN_SCREEN_ORIENTATION = "loginScreenOrientation";

    // デバイス向けWebVeiwによるログインリクエスト
    public static final String LOGIN_REQUEST_VIA_VIEW            = "loginRequestViaView";
    /**
     * The LOGIN_REQUEST_ACTION_* values that follow are what LoginHelper's is...Request and
     * is...FromSchema checks compare against, each by exact equals.
     */
    public static final String LOGIN_REQUEST_ACTION              = "loginRequestAction";
    public static final String LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN = "getAuthToken";

    /**
     * LoginHelper.isSchemeCommand accepts all five action values in this class that end in
     * FromScheme. A new action with that suffix is not recognised as a scheme command until it is
     * added to that method too.
     */
    public static final String LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN_FROM_SCHEMA = "getAuthTokenFromScheme";
    public static final String LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA = "passwordRecoveryFromScheme";

    /**
     * isShowSettingMenuRequest matches both this value and the scheme form below, while
     * isShowSettingMenuRequestNoSchema matches only this one.
     */
    public static final String LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU = "showSettingMenu";

    public static final String LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA = "showSettingMenuFromScheme";

    /**
     * isRegisterIdRequest accepts this value or LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA,
     * while isRegisterIdFromSchema accepts only the latter.
     */
    public static final String LOGIN_REQUEST_ACTION_REGISTER_ID = "registerId";
    /**
     * URLs come in release, K1 and K3 triples that line up with the three BUILD_MODE_* values.
     * LoginHelper.getManualLoginForPasswordUnregisteredUrl shows how a triple is resolved, by
     * mapping each mode string to its entry.
     */
    public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_RELEASE = "https://id.service.example/id/userinfo/index.html?state=login";
    public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_TEST_ENVIRONMENT_K1 = "https://test.id.service.example/id/userinfo/index.html?state=login";
    public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_TEST_ENVIRONMENT_K3 = "https://test.id.service.example/id/userinfo/index.html?state=login";
    public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_RELEASE = "https://id.service.example/id/userinfo/mcontact.html?state=confirm";
    public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "https://test.id.service.example/id/userinfo/mcontact.html?state=confirm";
    public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "https://test.id.service.example/id/userinfo/mcontact.html?state=confirm";
    public static final String CHANGE_REGISTRATION_INFO_AUTHTYPE = "bravovel_url";

    public static final String LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA = "registerIdFromScheme";
    public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_RELEASE = "https://login.portal.example/net/vww/cca_wow_eu_net/cca?ID=ENET0510";
    public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_TEST_ENVIRONMENT_K1 = "https://test.login.portal.example/net/vww/cca_wow_eu_net/cca?ID=ENET0510";
    public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_TEST_ENVIRONMENT_K3 = "https://test.login.portal.example/net/vww/k3_cca_wow_eu_net/cca?ID=ENET0510";

    public static final String LOGIN_REQUEST_ACTION_VERIFY_CUSTOMER_ID = "verifyCustomerId";

    /**
     * Per-build-mode CPID strings in the same release, K1, K3 order as the URL triples.
     */
    public static final String EAsY_LOGIN_URL_CPID_FOR_RELEASE = "YOUR_RELEASE_CPID";
    public static final String EAsY_LOGIN_URL_CPID_FOR_TEST_ENVIRONMENT_K1 = "YOUR_TEST_K1_CPID";
    public static final String EAsY_LOGIN_URL_CPID_FOR_TEST_ENVIRONMENT_K3 = "YOUR_TEST_K3_CPID";

    public static final String LOGIN_REQUEST_ACTION_EMAIL_AUTHENTICATION_NEW_REGISTRATION    = "emailAuthenticationNewRegistration";
    public static final String LOGIN_REQUEST_ACTION_EMAIL_AUTHENTICATION_CHANGE_PASSWORD     = "emailAuthenticationChangePassword";
    public static final String LOGIN_REQUEST_ACTION_LOGIN_WITH_ANOTHER_ID_VIA_AGREEMENT      = "loginWithAnotherIdViaAgreement";

    public static final String LOGIN_REQUEST_ACTION_RUNTIME_PERMISSION = "runtimePermission";
    public static final String LOGIN_REQUEST_ACTION_GET_AUID_TOKEN = "getAuidToken";
    public static final String LOGIN_REQUEST_ACTION_AGREEMENT = "agreement";

    public static final String LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA = "agreementFromScheme";

    public static final String LOGIN_REQUEST_CANCEL_REASON = "loginRequestCancelReason";
    public static final String LOGIN_REQUEST_CANCEL_REASON_REQUEST_SHOW_SETTING_MENU = "requestShowSettingMenu";

    /**
     * Secondary action names. LoginHelper has exact-match checks for five of them (resolveURL,
     * tokenExpired, passwordCheckError, churnIn and churnOut) and none for the other five.
     */
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_CONFIRM_PASSWORD              = "confirmPassword";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_PASSWORD_CHECK_ERROR           = "passwordCheckError";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_CANT_USE_ID                    = "cantUseId";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_ALIAS_NOT_EMAIL                = "aliasNotEmail";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_AUID_LOCKED_ERROR              = "auidLockedError";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_RESOLVE_URL                    = "resolveURL";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_TOKEN_EXPIRED                  = "tokenExpired";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_SIGNATURE_ERROR                = "signatureError";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_CHURN_IN                       = "churnIn";
    public static final String LOGIN_REQUEST_ACTION_SECONDARY_CHURN_OUT                      = "churnOut";

    /**
     * Bare action strings with no package prefix. Android matches Intent actions by exact string,
     * so a sender and its receiving filter need these identical values.
     */
    public static final String INTENT_ACTION_LOGIN_START        = "intent.action.LOGIN_START";
    public static final String INTENT_ACTION_CANCEL_COMMAND     = "intent.action.CANCEL_COMMAND";

    // aSTCore getAuthToken の認証結果
    public static final String LOGIN_AUTH_TYPE            = "loginAuthType";
    /**
     * LoginHelper.hasRequestAuthType counts any non-null value except LOGIN_AUTH_TYPE_NONE as
     * present, so AUTO, MANUAL, and even an empty or unknown string all yield true.
     */
    public static final String LOGIN_AUTH_TYPE_AUTO       = "loginAuthTypeAuto";
    public static final String LOGIN_AUTH_TYPE_MANUAL     = "loginAuthTypeManual";
    public static final String LOGIN_AUTH_TYPE_NONE       = "loginAuthTypeNone";

    public static final String AUID_CHANGED_VIA_AGREEMENT = "auIdChangedShowSettingMenuViaAgreement";

    // aSTCore getAuthToken の要求認証種別
    public static final int    LOGIN_AUTHENTICATION_TYPE_AUTO   = 0;
    /**
     * These int types (0 automatic, 1 manual) are separate from the LOGIN_AUTH_TYPE_* strings
     * above; neither form is converted to the other in the code here.
     */
    public static final int    LOGIN_AUTHENTICATION_TYPE_MANUAL = 1;

    /**
     * LoginHelper.isParent and the isLoginRequestFrom... checks compare a caller's package name
     * string with LoginManager's parent package name. A mismatch of even one character makes a
     * request count as coming from a child.
     */
    public static final String LOGIN_CLIENT_PACKAGE_NAME = "loginClientPackageName";
    public static final String LOGIN_PARENT_PACKAGE_NAME = "loginParentPackageName";

    // 自クライアント情報
    public static final String LOGIN_PARENT_SELF = "loginParentSelf";

    public static final String LOGIN_GA_TRACKER_ID       = "loginGaTrackerID";
    public static final String LOGIN_PAGE_ID             = "loginPageID";

    public static final String SCHEME_CALLING_FROM_SELF = "schemeCallingFromSelf";
    public static final String ENFORCE_MANUAL_LOGIN = "enforceManualLogin";

    public static final String LOGIN_FEATURE = "loginFeature";
    public static final String LOGIN_FEATURE_REGISTRATION_ID = "loginFeatureRegistrationID";

    // ビルドモード
    public static final String BUILD_MODE_RELEASE             = "release";
    /**
     * These three strings are the keys of the map in
     * LoginHelper.getManualLoginForPasswordUnregisteredUrl; a build mode equal to none of them
     * gives a null URL.
     */
    public static final String BUILD_MODE_TEST_ENVIRONMENT_K1 = "test_k1";
    public static final String BUILD_MODE_TEST_ENVIRONMENT_K3 = "test_k3";

    // URLスキーマ
    static final String HTTP = "http";
    /**
     * Package-private, so only classes in this package can read these scheme strings.
     */
    static final String HTTPS = "https";

    // SMSでの認証にて送信先となる電話番号
    public static final String SEND_SMS_PHONE_NUMBER_RELEASE = "00000007";
    /**
     * Same release, K1, K3 layout as the URL triples, with K1 and K3 holding the same value.
     */
    public static final String SEND_SMS_PHONE_NUMBER_ENVIRONMENT_K1 = "00000001";
    public static final String SEND_SMS_PHONE_NUMBER_ENVIRONMENT_K3 = "00000001";

    public static final String REQUEST_MDN_AUTH_TYPE_SEND_SMS_AUTH = "SendSMSAuth";
    public static final String REQUEST_MDN_AUTH_TYPE_RECEIVE_SMS_AUTH = "ReceiveSMSAuth";
    public static final String REQUEST_MDN_AUTH_TYPE_IPDB_AUTH = "IPDBAuth";

    //IDタイプ
    public static final int LOGIN_ID_TYPE_NONE = 0;
    public static final int LOGIN_ID_TYPE_AU_ID = 1;

    // AuthTypeの種別
    static final String PHONE_TYPE_AU = "au";
    static final String PHONE_TYPE_OTHER = "other";

    // 契約区分
    public static final int LOGIN_CNTRCT_KBN_NONE = 0;
    public static final int LOGIN_CNTRCT_KBN_AU = 1;
    public static final int LOGIN_CNTRCT_KBN_UQ = 2;

    /**
     * LoginHelper.createResultInfo writes all five keys into one Bundle. The two server keys
     * receive the same code and description as the core keys, and only the core side has a detail
     * code.
     */
    public static final String KEY_RESULT_INFO_AST_CORE_ERROR_CODE = "resultInfoAstCoreErrorCode";
    public static final String KEY_RESULT_INFO_AST_CORE_ERROR_DESCRIPTION = "resultInfoAstCoreErrorDescription";
    public static final String KEY_RESULT_INFO_AST_CORE_ERROR_DETAIL_CODE = "resultInfoAstCoreErrorDetail_code";
    public static final String KEY_RESULT_INFO_COCOA_SERVER_ERROR_CODE = "resultInfoCocoaServerErrorCode";
    public static final String KEY_RESULT_INFO_COCOA_SERVER_ERROR_MESSAGE = "resultInfoCocoaServerErrorMessage";

    static final String RUNTIME_PERMISSION_FOR_REQUEST = "permissionForRequest";
    static final String RUNTIME_PERMISSION_FOR_ERROR = "permissionForError";

    /**
     * In the code here these are read only through
     * LoginHelper.getManualLoginForPasswordUnregisteredUrl, which maps each BUILD_MODE_* value to
     * one of the three.
     */
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "https://test.connect.service.example/net/vwc/cca_lg_eu_nets/login";
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "https://test.connect.service.example/net/vwc/cca_lg_eu_nets/login";
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_RELEASE = "https://connect.service.example/net/vwc/cca_lg_eu_nets/login";
    /**
     * Companion triple in the same release, K1, K3 layout.
     */
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "http://test.client-android.service.example";
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "http://test.client-android.service.example";
    static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_RELEASE = "http://client-android.service.example";
}
