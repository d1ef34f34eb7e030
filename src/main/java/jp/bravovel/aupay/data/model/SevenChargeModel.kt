/*
 * Holds parts of a charge response and a success flag that defaults to false.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.Codeisyif

data class SevenChargeModel(
    val magiItem: MagiItem? = null,
    val codeisyif: Codeisyif? = null,
    val resultsSuccess: Boolean = false,
)
