/*
 * Joins the IDs of a successful campaign result into one comma-separated string and records it as
 * a user property in two components; other results are ignored.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassBoost
import kotlinx.coroutines.flow.FlowCollector

internal class CampaignIdCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<ApiResult<List<PontaPassBoost.CampaignId>>> {
    override suspend fun emit(value: ApiResult<List<PontaPassBoost.CampaignId>>) {
        // Example: with four 10-character IDs, the string grows to 10, 21, then 32 characters, and
        // the fourth would make 43, so it is left out.
        if (value is ApiResult.Success) {
            // 36文字を超える連結になるIDは読み飛ばす
            value.data.map { it.value.toString() }.fold(null as String?) { acc, elem ->
                if (acc != null) {
                    "$acc,$elem".takeIf { it.length <= 36 } ?: acc
                } else {
                    // The first ID starts the string with no length check.
                    elem
                }
            }?.let {
                // An empty list folds to null, so neither property is set.
                viewModel.firebaseAnalyticsUserPropertyComponent.setPpBoostCampaignIds(it)
                viewModel.reproManager.setUserProperty("ppboost_campaign_ids", it)
            }
        }
    }
}
