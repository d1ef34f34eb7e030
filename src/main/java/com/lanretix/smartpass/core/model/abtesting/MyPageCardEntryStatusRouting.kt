/*
 * Models an A/B test whose named variants each list routes, and each route ties a panel id and
 * panel group id to a pair of URL strings.
 */
package com.lanretix.smartpass.core.model.abtesting

import java.util.Date

data class MyPageCardEntryStatusRouting(
    val testName: String,
    val startDate: Date?,
    val endDate: Date?,
    val enabled: Boolean,
    val isFtOnly: Boolean,
    val variants: Map<String, Variant>
) {
    data class Variant(
        val variantName: String,
        val functionAvailable: Boolean,
        val routes: List<Target>
    )

    data class Target(
        val panelId: Int,
        val panelGroupId: Int,
        val url: Url
    )

    data class Url(
        val noUse: String,
        val used: String
    )

    companion object {
    }
}
