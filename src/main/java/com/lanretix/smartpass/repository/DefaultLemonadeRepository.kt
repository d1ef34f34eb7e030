/*
 * Fetches lemonade data by id from SmartpassApi and wraps it in an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.LemonadeData
import javax.inject.Inject

internal class DefaultLemonadeRepository @Inject constructor(
    private val smartpassApi: SmartpassApi
) : LemonadeRepository {

    override suspend fun fetchLemonade(id: String): ApiResult<LemonadeData> {
        return try {
            val entity = smartpassApi.getLemonade(id)
            ApiResult.Success(entity)
        } catch (e: SmartpassApiException) {
            // Only SmartpassApiException becomes an Error; any other exception, cancellation
            // included, goes to the caller.
            ApiResult.Error(e)
        }
    }
}
