/*
 * Turns an entry campaign response into one of three EntryCampaign outcomes: a validation error, a
 * standard error, or a success. The error block is checked first. The success fields are read only
 * when that block yields nothing, and if neither path produces a value the mapper throws
 * InvalidResponse. The shared formatter is locked while parsing because SimpleDateFormat keeps
 * mutable state between parses.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.EntryCampaignResponse
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.PontaPassBoost
import java.text.SimpleDateFormat
import org.jetbrains.annotations.VisibleForTesting

internal object EntryCampaignMapper : (EntryCampaignResponse) -> EntryCampaign {

    @VisibleForTesting
    @JvmField
    val dateFormat: SimpleDateFormat = HasPublicPeriod.createDateFormat()

    override operator fun invoke(response: EntryCampaignResponse): EntryCampaign {
        var result: EntryCampaign? = null
        response.error?.let { error ->
            val message = error.message
            val statusCode = error.code
            val type = error.subcode
            val details = error.validationErrors
            // Exactly one of subcode and validation errors must be present. If both or neither
            // are, no error result is set and the success fields are tried next.
            if (details != null && type == null) {
                result = EntryCampaign.ValidationError(statusCode, message, details)
            } else if (type != null && details == null) {
                result = EntryCampaign.StandardError(statusCode, message, type)
            }
        }
        if (result == null) {
            val message = response.message
            val createdAt = response.createdAt
            val campaignId = response.campaignId
            // A missing message, createdAt or campaignId leaves result null, which ends in the
            // InvalidResponse below.
            if (message != null && createdAt != null && campaignId != null) {
                val createdAtDate = runCatching {
                    // A ParseException is wrapped in InvalidResponse instead of escaping as is.
                    synchronized(dateFormat) { dateFormat.parse(createdAt) }
                }.getOrElse {
                    throw SmartpassApiException.InvalidResponse(cause = it)
                }
                result = EntryCampaign.Success(
                    message = message,
                    createdAt = createdAtDate,
                    campaignId = PontaPassBoost.CampaignId(campaignId),
                )
            }
        }
        return result ?: throw SmartpassApiException.InvalidResponse(
            cause = IllegalStateException("Valid value is Not Found"),
        )
    }
}
