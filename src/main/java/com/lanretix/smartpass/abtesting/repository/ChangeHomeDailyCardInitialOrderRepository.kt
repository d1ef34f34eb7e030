package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.api.ApiResult

interface ChangeHomeDailyCardInitialOrderRepository {
    /**
     * The element type is unchecked. The default implementation returns failures as
     * ApiResult.Error.
     */
    suspend fun getChangeHomeDailyCardInitialOrder(): ApiResult<List<*>>
}
