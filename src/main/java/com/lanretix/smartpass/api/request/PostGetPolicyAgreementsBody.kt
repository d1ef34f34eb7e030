package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 利用規約同意状況取得のリクエストBodyペイロード
 *
 * @param channelCode チャネルコード
 * @param companyCode 企業コード
 * @param kiyakuCodeList 規約コードリスト
 */
@Serializable
data class PostGetPolicyAgreementsBody(
    @SerialName("channel_code") val channelCode: String,
    @SerialName("company_code") val companyCode: String,
    @SerialName("kiyaku_code") val kiyakuCodeList: List<String>
)
