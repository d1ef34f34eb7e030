package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer

/**
 * getPaySdkLogicalCouponFlg is required but follows the optional userStatusCode, so a call that
 * omits userStatusCode must pass it by name.
 */
@Serializable(with = ReadQrCodeRequest.Companion::class)
data class ReadQrCodeRequest(

    /**
     * 読み取ったQRコード
     */
    val qrCd: String,
    /**
     * ユーザステータスコード
     */
    val userStatusCode: String? = null,
    /**
     * 論理クーポン取得フラグ
     */
    val getPaySdkLogicalCouponFlg: String,
) : RequestParameter() {

    // Serializer generated into the companion; a null userStatusCode is not written
    @Serializer(forClass = ReadQrCodeRequest::class)
    companion object : KSerializer<ReadQrCodeRequest>
}
