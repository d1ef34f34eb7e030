/*
 * Wraps AuCloudApiClient to fetch storage usage data. It fills in the constant request values and
 * calls the client. A missing body is rejected with InvalidResponse carrying the HTTP status;
 * otherwise the status and body go to AuCloudUserDataMapper.
 */
package com.lanretix.smartpass.api.cloud

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.AuCloudUserDataMapper
import com.lanretix.smartpass.core.model.AnshinStorageData

class DefaultAuCloudApi(
    private val client: AuCloudApiClient
) : AuCloudApi {

    @Throws(SmartpassApiException.InvalidResponse::class)
    override suspend fun getAnshinStorageData(cpBravovelToken: String): AnshinStorageData {
        // あんしんストレージの場合 以下の一定
        val useCache = "yes"
        val method = "bravovel.openapi.backup.getUserData"
        val format = "json"
        val appId = "11"
        val xServiceMethod = "bravovel.openapi.backup.getUserData"
        val contentType = "text/plain"
        val connection = "close"

        // あんしんストレージデータ取得
        val result = client.getUserData(cpBravovelToken, useCache, method, format, appId, xServiceMethod, contentType, connection)
        // Retrofit gives a null body on non-2xx responses, so a failed call such as a 500 surfaces
        // here with statusCode 500.
        val resultValue = result.body()
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = result.code())
        return AuCloudUserDataMapper(result.code(), resultValue)
    }
}
