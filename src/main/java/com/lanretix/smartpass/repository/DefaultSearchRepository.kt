/*
 * Wraps SmartpassApi search calls in ApiResult values, so callers get Success or Error for API
 * failures instead of exceptions. Each instance keeps two in-memory caches: search history, held
 * until clearCache is called, and soaring words, reused for one hour on the elapsed-realtime
 * clock. Premium status from AppRepository is read on each suggestion request and passed to the
 * API. Only fetchSearchHistory also wraps failures other than SmartpassApiException; in the other
 * methods those propagate to the caller.
 */
package com.lanretix.smartpass.repository

import android.os.SystemClock
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion
import com.lanretix.smartpass.core.model.Search
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class DefaultSearchRepository @Inject constructor(
    private val api: SmartpassApi,
) : SearchRepository {

    /**
     * Null until the first successful fetchSearchSuggestions, and clearCache never resets it.
     */
    private var cache: HelmesSoaringWordCache? = null
    /**
     * The timestamp is an elapsedRealtime reading, so changing the device wall clock does not
     * affect the expiry check.
     */
    class HelmesSoaringWordCache(val timestamp: Long, val words: List<HelmesSoaringWord>)
    /**
     * Set only by a successful fetchSearchHistory and reset to null by clearCache.
     */
    private var search: Search? = null

    override suspend fun fetchSoaringWordResults(word: HelmesSoaringWord, index: Int): ApiResult<Unit> {
        return try {
            // The API result is discarded, and Success carries only Unit.
            api.submitHelmesSoaringWord(word, index)
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun fetchSearchHistory(): ApiResult<Search> {
        // A cached history returns without any request, so server-side changes are seen only after
        // clearCache.
        search?.let { return ApiResult.Success(it) }
        return try {
            val result = api.getSearch()
            search = result
            ApiResult.Success(result)
        } catch (e: Throwable) {
            // Cancellation is rethrown; other failures besides SmartpassApiException are wrapped as
            // Unknown, so callers get an Error result instead of an exception.
            if (e is CancellationException) throw e
            if (e is SmartpassApiException) ApiResult.Error(e)
            else ApiResult.Error(SmartpassApiException.Unknown(e))
        }
    }

    override suspend fun fetchSearchSuggestions(): ApiResult<List<HelmesSoaringWord>> {
        // Cached soaring words are reused for one hour
        cache?.let { cache ->
            if (SystemClock.elapsedRealtime() < cache.timestamp + TimeUnit.HOURS.toMillis(1)) {
                // For example, words cached at 1,000 ms stay valid while the clock is below
                // 3,601,000 ms; from then on a new request is made.
                return ApiResult.Success(cache.words)
            }
        }
        return try {
            val result = api.getHelmesSoaringWords()
            // On failure the expired cache is left in place but not returned, so the caller gets
            // an Error.
            cache = HelmesSoaringWordCache(
                timestamp = SystemClock.elapsedRealtime(),
                words = result
            )
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun fetchSearchResults(queryText: String, tracerId: String, tabType: String): ApiResult<HelmesSuggestion> {
        return try {
            // Read on every call, so a premium change applies from the next request.
            val premium = AppRepository.isPremium()
            val result = api.getHelmesSuggestion(tabType, queryText, tracerId, premium)
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun fetchSearchResultsPage(query: String, tracerId: String, tabType: String, view: String, index: Int): ApiResult<Unit> {
        return try {
            val premium = AppRepository.isPremium()
            api.submitHelmesSuggestion(tabType, query, tracerId, view, index, premium)
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun fetchCategorySearch(type: CategoryType): ApiResult<List<HelmesCategory>> {
        return try {
            val result = api.getHelmesCategories(type)
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * Drops only the search history; soaring words keep their own one-hour expiry.
     */
    override fun clearCache() {
        this.search = null
    }
}
