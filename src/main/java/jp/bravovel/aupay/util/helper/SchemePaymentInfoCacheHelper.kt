/*
 * Keeps process-wide state for a payment started from an external scheme: the payment info string,
 * the callback URL and which API call is in flight. createCallBackUrl appends the outcome status
 * to the stored callback, getCallBackStatus picks that status from an error message, and
 * getCallBackMoveType decides where the callback is opened. clear resets all three values.
 */
package jp.bravovel.aupay.util.helper

import timber.log.Timber

object SchemePaymentInfoCacheHelper {

    private var paymentInfo: String = ""
    var callBack: String? = null
        private set
    private var isCallBackUrlAuWallet: Boolean = false
    private var apiCommunicationStatus = ApiCommunicationStatus.NO_COMMUNICATING

    // 状態
    enum class CallBackStatus(val stats: String) {
        CAPTURED("captured"),
        FAILURE("failure"),
        CANCELLED("cancelled")
    }

    enum class CallBackMoveType {
        BROWSER,
        WEBVIEW,
        AUPAY,
        NA
    }

    enum class ApiCommunicationStatus {
        NO_COMMUNICATING, // api通信中なし
        READ_QR_RUNNING, // qr読取通信中
        QR_PAY_RUNNING // マイクロペイメント通信中
    }

    fun clear() {
        Timber.d("SchemePaymentInfoCacheHelper clear()")
        paymentInfo = ""
        callBack = null
        apiCommunicationStatus = ApiCommunicationStatus.NO_COMMUNICATING
    }

    fun setPaymentInfo(paymentInfo: String) {
        this.paymentInfo = paymentInfo
    }

    fun setCallBack(callBack: String) {
        this.callBack = callBack
    }

    fun setApiCommunicationStatus(apiCommunicationStatus: ApiCommunicationStatus) {
        Timber.d("setApiCommunicationStatus $apiCommunicationStatus")
        this.apiCommunicationStatus = apiCommunicationStatus
    }

    fun isCommunicatingApi(): Boolean {
        // Either running state counts as communicating.
        return apiCommunicationStatus != ApiCommunicationStatus.NO_COMMUNICATING
    }

    fun isCallBackUrlAuWallet(): Boolean {
        return callBack?.startsWith(SchemeType.AU_WALLET.schemeUrl)?: false
    }

    fun existsPaymentInfo(): Boolean {
        return paymentInfo.isNotEmpty()
    }

    fun createCallBackUrl(callBackStatus: CallBackStatus): String? {
        val callBack = this.callBack

        // コールバックURL無い場合は作成無し
        if (callBack.isNullOrEmpty()) return null

        // Only the exact same status is detected, so a callback that already contains
        // status=captured is returned as is for CAPTURED.
        return if (callBack.contains("status=${callBackStatus.stats}")) {
            callBack
        } else {
            // コールバックの後ろに状態を連携する。
            // コールバックに"?"がなければ状態連結前に"?"を追加。あれば"&"追加。
            val divider = if (callBack.indexOf("?") == -1) "?" else "&"
            "${callBack}${divider}status=${callBackStatus.stats}"
        }
    }

    fun getCallBackStatus(payErrMsg: String?): CallBackStatus {
        // A null or empty error message means success.
        return if (payErrMsg.isNullOrEmpty()) CallBackStatus.CAPTURED else CallBackStatus.FAILURE
    }

    fun getCallBackMoveType(): CallBackMoveType {
        val callBack = this.callBack
        // Order matters here: "https" is checked before the AU_WALLET prefix, and any other
        // non-empty value, plain http included, goes to the browser.
        return when {
            callBack.isNullOrEmpty() -> CallBackMoveType.NA
            callBack.startsWith("https") -> CallBackMoveType.WEBVIEW
            callBack.startsWith(SchemeType.AU_WALLET.schemeUrl) -> CallBackMoveType.AUPAY
            else -> CallBackMoveType.BROWSER
        }
    }
}
