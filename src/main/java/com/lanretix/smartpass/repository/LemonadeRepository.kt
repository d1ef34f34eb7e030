/*
 * Suspending lookup of lemonade data by a string id, wrapped in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LemonadeData

interface LemonadeRepository {
    suspend fun fetchLemonade(id: String): ApiResult<LemonadeData>
}
