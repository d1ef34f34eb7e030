/*
 * Carries the QR payment reply with every field, amounts included, as a string, and maps it one to
 * one into QrPayModel. Only the two result codes are reduced to booleans, by exact string
 * comparison with the constants below; the other fields keep their nulls.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.QrPayModel

/**
 * The QR payment (qrPay). httpResCd and resultCd are the payment server's result codes; "200" and
 * "0000" mean the payment went through.
 */
data class QrPayResponse(
    val httpResCd: String? = null,
    val resultCd: String? = null,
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
    val tranId: String? = null,
) {
    /**
     * The two checks stay separate, so a caller can tell a failed request from a refused payment;
     * for example, httpResCd "200" with resultCd "0001" gives true and false. A missing tranId
     * becomes an empty string.
     */
    fun toModel(): QrPayModel = QrPayModel(
        isResultHttpResCdSuccess = httpResCd == HTTP_RES_CD_SUCCESS,
        isResultResultCdSuccess = resultCd == RESULT_CD_SUCCESS,
        payErrMsg = payErrMsg,
        payDtime = payDtime,
        voucherNo = voucherNo,
        merchantId = merchantId,
        merchantName = merchantName,
        storeId = storeId,
        storeName = storeName,
        payAmt = payAmt,
        dscntAmt = dscntAmt,
        cpnId = cpnId,
        cpnErrCd = cpnErrCd,
        cpnApplyErrMsg = cpnApplyErrMsg,
        paymntAmt = paymntAmt,
        inqTo = inqTo,
        tranId = tranId.orEmpty(),
    )

    companion object {
        const val HTTP_RES_CD_SUCCESS = "200"
        const val RESULT_CD_SUCCESS = "0000"
    }
}
