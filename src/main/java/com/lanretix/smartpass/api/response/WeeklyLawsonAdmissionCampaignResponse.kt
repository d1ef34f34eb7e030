/*
 * Declares the JSON shape that kotlinx.serialization decodes, a list of terms whose snake_case
 * keys map onto Kotlin properties through SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeeklyLawsonAdmissionCampaignResponse(
    val terms: List<Term>
) {
    /**
     * Every field is a non-null String with no default, so a term missing any of these keys fails
     * to decode.
     */
    @Serializable
    data class Term(
        @SerialName("group_id")
        val groupId: String,
        /**
         * 入場開始日時
         */
        @SerialName("admission_date_started")
        val admissionDateStarted: String,
        /**
         * 入場締め切り日時
         */
        @SerialName("admission_date_ended")
        val admissionDateEnded: String,
        /**
         * クーポン発行の終了日時
         */
        @SerialName("admission_ended")
        val admissionEnded: String,
    )
}
