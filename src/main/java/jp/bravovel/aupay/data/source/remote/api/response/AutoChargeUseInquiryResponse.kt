/*
 * Maps the auto-charge reply: success needs results exactly true, and auth is needed only when
 * authRequiredFlg is "1".
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel

data class AutoChargeUseInquiryResponse(
    val results: Boolean? = null,
    val authRequiredFlg: String? = null,
) {
    fun toModel(): AutoChargeUseInquiryModel = AutoChargeUseInquiryModel(
        resultsSuccess = results == true,
        needsAuth = authRequiredFlg == "1",
    )
}
