/*
 * Starts an async count, on the view model's dispatcher, of the stores the menu repository reports
 * for an area. The Deferred gives true when that count is above zero.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.isDeliveryLawsonAreaDeferred(
    viewModel: TabOsusumeViewModel,
    initialRequest: Boolean,
    areaCode: String,
    areaName: String
): Deferred<Boolean?> = async(viewModel.coroutineDispatcher) {
    // An error yields null rather than false, so a failed request is not read as zero stores.
    when (val result = viewModel.menuRepository.getMenuCountLawsons(initialRequest, areaCode, areaName)) {
        is ApiResult.Error -> null
        is ApiResult.Success -> result.data.count > 0
    }
}
