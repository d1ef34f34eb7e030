/*
 * Keeps the last frame setting and panel responses in memory and serves both through one generic
 * helper. Each public fetch hands requestApi a reader and a writer for its own nullable field,
 * plus the API call. The helper returns the cached value unless forceRefresh is set; otherwise it
 * fetches and stores the result. On failure it returns the cached value if there is one, or else
 * wraps the error. clearCache empties both fields, so the next call goes to the network.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultPontaPassPremiumDealRepository @Inject constructor(
    private val smartpassApi: SmartpassApi
) : PontaPassPremiumDealRepository {

    /**
     * Null means nothing is cached yet or the cache was cleared; only a successful fetch sets a
     * value.
     */
    private var frameSettingCache: PontaPassPremiumDealFrameSetting? = null
    private var panelCache: PontaPassPremiumDealPanel? = null

    override suspend fun fetchPremiumDealFrameSetting(forceRefresh: Boolean): ApiResult<PontaPassPremiumDealFrameSetting> {
        return requestApi(
            forceRefresh = forceRefresh,
            cacheReader = { frameSettingCache },
            cacheWriter = { frameSettingCache = it },
            fetch = { smartpassApi.getPontaPassPremiumDealFrameSetting() },
        )
    }

    override suspend fun fetchPremiumDealPanel(forceRefresh: Boolean): ApiResult<PontaPassPremiumDealPanel> {
        return requestApi(
            forceRefresh = forceRefresh,
            cacheReader = { panelCache },
            cacheWriter = { panelCache = it },
            fetch = { smartpassApi.getPontaPassPremiumDealPanel() },
        )
    }

    // Serves the cached value unless a refresh is forced; if the request fails, falls back to the cache.
    private suspend fun <T : Any> requestApi(
        forceRefresh: Boolean,
        cacheReader: () -> T?,
        cacheWriter: (T) -> Unit,
        fetch: suspend () -> T,
    ): ApiResult<T> {
        return runCatching {
            if (!forceRefresh) {
                // Because runCatching and let are inline, this return exits requestApi itself, so
                // a cache hit skips the fetch entirely.
                cacheReader()?.let { cached ->
                    return ApiResult.Success(cached)
                }
            }

            val result = fetch()
            cacheWriter(result)
            ApiResult.Success(result)
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            // Cancellation is rethrown first, so only real failures reach this fallback. For
            // example, forceRefresh=true with a cached panel and a network error still yields
            // Success with the old panel.
            cacheReader()?.let { return ApiResult.Success(it) }
            ApiResult.Error(
                if (error is SmartpassApiException) error else SmartpassApiException.Unknown(error),
            )
        }
    }

    override fun clearCache() {
        frameSettingCache = null
        panelCache = null
    }
}
