package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.TelasaUpsell

/**
 * Fetches the Telasa upsell settings; a failure is reported through ApiResult.
 */
interface TelasaUpsellRepository {
    suspend fun fetchUpsellInfo(): ApiResult<TelasaUpsell>
}
