/*
 * Declares a refresh of daily contents that reports only success or failure.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface DailyContentsRepository {
    suspend fun refresh(): ApiResult<Unit>
}
