package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.SevenChargeModel

/** The read of an ATM charge QR code (sevenCharge). */
data class SevenChargeResponse(
    val results: Boolean? = null,
    val codeisyif: Codeisyif? = null,
) {
    fun toModel(): SevenChargeModel =
        SevenChargeModel(magiItem = MagiItem(), codeisyif = codeisyif, resultsSuccess = results == true)
}
