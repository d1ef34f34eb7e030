/*
 * Keeps payment settings and user status values in memory, in one injected AuPayTop holder, with a
 * load and a save method for most of its fields. Each save method logs the incoming value through
 * Timber at debug level and then writes it into the holder. Each load method returns the current
 * field as it is. Two string settings are turned into booleans as they are saved, by comparing
 * them with TEXT_VALUE_ON. clearAll sets most fields back to the defaults the holder starts with,
 * then calls clearChargeFinishedUrlList for the three charge-finished fields.
 */
package jp.bravovel.aupay.util.component

import org.koin.core.component.inject
import timber.log.Timber

class AuPayInfoInquiryComponent : BaseComponent() {
    /**
     * Koin resolves this lazily, on the first access from any method, so the first load, save or
     * clear call is the point where a missing binding would throw. Whether two components share
     * one AuPayTop depends on how the module defines it.
     */
    private val auPayTop: AuPayTop by inject()

    /**
     * TEXT_VALUE_ON is compared case-sensitively with ==, so "ON" maps to true, while "on", "On",
     * " ON" and "" all map to false.
     */
    companion object {
        // auPayTop内のリンクの区切り
        const val LINK_SEPARATOR = "$"

        // 有効
        const val TEXT_VALUE_ON = "ON"
    }

    /**
     * Nine fields keep their current values through this reset: availableStoreUrl,
     * lowerLimitAmountImpartingPoint, oneTimeClearDisableForCoupon, paymentErrorDisplayIdList,
     * wafersCode, urlListForControlCpmPayPhase2, isEnableCallFunctionInWebView,
     * openByAppWebViewUrlList and domStorageEnable.
     */
    fun clearAll() {
        with(auPayTop) {
            userType = ""
            blacklist = ""
            // These socket values (10 retries, 3 s interval, 3 s ping, 5 s timeout) repeat the
            // initial values declared in AuPayTop. A changed default has to be edited in both
            // places, or a cleared holder will differ from a new one.
            socketReconnectCount = 10
            socketReconnectIntervalSecond = 3
            payMaxValue = 0
            qrCodeCacheEnable = false
            inAnnotation = ""
            outAnnotation = ""
            aliasAuid = ""
            pointErrorTextDuringUnavailableConnect = ""
            urlListForControlCpmPay = ""
            // -1 is both the declared default and the reset value for these balance and status
            // numbers, so a loader returns -1 until the matching save runs again.
            displayBalance = -1
            creditCardContractStatus = -1
            displayCashBalance = -1
            bookBalance = -1
            jbankStatus = -1
            convertedYenAmount = -1
            pontaLink = -1
            chargeUserType = -1
            creditCardStatus = -1
            userStatusCode = ""
            socketPingIntervalSecond = 3
            socketConnectTimeoutSecond = 5
            pointRedemptionNote = ""
            specificMemberAnnotation = ""
        }
        // Runs after the with block, so a full clear also empties the Lawson and Seven explanation
        // texts and the charge-finished URL list.
        clearChargeFinishedUrlList()
    }

    /**
     * Public on its own, so callers can drop only the charge-finished data and keep every other
     * field.
     */
    fun clearChargeFinishedUrlList() {
        auPayTop.lawsonExplanation1Display = ""
        auPayTop.sevenExplanation1Display = ""
        auPayTop.chargeFinishedUrlList = ""
    }

    /**
     * Starts as true, and clearAll does not reset it, so it keeps the last value saved.
     */
    fun isEnableCallFunctionInWebView(): Boolean = auPayTop.isEnableCallFunctionInWebView

    fun loadAliasAuid(): String = auPayTop.aliasAuid

    /**
     * Returns null until saveAvailableStoreUrl runs. The save takes a non-null String, and
     * clearAll leaves this field alone, so once set it stays non-null through this class.
     */
    fun loadAvailableStoreUrl(): String? = auPayTop.availableStoreUrl

    fun loadBlacklist(): String = auPayTop.blacklist

    fun loadBookBalance(): Long = auPayTop.bookBalance

    fun loadChargeFinishedUrlList(): String = auPayTop.chargeFinishedUrlList

    fun loadChargeUserType(): Int = auPayTop.chargeUserType

    fun loadConvertedYenAmount(): Long = auPayTop.convertedYenAmount

    /**
     * Reads paymentErrorDisplayIdList, which is null until saveCouponErrorHideCodeListOnSettlement
     * runs. clearAll does not reset it.
     */
    fun loadCouponErrorHideCodeListOnSettlement() : String? = auPayTop.paymentErrorDisplayIdList

    fun loadCreditCardContractStatus(): Int = auPayTop.creditCardContractStatus

    fun loadCreditCardStatus(): Int = auPayTop.creditCardStatus

    fun loadDisplayCashBalance(): Int = auPayTop.displayCashBalance

    /**
     * Returned as the raw saved string, unlike qrCodeCacheEnable, which is reduced to a Boolean
     * when it is saved.
     */
    fun loadDomStorageEnable(): String = auPayTop.domStorageEnable

    fun loadInAnnotation(): String = auPayTop.inAnnotation

    fun loadJbankStatus(): Int = auPayTop.jbankStatus

    fun loadLawsonExplanation1Display(): String = auPayTop.lawsonExplanation1Display

    fun loadLowerLimitAmountImpartingPoint(): Int = auPayTop.lowerLimitAmountImpartingPoint

    fun loadOneTimeClearDisableForCoupon() : Boolean = auPayTop.oneTimeClearDisableForCoupon

    fun loadOpenByAppWebViewUrlList(): String = auPayTop.openByAppWebViewUrlList

    fun loadOutAnnotation(): String = auPayTop.outAnnotation

    fun loadPayMaxValue(): Int = auPayTop.payMaxValue

    fun loadPointRedemptionNote(): String = auPayTop.pointRedemptionNote

    fun loadPontaLink(): Int = auPayTop.pontaLink

    fun loadQrCodeCacheEnable(): Boolean = auPayTop.qrCodeCacheEnable

    fun loadSevenExplanation1Display(): String = auPayTop.sevenExplanation1Display

    /**
     * Value is in seconds: 5 by default and after clearAll.
     */
    fun loadSocketConnectTimeout(): Long = auPayTop.socketConnectTimeoutSecond

    fun loadSocketReconnectCount(): Int = auPayTop.socketReconnectCount

    fun loadSocketReconnectIntervalSecond(): Long = auPayTop.socketReconnectIntervalSecond

    fun loadSpecificMemberAnnotation(): String = auPayTop.specificMemberAnnotation

    fun loadUrlListForControlCpmPay(): String = auPayTop.urlListForControlCpmPay

    fun loadUrlListForControlCpmPayPhase2(): String = auPayTop.urlListForControlCpmPayPhase2

    fun loadUserStatusCode(): String = auPayTop.userStatusCode

    fun loadUserType(): String = auPayTop.userType

    fun loadWafersCode(): String = auPayTop.wafersCode

    /**
     * Reads socketPingIntervalSecond, in seconds, which saveWafersPingInterval writes: 3 by
     * default and after clearAll.
     */
    fun loadWafersPingInterval(): Long = auPayTop.socketPingIntervalSecond

    fun saveAliasAuid(value: String) {
        // Each save method here logs the value and then assigns it unchanged. There is no range
        // check, trimming or parsing, except in the two ON-comparison setters.
        Timber.d("saved aliasAuid: $value")
        auPayTop.aliasAuid = value
    }

    fun saveAvailableStoreUrl(value: String) {
        Timber.d("saveAvailableStoreUrl: $value")
        auPayTop.availableStoreUrl = value
    }

    fun saveBlacklist(value: String) {
        Timber.d("saved blacklist: $value")
        auPayTop.blacklist = value
    }

    fun saveBookBalance(value: Long) {
        Timber.d("saveBookBalance: $value")
        auPayTop.bookBalance = value
    }

    fun saveIsEnableCallFunctionInWebView(value: Boolean) {
        Timber.d("saveIsEnableCallFunctionInWebView: $value")
        auPayTop.isEnableCallFunctionInWebView = value
    }

    fun saveChargeFinishedUrlList(value: String) {
        Timber.d("saveChargeFinishedUrlList: $value")
        auPayTop.chargeFinishedUrlList = value
    }

    fun saveChargeUserType(value: Int) {
        Timber.d("saveChargeUserType: $value")
        auPayTop.chargeUserType = value
    }

    fun saveConvertedYenAmount(value: Long) {
        Timber.d("saveConvertedYenAmount: $value")
        auPayTop.convertedYenAmount = value
    }

    /**
     * Writes paymentErrorDisplayIdList, the field that loadCouponErrorHideCodeListOnSettlement
     * reads.
     */
    fun saveCouponErrorHideCodeListOnSettlement(value: String) {
        Timber.d("saveCouponErrorHideCodeListOnSettlement: $value")
        auPayTop.paymentErrorDisplayIdList = value
    }

    fun saveCreditCardContractStatus(value: Int) {
        Timber.d("saveCreditCardContractStatus: $value")
        auPayTop.creditCardContractStatus = value
    }

    fun saveCreditCardStatus(value: Int) {
        Timber.d("saveCreditCardStatus: $value")
        auPayTop.creditCardStatus = value
    }

    fun saveDisplayCashBalance(value: Int) {
        Timber.d("saveDisplayCashBalance: $value")
        auPayTop.displayCashBalance = value
    }

    fun saveDomStorageEnable(value: String) {
        Timber.d("saved DomStorageEnable: $value")
        auPayTop.domStorageEnable = value
    }

    fun saveInAnnotation(value: String) {
        Timber.d("saveInAnnotation: $value")
        auPayTop.inAnnotation = value
    }

    fun saveJbankStatus(value: Int) {
        Timber.d("saveJbankStatus: $value")
        auPayTop.jbankStatus = value
    }

    fun saveLawsonExplanation1Display(value: String) {
        Timber.d("saveLawsonExplanation1Display: $value")
        auPayTop.lawsonExplanation1Display = value
    }

    fun saveLowerLimitAmountImpartingPoint(value: Int) {
        Timber.d("saveLowerLimitAmountImpartingPoint: $value")
        auPayTop.lowerLimitAmountImpartingPoint = value
    }

    // "ON" のときだけ true として保存する
    fun saveOneTimeClearDisableForCoupon(value: String) {
        Timber.d("saveOneTimeClearDisableForCoupon: $value")
        auPayTop.oneTimeClearDisableForCoupon = value == TEXT_VALUE_ON
    }

    fun saveOpenByAppWebViewUrlList(value: String) {
        Timber.d("saveOpenByAppWebViewUrlList: $value")
        auPayTop.openByAppWebViewUrlList = value
    }

    fun saveOutAnnotation(value: String) {
        Timber.d("saveOutAnnotation: $value")
        auPayTop.outAnnotation = value
    }

    fun savePayMaxValue(value: Int) {
        Timber.d("savePayMaxValue: $value")
        auPayTop.payMaxValue = value
    }

    /**
     * clearAll resets this field to "", but no load method in this class reads it.
     */
    fun savePointErrorTextDuringUnavailableConnect(value: String) {
        Timber.d("pointErrorTextDuringUnavailableConnect: $value")
        auPayTop.pointErrorTextDuringUnavailableConnect = value
    }

    fun savePointRedemptionNote(value: String) {
        Timber.d("savePointRedemptionNote: $value")
        auPayTop.pointRedemptionNote = value
    }

    fun savePontaLink(value: Int) {
        Timber.d("savePontaLink: $value")
        auPayTop.pontaLink = value
    }

    fun saveQrCodeCacheEnable(value: String) {
        Timber.d("saveQrCodeCacheEnable: $value")
        // Example: saveQrCodeCacheEnable("ON") stores true, and saveQrCodeCacheEnable("OFF")
        // stores false. The raw text itself is not kept, only this result.
        auPayTop.qrCodeCacheEnable = value == TEXT_VALUE_ON
    }

    fun saveSevenExplanation1Display(value: String) {
        Timber.d("saveSevenExplanation1Display: $value")
        auPayTop.sevenExplanation1Display = value
    }

    /**
     * Stored as seconds in socketConnectTimeoutSecond.
     */
    fun saveSocketConnectTimeout(value: Long) {
        Timber.d("saved SocketConnectTimeoutSecond: $value")
        auPayTop.socketConnectTimeoutSecond = value
    }

    fun saveSocketReconnectCount(value: Int) {
        Timber.d("saved wafersRetryCount: $value")
        auPayTop.socketReconnectCount = value
    }

    /**
     * Stored as seconds. clearAll puts it back to 3.
     */
    fun saveSocketReconnectIntervalSecond(value: Long) {
        Timber.d("saved wafersRetryInterval: $value")
        auPayTop.socketReconnectIntervalSecond = value
    }

    fun saveSpecificMemberAnnotation(value: String) {
        Timber.d("saveSpecificMemberAnnotation: $value")
        auPayTop.specificMemberAnnotation = value
    }

    fun saveUrlListForControlCpmPay(value: String) {
        Timber.d("saveUrlListForControlCpmPay: $value")
        auPayTop.urlListForControlCpmPay = value
    }

    fun saveUrlListForControlCpmPayPhase2(value: String) {
        Timber.d("saveUrlListForControlCpmPayPhase2: $value")
        auPayTop.urlListForControlCpmPayPhase2 = value
    }

    fun saveUserStatusCode(value: String) {
        Timber.d("saveUserStatusCode: $value")
        auPayTop.userStatusCode = value
    }

    fun saveUserType(value: String) {
        Timber.d("saved userType: $value")
        auPayTop.userType = value
    }

    fun saveWafersCode(value: String) {
        Timber.d("saved saveWafersCode: $value")
        auPayTop.wafersCode = value
    }

    /**
     * Writes socketPingIntervalSecond, which loadWafersPingInterval reads back.
     */
    fun saveWafersPingInterval(value: Long) {
        Timber.d("saveWafersPingInterval: $value")
        auPayTop.socketPingIntervalSecond = value
    }

    /**
     * Plain mutable holder that shares the values between every load and save call made through
     * the same instance. Empty strings and -1 are the starting values for most fields.
     */
    class AuPayTop {
        /**
         * Nullable, unlike most string fields here.
         */
        var availableStoreUrl: String? = null
        var lowerLimitAmountImpartingPoint = 0
        var oneTimeClearDisableForCoupon : Boolean = false
        var payMaxValue = 0
        /**
         * Nullable, and null until saveCouponErrorHideCodeListOnSettlement writes it.
         */
        var paymentErrorDisplayIdList : String? = null
        var qrCodeCacheEnable = false
        var aliasAuid: String = ""
        var userType: String = ""
        var blacklist: String = ""
        var wafersCode: String = ""
        var socketReconnectCount = 10
        var socketReconnectIntervalSecond: Long = 3
        var urlListForControlCpmPayPhase2: String = ""
        /**
         * The only Boolean here that starts as true.
         */
        var isEnableCallFunctionInWebView: Boolean = true
        var lawsonExplanation1Display: String = ""
        var sevenExplanation1Display: String = ""
        var chargeFinishedUrlList: String = ""
        var inAnnotation: String = ""
        var outAnnotation: String = ""
        var openByAppWebViewUrlList: String = ""
        var pointErrorTextDuringUnavailableConnect: String = ""
        var urlListForControlCpmPay: String = ""
        /**
         * clearAll resets this to -1, but no load or save method in this class touches it.
         */
        var displayBalance = -1
        var creditCardContractStatus = -1
        var displayCashBalance = -1
        /**
         * Long, like convertedYenAmount, while the other -1 status fields are Int.
         */
        var bookBalance: Long = -1
        var jbankStatus = -1
        var convertedYenAmount: Long = -1
        var pontaLink = -1
        var chargeUserType = -1
        var creditCardStatus = -1
        var userStatusCode: String = ""
        var socketPingIntervalSecond: Long = 3
        var socketConnectTimeoutSecond: Long = 5
        var domStorageEnable: String = ""
        var pointRedemptionNote: String = ""
        var specificMemberAnnotation: String = ""
    }
}
