package jp.bravovel.aupay.data.model

import java.io.Serializable

/**
 * A finished (or failed) payment, as the settlement screen shows it. It comes from the payment
 * notice of a shown code (see QrSettlementInfoParser) or from a QR payment; a failure carries only
 * payErrMsg.
 */
data class QrSettlementInfoModel(
    val auId: String = "",
    val payId: String = "",
    val paySerNo: String = "",
    val payErrMsg: String? = null,
    val procDtime: String? = null,
    val procType: String? = null,
    val procTypeName: String? = null,
    val payWay: String? = null,
    val voucherNo: String? = null,
    val merchantId: String? = null,
    val merchantName: String? = null,
    val storeId: String? = null,
    val storeName: String? = null,
    val payAmt: String? = null,
    val dscntAmt: String? = null,
    val cpnId: String? = null,
    val cpnErrCd: String? = null,
    val cpnApplyErrMsg: String? = null,
    val paymntAmt: String? = null,
    val inqTo: String? = null,
    val tranId: String = "",
) : Serializable
