/*
 * Holds a serializable request with fixed default codes, while the transient agreement list is
 * flattened into numbered string keys instead.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ModAgreementsRequest(
    val idIdentifierKubun: String = "0",
    val channelCode: String = "C0022",
    val companyCode: String = "0001",
    @Transient
    val kiyakuCodeNum: String = "0",
    val agreementMethodCode: String = "MA001",
    @Transient
    val updateAgreements: List<UpdateAgreement> = emptyList()
) : RequestParameter() {
    /**
     * Keys count from 1, so two agreements give kiyakuCodeNum=2, then kiyakuCode1, kiyakuNumCode1
     * and agreementStatus1, and the same three keys with suffix 2.
     */
    fun mapToUpdateAgreements(): Map<String, String> {
        // The count comes from the list size, not from the transient kiyakuCodeNum property.
        val map = mutableMapOf("kiyakuCodeNum" to updateAgreements.size.toString())
        updateAgreements.forEachIndexed { index, updateAgreement ->
            map.put("kiyakuCode${index + 1}", updateAgreement.kiyakuCode)
            map.put("kiyakuNumCode${index + 1}", updateAgreement.kiyakuNumCode)
            map.put("agreementStatus${index + 1}", updateAgreement.agreementStatus)
        }
        return map
    }
}
