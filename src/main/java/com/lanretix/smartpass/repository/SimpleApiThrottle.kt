/*
 * Runs one suspend API call in the given scope and lets repeated callers with the same key share
 * its Deferred. A mutex guards the single cached pair, and failures come back as ApiResult.Error
 * instead of being thrown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Shares the request started for a key with later callers that pass the same key.
 * Requests with a null key always start a new API call.
 */
internal class SimpleApiThrottle<T>(
    private val coroutineScope: CoroutineScope,
    private val apiRequest: suspend () -> ApiResult.Success<T>
) {
    /**
     * Only the latest non-null key is kept: requests for "a", "b", "a" start three calls, and a
     * null key leaves the pair untouched.
     */
    private var cachedRequest: Pair<String, Deferred<ApiResult<T>>>? = null
    private val mutex = Mutex()

    suspend fun request(key: String? = null): ApiResult<T> {
        val deferred = mutex.withLock {
            when (val cached = cachedRequest) {
                null -> {
                    coroutineScope.async {
                        try {
                            apiRequest()
                        } catch (cause: Throwable) {
                            // Library exceptions pass through unchanged and anything else is
                            // wrapped in Unknown, so API failures reach callers as Error values.
                            when (cause) {
                                is SmartpassApiException -> ApiResult.Error(cause)
                                else -> ApiResult.Error(SmartpassApiException.Unknown(cause))
                            }
                        }
                    }.also {
                        if (key != null) cachedRequest = key to it
                    }
                }
                else -> {
                    val (cachedKey, cachedDeferred) = cached
                    // A finished Deferred stays cached, so a matching key gets the stored result,
                    // an Error included, without calling the API again.
                    if (cachedKey == key) {
                        cachedDeferred
                    } else {
                        coroutineScope.async {
                            try {
                                apiRequest()
                            } catch (cause: Throwable) {
                                when (cause) {
                                    is SmartpassApiException -> ApiResult.Error(cause)
                                    else -> ApiResult.Error(SmartpassApiException.Unknown(cause))
                                }
                            }
                        }.also {
                            if (key != null) cachedRequest = key to it
                        }
                    }
                }
            }
        }
        // Awaiting outside the lock lets other callers read or replace the cache while this one
        // waits.
        return deferred.await()
    }
}
