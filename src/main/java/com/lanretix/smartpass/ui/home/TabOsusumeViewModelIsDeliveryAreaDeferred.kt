/*
 * Starts an async lookup, on the view model's dispatcher, of whether an area is open for delivery.
 * The Deferred yields the response's isOpenArea flag.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.isDeliveryAreaDeferred(
    viewModel: TabOsusumeViewModel,
    initialRequest: Boolean,
    areaCode: String,
    areaName: String
): Deferred<Boolean?> = async(viewModel.coroutineDispatcher) {
    // An error yields null rather than false, so callers can tell a failed request from a closed
    // area.
    when (val result = viewModel.menuRepository.getMenuAreaInformation(initialRequest, areaCode, areaName)) {
        is ApiResult.Error -> null
        is ApiResult.Success -> result.data.isOpenArea
    }
}
