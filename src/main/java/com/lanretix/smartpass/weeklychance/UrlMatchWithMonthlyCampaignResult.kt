/*
 * Outcome of URL matching: either no match, or which weekly URL pattern matched, carrying the
 * stamped monthly campaign or null when it could not be built.
 */
package com.lanretix.smartpass.weeklychance

import com.lanretix.smartpass.core.model.WeeklyChance

sealed class UrlMatchWithMonthlyCampaignResult {
    data object NoMatch : UrlMatchWithMonthlyCampaignResult()
    data class EntryCompletedUrl(val monthlyCampaign: WeeklyChance.MonthlyCampaign?) :
        UrlMatchWithMonthlyCampaignResult()

    data class EntryUrl(val monthlyCampaign: WeeklyChance.MonthlyCampaign?) :
        UrlMatchWithMonthlyCampaignResult()
}
