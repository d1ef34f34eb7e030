/*
 * Turns a weekly campaign response into a campaign whose items hold epoch-millisecond times. It
 * parses three offset timestamps per term with one shared formatter and drops any term whose
 * timestamps fail to parse.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WeeklyLawsonAdmissionCampaignResponse
import com.lanretix.smartpass.core.model.WeeklyLawsonAdmissionCampaign
import org.jetbrains.annotations.VisibleForTesting
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object WeeklyLawsonAdmissionCampaignMapper :
    (WeeklyLawsonAdmissionCampaignResponse) -> WeeklyLawsonAdmissionCampaign {
    /**
     * One instance is shared by every call, and SimpleDateFormat is not thread-safe, so parseDate
     * locks on it.
     */
    @VisibleForTesting
    internal val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)

    override fun invoke(response: WeeklyLawsonAdmissionCampaignResponse): WeeklyLawsonAdmissionCampaign =
        response.toCampaign()

    private fun WeeklyLawsonAdmissionCampaignResponse.toCampaign(): WeeklyLawsonAdmissionCampaign =
        WeeklyLawsonAdmissionCampaign(
            items = terms.mapNotNullTo(ArrayList()) {
                val groupId = it.groupId
                val startTimeMillis = it.admissionDateStarted.parseDate(dateFormat)?.time
                val endTimeMillis = it.admissionDateEnded.parseDate(dateFormat)?.time
                val admissionEndTimeMillis = it.admissionEnded.parseDate(dateFormat)?.time
                // A term is dropped, not partly filled, when any of its three timestamps is
                // missing or malformed.
                if (startTimeMillis == null || endTimeMillis == null || admissionEndTimeMillis == null) {
                    return@mapNotNullTo null
                }
                WeeklyLawsonAdmissionCampaign.Item(groupId, startTimeMillis, endTimeMillis, admissionEndTimeMillis)
            }
        )

    /**
     * Returns null instead of throwing: a null string fails checkNotNull, a bad string fails
     * parse, and runCatching turns both into null.
     */
    private fun String?.parseDate(format: SimpleDateFormat): Date? = runCatching {
        checkNotNull(this)
        synchronized(format) { format.parse(this) }
    }.getOrNull()
}
