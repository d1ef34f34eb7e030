package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

class DefaultRobinRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
): RobinRepository {
    override suspend fun getAnshinVirusBlockUsage() = runCatching {
        // A missing vtkt is thrown as an API exception, so the caller gets ApiResult.Error and no
        // request is sent.
        val vtkt = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "vtkt was null"
        )

        api.fetchRobin(
            vtkt,
            true
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // Only API failures become an error result; anything else propagates
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

    override suspend fun getAnshinBothersomeFilterUsage() = runCatching {
        val vtkt = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "vtkt was null"
        )

        api.fetchRobinStatus(
            vtkt,
            true
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // runCatching also catches cancellation and other non-API throwables. They are rethrown
        // here, so coroutine cancellation never becomes an error result.
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

}
