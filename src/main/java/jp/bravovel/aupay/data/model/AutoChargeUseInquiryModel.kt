package jp.bravovel.aupay.data.model

/** Whether the user has auto charge set up; needsAuth asks the user to confirm it. */
data class AutoChargeUseInquiryModel(
    val magiItem: MagiItem = MagiItem(),
    val resultsSuccess: Boolean = false,
    val needsAuth: Boolean = false,
)
