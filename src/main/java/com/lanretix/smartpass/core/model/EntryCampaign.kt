package com.lanretix.smartpass.core.model

import java.util.Date

/**
 * Sealed, so a when over a result must cover Success and every Error subtype.
 */
sealed interface EntryCampaign {

    /**
     * CP番号登録 成功
     * @property message 成功メッセージ
     * @property createdAt 登録日
     * @property campaignId CP番号
     */
    data class Success(
        val message: String,
        val createdAt: Date,
        val campaignId: PontaPassBoost.CampaignId,
    ) : EntryCampaign

    /**
     * Both error kinds expose code and message, so either can be reported without checking which
     * subtype it is.
     */
    sealed interface Error : EntryCampaign {
        val code: String
        val message: String
    }

    /**
     * CP番号登録 バリデーションエラー
     * @property code エラーコード
     * @property message エラーメッセージ
     * @property validationErrors バリデーションエラー詳細
     */
    data class ValidationError(
        override val code: String,
        override val message: String,
        val validationErrors: List<String>
    ) : Error

    /**
     * CP番号登録 エラー(共通仕様)
     * @property code エラーコード
     * @property message エラーメッセージ
     */
    data class StandardError(
        override val code: String,
        override val message: String,
        val subcode: String,
    ) : Error
}
