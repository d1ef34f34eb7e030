/*
 * Fetches upsell info and keeps preferences in step with the result: a success is saved and any
 * other result clears the stored upsell.
 */
package com.lanretix.smartpass.ui.setup

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.TelasaUpsell

@Suppress("FunctionName")
internal suspend fun CheckVersionViewModel.getTelasaUpsell() {
    val result = telasaUpsellRepository.fetchUpsellInfo()
    if (result is ApiResult.Success) {
        appPreferences.saveTelasaUpsell(result.data as TelasaUpsell)
    } else {
        appPreferences.clearTelasaUpsell()
    }
}
