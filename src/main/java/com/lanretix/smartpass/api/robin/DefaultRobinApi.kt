/*
 * Implements both usage lookups over the same POST endpoint. Each one builds a body that names one
 * service and says whether the latest detailed data is wanted, sends it with the vtkt, and maps
 * the reply into its own model. A reply without a body becomes
 * SmartpassApiException.InvalidResponse carrying the HTTP status.
 */
package com.lanretix.smartpass.api.robin

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.AnshinBothersomeFilterUsageMapper
import com.lanretix.smartpass.api.mapper.AnshinVirusBlockUsageMapper
import com.lanretix.smartpass.api.request.PostGetAnshinServiceUsageBody
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage

class DefaultRobinApi(
    private val client: RobinApiClient
) : RobinApi {
    @Throws(SmartpassApiException.InvalidResponse::class)
    override suspend fun getAnshinVirusBlockUsage(
        vtkt: String?,
        withDetails: Boolean
    ): AnshinVirusBlockUsage {
        // Both methods call the same endpoint; only referenceApplicationId in the body selects which
        // service's usage comes back.
        val body = PostGetAnshinServiceUsageBody(
            referenceApplicationId = "<ROBIN_VIRUS_BLOCK_APP_ID>",
            latest = withDetails
        )

        val response = client.getAnshinServiceUsage(vtkt, body)
        // body() is null for non-2xx replies as well as for empty ones, so both end in this throw
        // with the status code kept.
        val result = response.body()
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("response was null"),
                statusCode = response.code()
            )
        // Only a present body reaches the mapper, which gets the status code along with it.
        return AnshinVirusBlockUsageMapper(
            statusCode = response.code(),
            response = result
        )
    }

    @Throws(SmartpassApiException.InvalidResponse::class)
    override suspend fun getAnshinBothersomeFilterUsage(
        vtkt: String?,
        withDetails: Boolean
    ): AnshinBothersomeFilterUsage {
        val body = PostGetAnshinServiceUsageBody(
            referenceApplicationId = "<ROBIN_BOTHERSOME_FILTER_APP_ID>",
            latest = withDetails
        )
        // Same flow as the virus-block lookup, differing only in the application ID and the result
        // mapper.
        val response = client.getAnshinServiceUsage(vtkt, body)
        val result = response.body()
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("response was null"),
                statusCode = response.code()
            )
        return AnshinBothersomeFilterUsageMapper(
            statusCode = response.code(),
            response = result
        )
    }
}
