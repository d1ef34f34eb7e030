/*
 * Loads the home anshin list from the API on each call and turns every failure except cancellation
 * into an ApiResult.Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class DefaultHomeAnshinRepository @Inject constructor(
    private val api: SmartpassApi,
) : HomeAnshinRepository {

    override suspend fun getAnshinContent(): ApiResult<List<HomeAnshinData>> {
        return try {
            ApiResult.Success(api.getHomeAnshin())
        } catch (exception: Throwable) {
            // Rethrown before the other checks because catching Throwable would otherwise turn
            // coroutine cancellation into an ordinary Error result.
            if (exception is CancellationException) throw exception
            if (exception is SmartpassApiException) {
                ApiResult.Error(exception)
            } else {
                // Non-API throwables are wrapped as Unknown so every Error carries a
                // SmartpassApiException.
                ApiResult.Error(
                    SmartpassApiException.Unknown(
                        exception,
                    ),
                )
            }
        }
    }
}
