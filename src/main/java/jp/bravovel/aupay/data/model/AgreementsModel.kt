package jp.bravovel.aupay.data.model

/** The user's agreement status of each term of use (kiyaku). */
data class AgreementsModel(
    val magiItem: MagiItem = MagiItem(),
    val resultsSuccess: Boolean = false,
    val channelCode: String? = null,
    val companyCode: String? = null,
    val agreements: List<Agreement>? = null,
) {
    /**
     * One term: its code, the number of its latest version, and whether the user agreed to that
     * version ("1").
     */
    data class Agreement(
        val kiyakuCode: String,
        val kiyakuLatestNumCode: String,
        val agreementStatus: String?,
    )
}
