/*
 * Reduces the reply to one flag, true only when results is exactly true.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.QrUseStartModel

data class QrUseStartResponse(
    val results: Boolean? = null,
) {
    fun toModel(): QrUseStartModel = QrUseStartModel(resultsSuccess = results == true)
}
