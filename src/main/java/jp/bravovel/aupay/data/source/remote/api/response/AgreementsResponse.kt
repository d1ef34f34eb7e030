/*
 * Holds the agreements answer and maps it to AgreementsModel, dropping entries without kiyakuCode.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.AgreementsModel

data class AgreementsResponse(
    val results: Boolean? = null,
    val channelCode: String? = null,
    val companyCode: String? = null,
    val agreements: List<Agreement>? = null,
) {
    data class Agreement(
        val kiyakuCode: String? = null,
        val kiyakuLatestNumCode: String? = null,
        val agreementStatus: String? = null,
    )

    /**
     * resultsSuccess is true only for results == true, so null reads as false. A null agreements
     * list stays null.
     */
    fun toModel(): AgreementsModel = AgreementsModel(
        resultsSuccess = results == true,
        channelCode = channelCode,
        companyCode = companyCode,
        agreements = agreements?.mapNotNull {
            val code = it.kiyakuCode ?: return@mapNotNull null
            /**
             * A missing kiyakuLatestNumCode becomes empty. For example, an entry with no
             * kiyakuCode is dropped, while ("A", null, s) gives Agreement("A", "", s).
             */
            AgreementsModel.Agreement(code, it.kiyakuLatestNumCode.orEmpty(), it.agreementStatus)
        },
    )
}
