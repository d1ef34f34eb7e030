/*
 * Maps A/B-test responses for the daily side-menu first view into models in input order. A test is
 * omitted if it lacks testName, startDate, endDate, enabled or variants; this shape has no
 * isFtOnly.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.DailySideMenuFirstViewResponse
import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView

object DailySideMenuFirstViewMapper : (List<DailySideMenuFirstViewResponse>) -> List<DailySideMenuFirstView> {
    override fun invoke(response: List<DailySideMenuFirstViewResponse>): List<DailySideMenuFirstView> {
        return mutableListOf<DailySideMenuFirstView>().apply {
            for (item in response) {
                // Variants are filtered per entry: one missing variantName, functionAvailable or
                // url is left out while the rest of the test survives. If keys repeat after
                // filtering, toMap keeps the last pair.
                add(
                    DailySideMenuFirstView(
                        testName = item.testName ?: continue,
                        startDate = item.startDate ?: continue,
                        endDate = item.endDate ?: continue,
                        enabled = item.enabled ?: continue,
                        variants = item.variants?.mapNotNull { (key, value) ->
                            key to DailySideMenuFirstView.Variant(
                                variantName = value.variantName ?: return@mapNotNull null,
                                functionAvailable = value.functionAvailable ?: return@mapNotNull null,
                                url = value.url ?: return@mapNotNull null,
                            )
                        }?.toMap() ?: continue,
                    ),
                )
            }
        }
    }
}
