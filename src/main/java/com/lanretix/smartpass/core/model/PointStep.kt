/*
 * Carries one aggregation period's step status as a value object: current-step rates and payment
 * counts are non-null, next-step fields are nullable, and two optional lists hold master entries
 * and payment history records. No logic runs here; equals, hashCode, copy and componentN are
 * generated over all sixteen constructor properties. The list fields are read-only references to
 * mutable ArrayLists, so changing their contents changes the equality and hash results of the
 * enclosing object.
 */
package com.lanretix.smartpass.core.model

/**
 * Step信息
 */
data class PointStep(
    /*
     * ウォレット_キャンペーン参加状態
     */
    val lineInfo: String?,
    /*
     * ポイ活_Step状態コード
     */
    val entryStatus: Int?,
    /*
     * ポイント集計期間
     */
    val period: String,
    /*
     * ポイ活_集計日
     */
    val summaryDate: String,
    /*
     * ポイ活_auPontaレートBoost判定結果(ローソン)
     */
    val pontaBoostLawsonReturnRate: String,
    /*
     * ポイ活_auPontaレートBoost判定結果(外部提携先)
     */
    val pontaBoostPartnerReturnRate: String,
    /*
     * ポイ活_Step到達判定結果(ローソン)
     */
    val stepLawsonReturnRate:String,
    /*
     * ポイ活_Step到達判定結果(外部提携先)
     */
    val stepPartnerReturnRate: String,
    /*
     * ポイ活_Step到達対応の決済回数(ローソン)
     */
    val stepLawsonPaymentCount: Int,
    /*
     * ポイ活_Step到達対応の決済回数(外部提携先)
     */
    val stepPartnerPaymentCount: Int,

    /*
     * ポイ活_次のStep到達判定結果(ローソン)
     */
    val nextStepLawsonReturnRate: String?,
    /*
     * ポイ活_次Step到達判定結果(外部提携先)
     */
    val nextStepPartnerReturnRate: String?,
    /*
     * ポイ活_次のStep到達対応の決済回数(ローソン)
     */
    val nextStepLawsonPaymentCount:Int?,
    /*
     * ポイ活_次のStep到達対応の決済回数(外部提携先)
     */
    val nextStepPartnerPaymentCount: Int?,
    /*
     * ポイ活_マスタ情報
     */
    val stepMaster: ArrayList<StepMaster>?,
    /*
     * ポイ活_ポイント決済履歴
     */
    val stepPaymentHistory: ArrayList<StepPaymentHistory>?


) {
    /**
     * Only targetStoreCode is non-null, so callers must handle null for the step id, the three
     * rates and the count.
     */
    data class StepMaster(
        /*
         * Step決済対象判定対象店舗コード
         */
        val targetStoreCode:Int,
        /*
         * (自総)_STEP ID
         */
        val stepId: Int?,
        /*
         * ポイ活_決済付与:auPontaレートau
         */
        val returnRateAu: String?,
        /*
         * ポイ活_決済付与:auPontaレートUQ
         */
        val returnRateUq: String?,
        /*
         * ポイ活_決済付与:auPontaレートその他
         */
        val returnRateOther: String?,
        /*
         * Step決済導線利用回数
         */
        val paymentCount: Int?
    )

    data class StepPaymentHistory(
        /*
         * Step決済履歴対象店舗コード
         */
        val targetStoreCode:Int,
        /*
         * ポイ活_その店舗に決済した金額
         */
        val paymentAmount:Int?,
        /*
         * ポイ活_その店舗に決済した日付
         */
        val paymentDate: String?,
        /*
         * ポイ活_その店舗の店舗名
         */
        val storeName: String?
    ) {
        // Hashed and printed in the order paymentDate, targetStoreCode, storeName, paymentAmount
        override fun hashCode(): Int {
            // The generated equals compares these same four fields, so equal records always hash
            // alike, and each null field contributes 0.
            var result = paymentDate?.hashCode() ?: 0
            result = result * 31 + Integer.hashCode(targetStoreCode)
            result = result * 31 + (storeName?.hashCode() ?: 0)
            result = result * 31 + (paymentAmount?.hashCode() ?: 0)
            // For example, a null date, store code 5, and null name and amount give 0, then 5,
            // then 155, then 4805.
            return result
        }

        /**
         * Lists the date first instead of the declaration order that the generated text would use.
         */
        override fun toString(): String =
            "StepPaymentHistory(paymentDate=$paymentDate, targetStoreCode=$targetStoreCode, " +
                "storeName=$storeName, paymentAmount=$paymentAmount)"
    }
}
