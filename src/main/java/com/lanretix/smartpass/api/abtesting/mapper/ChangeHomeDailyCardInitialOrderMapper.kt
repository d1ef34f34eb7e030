/*
 * Filters A/B-test responses for the home daily-card order into models, keeping input order and
 * dropping any test whose required fields are null.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.ChangeHomeDailyCardInitialOrderResponse
import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder

object ChangeHomeDailyCardInitialOrderMapper : (List<ChangeHomeDailyCardInitialOrderResponse>) -> List<ChangeHomeDailyCardInitialOrder> {
    override fun invoke(response: List<ChangeHomeDailyCardInitialOrderResponse>): List<ChangeHomeDailyCardInitialOrder> {
        // Each `?: continue` sits inside the constructor arguments, so a null testName, startDate,
        // endDate, isFtOnly, enabled or variants abandons the item before add runs.
        return mutableListOf<ChangeHomeDailyCardInitialOrder>().apply {
            for (item in response) {
                // A variant entry with a null name, flag or url is dropped alone. For example,
                // variants A (url null) and B (complete) yield a map holding only B, and a map
                // emptied this way still keeps the test.
                add(
                    ChangeHomeDailyCardInitialOrder(
                        testName = item.testName ?: continue,
                        startDate = item.startDate ?: continue,
                        endDate = item.endDate ?: continue,
                        isFtOnly = item.isFtOnly ?: continue,
                        enabled = item.enabled ?: continue,
                        variants = item.variants?.mapNotNull { (key, value) ->
                            key to ChangeHomeDailyCardInitialOrder.Variant(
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
