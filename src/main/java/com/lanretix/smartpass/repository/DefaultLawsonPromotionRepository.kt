/*
 * Loads the Lawson promotion from SmartpassApi and keeps the last successful result in memory.
 * Without forceRefresh, a cached value is returned with no network call. On failure, a cached
 * value is still returned as Success. Only with no cache is the error returned, with non-API
 * throwables wrapped as SmartpassApiException.Unknown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.LawsonPromotion
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultLawsonPromotionRepository @Inject constructor(
    private val smartpassApi: SmartpassApi
) : LawsonPromotionRepository {

    /**
     * Set only after getLawsonPromotion returns, so it stays null until the first success.
     */
    private var cachedPromotion: LawsonPromotion? = null

    override suspend fun loadPromotion(forceRefresh: Boolean): ApiResult<LawsonPromotion> {
        cachedPromotion?.takeIf { !forceRefresh }?.let { return ApiResult.Success(it) }

        // runCatching also catches CancellationException, so onFailure rethrows it to keep
        // coroutine cancellation working.
        return runCatching {
            smartpassApi.getLawsonPromotion().also { cachedPromotion = it }
        }.fold(
            onSuccess = { ApiResult.Success(it) },
            onFailure = {
                if (it is CancellationException) throw it
                cachedPromotion?.let { cached -> return ApiResult.Success(cached) }
                when (it) {
                    is SmartpassApiException -> ApiResult.Error(it)
                    else -> ApiResult.Error(SmartpassApiException.Unknown(it))
                }
            }
        )
    }
}
