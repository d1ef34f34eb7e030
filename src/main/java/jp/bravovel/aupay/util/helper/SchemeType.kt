package jp.bravovel.aupay.util.helper

/**
 * URL schemes and links the SDK's screens recognise. Most are matched as prefixes of the URL a page
 * navigates to; the charge-link kinds are matched anywhere in it, and AU_PAY_GEO_REQ_URL is a
 * regular expression a whole URL must match.
 */
enum class SchemeType(val schemeUrl: String) {
    HTTP("http://"),
    HTTPS("https://"),

    AU_WALLET("auwallet://"),
    AU_WALLET2("auwallet2://"),
    AU_PAY("aupay://"),
    AU_WALLET_HTTPS("auwallet://https"),
    AU_WALLET_TOP("auwallet://top"),
    AU_PAY_TOP("auwallet://aupaytop"),

    CLOSE_OVERLAY_WEBVIEW("auwallet://closeoverlaywebview"),
    DISPLAY_OVERLAY_WEBVIEW("auwallet://displayoverlaywebview"),

    QR_PAY("auwallet://qrpay"),
    PAY_COUPON2("auwallet://paycoupon"),
    PAYMENT_SERVICE_MINI("auwallet://paymentservice"),
    LAWSON_CHARGE("auwallet://lawsoncharge"),
    SEVEN_CHARGE("auwallet://sevencharge"),
    POSA_CHARGE("auwallet://posacharge"),
    CHARGE_NOW("auwallet://chargenow"),
    NO_CHARGE("auwallet://nocharge"),
    SET_USER_CONDITION("auwallet://setusercondition"),
    LOGOUT("auwallet://logout"),
    WEB_CLOSE("auwallet://webclose"),
    WEB_NEXT("auwallet://next"),

    LOCATION("auwallet://location"),
    LOCATION_SETTING("auwallet://locationsetting"),
    STORE_LOCATION("auwallet://storelocation"),

    SMART_LOAN("auwallet://charge/smartloan"),
    AU_PAY_CARD("auwallet://charge/aupaycard"),
    LAWSON_BANK("auwallet://charge/lawsonbank"),
    SEVEN_BANK("auwallet://charge/sevenbank"),
    POSA("auwallet://charge/posa"),
    WEB_VIEW("auwallet://charge/webview"),
    BROWSER("auwallet://charge/browser"),

    AU_PAY_GEO_REQ_URL("^https://[^/?#]+/[^?#]*geo[^?#]*(\\?.*)?$"),
}
