/*
 * Smart loan inquiry result: call status and the server's smartloanif section, both nullable.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanInquiryResponse

data class SmartLoanInquiryModel(
    val magiItem: MagiItem? = null,
    val smartloanif: SmartLoanInquiryResponse.Smartloanif? = null,
)
