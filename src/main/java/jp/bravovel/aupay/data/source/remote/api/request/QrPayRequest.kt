package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer

/**
 * The companion doubles as the class's serializer through with. Only procNo and onetmQrCd are
 * required; the other fields default to null and may be omitted.
 */
@Serializable(with = QrPayRequest.Companion::class)
data class QrPayRequest(

    /**
     * QRコード読取処理番号
     */
    val procNo: String,
    /**
     * 決済用QRコード
     */
    val onetmQrCd: String,
    /**
     * 支払金額
     */
    val payAmt: String? = null,
    /**
     * ユーザステータスコード
     */
    val userStatusCode: String? = null,
    val toyotaId: String? = null,
    /**
     * 論理カードID
     */
    val logicalCid: String? = null,
) : RequestParameter() {

    // Serializer generated into the companion; null optional fields are not written
    @Serializer(forClass = QrPayRequest::class)
    companion object : KSerializer<QrPayRequest>
}
