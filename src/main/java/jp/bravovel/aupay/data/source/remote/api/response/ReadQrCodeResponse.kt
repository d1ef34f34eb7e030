package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.ReadQrCodeModel

/**
 * The read of a store's QR code (readQrCode): the store and amount to confirm, the numbers the
 * payment needs (procNo, oneTimeCode), or a url when the code is a link rather than a payment.
 */
data class ReadQrCodeResponse(
    val results: Boolean? = null,
    val url: String? = null,
    val storeName: String? = null,
    val payAmt: Int? = null,
    val procNo: String? = null,
    val oneTimeCode: String? = null,
    val staticTotalAmountFlg: String? = null,
    val staticPayAmountFlg: String? = null,
    val callBackUrl: String? = null,
    val rakutenif: Rakutenif? = null,
    val couponInfoif: CouponInfoIf? = null,
) {
    /** Amounts carried by a code of the partner network. */
    data class Rakutenif(
        val totalAmount: Int? = null,
    )

    /** The coupon the read applies: whether it can be applied, and the message to show. */
    data class CouponInfoIf(
        val results: Boolean? = null,
        val applyFlg: String? = null,
        val logicalCid: String? = null,
        val setCouponMsg: String? = null,
        val setCouponMsgColor: String? = null,
    ) : java.io.Serializable {
        val isResultsSuccess: Boolean
            get() = results == true

        val isApplyCoupon: Boolean
            get() = applyFlg == FLAG_ON
    }

    fun toModel(): ReadQrCodeModel = ReadQrCodeModel(
        url = url,
        rakutenif = rakutenif,
        storeName = storeName,
        payAmt = payAmt,
        procNo = procNo,
        oneTimeCode = oneTimeCode,
        resultsSuccess = results == true,
        isStaticTotalAmount = staticTotalAmountFlg == FLAG_ON,
        isStaticPayAmount = staticPayAmountFlg == FLAG_ON,
        couponInfoif = couponInfoif,
        callBackUrl = callBackUrl,
    )

    companion object {
        const val FLAG_ON = "1"
    }
}
