/*
 * Loads NextRyuuzinData from two endpoints and posts one tracker URL, wrapping each outcome in
 * ApiResult. The two loads send an app id, the version name and the acst cookie, and go through
 * executeWithRetry. The tracker call makes a single attempt. Only SmartpassApiException becomes
 * ApiResult.Error; any other exception reaches the caller.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.nextryuuzin.NextRyuuzinPullApi
import com.lanretix.smartpass.core.model.NextRyuuzinData
import javax.inject.Inject
import kotlinx.coroutines.delay

class DefaultNextRyuuzinRepository @Inject constructor(
    private val api: NextRyuuzinPullApi,
    private val cookieManager: AppCookieManager
) : NextRyuuzinRepository {

    /**
     * Read once when the repository is built, so every request from this instance sends the same
     * version.
     */
    private val versionName: String = AppRepository.versionName

    override suspend fun fetchNextRyuuzinData(): ApiResult<NextRyuuzinData> =
        executeWithRetry {
            // Read inside the block, so a missing acst throws an exception that executeWithRetry
            // catches and retries.
            val acst = cookieManager.getAcst()
                ?: throw SmartpassApiException.InvalidRequest(null, "acst was null")
            api.getNextRyuuzinBanners(
                APP_ID,
                versionName,
                acst
            )
        }

    override suspend fun fetchNextRyuuzin(url: String): ApiResult<Unit> {
        return try {
            api.sendNextRyuuzinTrackersImp(url)
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun refreshNextRyuuzin(): ApiResult<NextRyuuzinData> =
        executeWithRetry {
            val acst = cookieManager.getAcst()
                ?: throw SmartpassApiException.InvalidRequest(null, "acst was null")
            api.getNextRyuuzinLimitedNotices(
                APP_ID,
                versionName,
                acst
            )
        }

    // Runs the block up to MAX_ATTEMPTS times, waiting RETRY_DELAY_MILLIS between failed attempts.
    private suspend fun <T> executeWithRetry(block: suspend () -> T): ApiResult<T> {
        repeat(MAX_ATTEMPTS) { attemptIndex ->
            try {
                return ApiResult.Success(block())
            } catch (e: SmartpassApiException) {
                // With MAX_ATTEMPTS = 2, a failure at index 0 waits 500 ms and tries again, and a
                // failure at index 1 returns that exception.
                if (attemptIndex == MAX_ATTEMPTS - 1) {
                    return ApiResult.Error(e)
                }
                delay(RETRY_DELAY_MILLIS)
            }
        }
        // Reached only when repeat runs no attempts, that is when MAX_ATTEMPTS is zero or less.
        return ApiResult.Error(SmartpassApiException.InvalidRequest(null, "Unexpected error"))
    }

    private companion object {
        const val APP_ID = "com.lanretix.android.smartpass"
        const val MAX_ATTEMPTS = 2
        const val RETRY_DELAY_MILLIS = 500L
    }
}
