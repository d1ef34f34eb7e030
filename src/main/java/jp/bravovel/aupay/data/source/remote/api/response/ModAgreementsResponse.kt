/*
 * Reduces the reply to one flag: success only when results is exactly true; null gives false.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.ModAgreementsModel

data class ModAgreementsResponse(
    val results: Boolean? = null,
) {
    fun toModel(): ModAgreementsModel = ModAgreementsModel(resultsSuccess = results == true)
}
