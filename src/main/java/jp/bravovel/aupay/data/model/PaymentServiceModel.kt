package jp.bravovel.aupay.data.model

import java.io.Serializable

/** What a payment started from a payment-service page needs from the top-screen inquiry. */
data class PaymentServiceModel(
    val userStatusCode: String? = null,
    val inAnnotation: String? = null,
    val outAnnotation: String? = null,
    val pointRedemptionNote: String? = null,
    val specificMemberAnnotation: String? = null,
) : Serializable
