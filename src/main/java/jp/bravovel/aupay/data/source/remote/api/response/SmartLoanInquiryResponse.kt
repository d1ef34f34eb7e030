/*
 * Wraps the smart loan reply; toModel hands smartloanif over unchanged, raw status code included,
 * with a new MagiItem, and a missing smartloanif stays null.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel

data class SmartLoanInquiryResponse(
    val smartloanif: Smartloanif? = null,
) {
    /** smartloanCntrctStatCd is a SmartLoanContractStatusCode. */
    data class Smartloanif(
        val smartloanCntrctStatCd: String? = null,
    )

    fun toModel(): SmartLoanInquiryModel = SmartLoanInquiryModel(magiItem = MagiItem(), smartloanif = smartloanif)
}
