/*
 * Fetches two usage records from the API, each authenticated by the vtkt cookie value. Each result
 * is wrapped in ApiResult: a successful response becomes Success, and an API exception becomes
 * Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage
import javax.inject.Inject

class DefaultRobinRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
): RobinRepository {
    override suspend fun fetchRobin(): ApiResult<AnshinVirusBlockUsage> = runCatching {
        // A missing vtkt is thrown as an API exception inside runCatching, so no request is made
        // and the caller receives ApiResult.Error rather than an exception.
        val vtkt = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "vtkt was null"
        )

        api.getAnshinVirusBlockUsage(
            vtkt,
            true
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // Only API failures become an error result; anything else propagates
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

    override suspend fun fetchRobinStatus(): ApiResult<AnshinBothersomeFilterUsage> = runCatching {
        val vtkt = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "vtkt was null"
        )

        api.getAnshinBothersomeFilterUsage(
            vtkt,
            true
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // The split is the same as in fetchRobin: a SmartpassApiException, including the
        // missing-vtkt case, becomes Error, and any other throwable is rethrown.
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

}
