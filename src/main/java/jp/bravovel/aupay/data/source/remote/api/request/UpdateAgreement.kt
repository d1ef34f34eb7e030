/*
 * Serializable agreement update made of three string fields, plus a string constant kept on the
 * companion.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

@Serializable
data class UpdateAgreement(
    val kiyakuCode: String,
    val kiyakuNumCode: String,
    val agreementStatus: String,
) {
    companion object {
        const val defaultKiyakuCodeNam = "0"
    }
}
