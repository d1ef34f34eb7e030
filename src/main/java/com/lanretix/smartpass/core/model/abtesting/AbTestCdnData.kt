/*
 * Shared A/B test shape: name, date strings, enabled flag, and variants keyed by string.
 */
package com.lanretix.smartpass.core.model.abtesting

interface AbTestCdnData {
    val testName: String
    val startDate: String
    val endDate: String
    val variants: Map<String, Variant>

    interface Variant {
        val variantName: String
    }

    val isEnabled: Boolean
}
