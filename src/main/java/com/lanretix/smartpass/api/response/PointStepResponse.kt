/*
 * Holds a decoded point-step summary with current and next-step return rates and payment counts,
 * plus optional nested lists of step entries and payment records.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Non-null fields lacking defaults must be present in the input or decoding fails; nullable fields
 * without defaults still need their key unless the Json config relaxes this.
 */
@Serializable
data class PointStepResponse(
    val lineInfo: String?,
    val entryStatus: Int?,
    val period: String,
    val summaryDate: String,
    val pontaBoostLawsonReturnRate: String,
    val pontaBoostPartnerReturnRate: String,
    val stepLawsonReturnRate: String,
    val stepPartnerReturnRate: String,
    val stepLawsonPaymentCount: Int,
    val stepPartnerPaymentCount: Int,
    val nextStepLawsonReturnRate: String?,
    val nextStepPartnerReturnRate: String?,
    val nextStepLawsonPaymentCount: Int?,
    val nextStepPartnerPaymentCount: Int?,
    val stepMaster: List<StepMaster>?,
    val stepPaymentHistory: List<StepPaymentHistory>?,
) {
    /**
     * Only targetStoreCode is required here; every other value may decode as null.
     */
    @Serializable
    data class StepMaster(
        val targetStoreCode: Int,
        val stepId: Int?,
        val returnRateAu: String?,
        val returnRateUq: String?,
        val returnRateOther: String?,
        val paymentCount: Int?,
    )

    /**
     * Shares the targetStoreCode field with StepMaster; other values may be null.
     */
    @Serializable
    data class StepPaymentHistory(
        val paymentDate: String?,
        val targetStoreCode: Int,
        val storeName: String?,
        val paymentAmount: Int?,
    )
}
