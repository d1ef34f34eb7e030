package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.UserArea
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class DefaultUserAreaRepository @Inject constructor(
    private val api: SmartpassApi
) : UserAreaRepository {
    override suspend fun fetchUserArea(contractKey: String): ApiResult<UserArea> {
        // Every throwable except cancellation is caught here, not only API ones. Anything else is wrapped in
        // SmartpassApiException.Unknown, so the Error always holds a SmartpassApiException.
        return runCatching { api.getUserArea(contractKey) }
            .fold(
                onSuccess = { ApiResult.Success(it) },
                onFailure = {
                    if (it is CancellationException) throw it
                    ApiResult.Error(
                        if (it is SmartpassApiException) {
                            it
                        } else {
                            SmartpassApiException.Unknown(it)
                        }
                    )
                }
            )
    }
}
