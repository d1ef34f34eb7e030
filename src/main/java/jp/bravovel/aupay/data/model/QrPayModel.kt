package jp.bravovel.aupay.data.model

/**
 * The result of a QR payment. isResultHttpResCdSuccess and isResultResultCdSuccess are the
 * payment server's own result codes; payErrMsg explains a refused payment.
 */
data class QrPayModel(
    val magiItem: MagiItem = MagiItem(),
    val isResultHttpResCdSuccess: Boolean = false,
    val isResultResultCdSuccess: Boolean = false,
    val payErrMsg: String? = null,
    val payDtime: String? = null,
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
)
