/*
 * Declares the suspend contract for loading the list of ChangeHomeDailyCardInitialOrder entries,
 * wrapped in an ApiResult.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder
import com.lanretix.smartpass.api.ApiResult

interface ChangeHomeDailyCardInitialOrderRepository {
    /**
     * The default implementation returns failures as ApiResult.Error.
     */
    suspend fun getChangeHomeDailyCardInitialOrder(): ApiResult<List<ChangeHomeDailyCardInitialOrder>>
}
