/*
 * Immutable result of reading a QR code, bundling response parts, store, amount and code values,
 * plus flags for success and for fixed amounts.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse

data class ReadQrCodeModel(
    val magiItem: MagiItem? = null,
    val url: String? = null,
    val rakutenif: ReadQrCodeResponse.Rakutenif? = null,
    val storeName: String? = null,
    val payAmt: Int? = 0,
    val procNo: String? = null,
    val oneTimeCode: String? = null,  // ワンタイムコード
    val resultsSuccess: Boolean = false,
    val isStaticTotalAmount: Boolean = false, // 総金額固定の場合 true
    val isStaticPayAmount: Boolean = false, // 支払い金額固定の場合 true
    val couponInfoif: ReadQrCodeResponse.CouponInfoIf? = null,
    val callBackUrl: String? = null
)
