/*
 * Copies a PointStepResponse field by field into PointStep. Rate, count, period and date fields
 * pass through unchanged. The two optional lists, stepMaster and stepPaymentHistory, are rebuilt
 * entry by entry into nested PointStep types.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PointStepResponse
import com.lanretix.smartpass.core.model.PointStep

object PointStepMapper : Mapper<PointStepResponse, PointStep> {
    override fun invoke(response: PointStepResponse) = response.toPointStep()

    private fun PointStepResponse.toPointStep() =
        PointStep(
            lineInfo = lineInfo,
            entryStatus = entryStatus,
            period = period,
            summaryDate = summaryDate,
            pontaBoostLawsonReturnRate = pontaBoostLawsonReturnRate,
            pontaBoostPartnerReturnRate = pontaBoostPartnerReturnRate,
            stepLawsonReturnRate = stepLawsonReturnRate,
            stepPartnerReturnRate = stepPartnerReturnRate,
            stepLawsonPaymentCount = stepLawsonPaymentCount,
            stepPartnerPaymentCount = stepPartnerPaymentCount,
            nextStepLawsonReturnRate = nextStepLawsonReturnRate,
            nextStepPartnerReturnRate = nextStepPartnerReturnRate,
            nextStepLawsonPaymentCount = nextStepLawsonPaymentCount,
            nextStepPartnerPaymentCount = nextStepPartnerPaymentCount,
            stepMaster = stepMaster?.mapTo(ArrayList()) {
                // Because of the safe call, a null stepMaster stays null instead of becoming an
                // empty list. A present list is copied into a new ArrayList, one StepMaster per
                // entry, with the same order and the same six fields.
                PointStep.StepMaster(
                    stepId = it.stepId,
                    targetStoreCode = it.targetStoreCode,
                    returnRateAu = it.returnRateAu,
                    returnRateUq = it.returnRateUq,
                    returnRateOther = it.returnRateOther,
                    paymentCount = it.paymentCount
                )
            },
            stepPaymentHistory = stepPaymentHistory?.mapTo(ArrayList()) {
                // The same null rule applies here: a missing payment history stays null, and an
                // empty one maps to an empty ArrayList. Each entry becomes one StepPaymentHistory,
                // with storeName copied along with the store code, amount and date.
                PointStep.StepPaymentHistory(
                    targetStoreCode = it.targetStoreCode,
                    paymentAmount = it.paymentAmount,
                    paymentDate = it.paymentDate,
                    storeName = it.storeName
                )
            }
        )
}
