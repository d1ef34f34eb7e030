/*
 * Maps A/B-test responses for the my-page weather/navi panel into models in input order. A test is
 * skipped when any top-level field, weatherUrls and naviUrls included, is null; those two are
 * passed through as received.
 */
package com.lanretix.smartpass.api.abtesting.mapper

import com.lanretix.smartpass.api.abtesting.response.MyPageWeatherNaviPanelResponse
import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel

object MyPageWeatherNaviPanelMapper : (List<MyPageWeatherNaviPanelResponse>) -> List<MyPageWeatherNaviPanel> {
    override fun invoke(response: List<MyPageWeatherNaviPanelResponse>): List<MyPageWeatherNaviPanel> {
        return mutableListOf<MyPageWeatherNaviPanel>().apply {
            for (item in response) {
                // The continue jumps out of argument evaluation, so add is never called for a
                // rejected item. Incomplete variant entries are dropped individually, and an empty
                // remaining map does not reject the test.
                add(
                    MyPageWeatherNaviPanel(
                        testName = item.testName ?: continue,
                        startDate = item.startDate ?: continue,
                        endDate = item.endDate ?: continue,
                        enabled = item.enabled ?: continue,
                        isFtOnly = item.isFtOnly ?: continue,
                        weatherUrls = item.weatherUrls ?: continue,
                        naviUrls = item.naviUrls ?: continue,
                        variants = item.variants?.mapNotNull { (key, value) ->
                            key to MyPageWeatherNaviPanel.Variant(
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
