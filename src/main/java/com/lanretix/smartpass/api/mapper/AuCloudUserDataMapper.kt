/*
 * Converts cloud user data into storage figures, failing with an invalid-response exception when
 * the stat field is not "ok" or the payload is missing.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.AuCloudUserDataResponse
import com.lanretix.smartpass.core.model.AnshinStorageData

object AuCloudUserDataMapper : (Int, AuCloudUserDataResponse) -> AnshinStorageData {
    override fun invoke(statusCode: Int, response: AuCloudUserDataResponse): AnshinStorageData {
        return mapStorageData(
            statusCode = statusCode,
            response = response,
        )
    }

    private fun mapStorageData(
        statusCode: Int,
        response: AuCloudUserDataResponse,
    ): AnshinStorageData {
        return if (response.stat == "ok") {
            val data = response.response ?: throw SmartpassApiException.InvalidResponse(
                cause = NullPointerException("response is null"),
                statusCode = statusCode,
            )
            // Whole gigabytes come from integer division by 1024 three times, which rounds down:
            // 5,368,709,120 bytes gives 5 and 1,073,741,823 bytes gives 0, so the exact byte
            // counts are kept alongside.
            val capacityGb = (data.maxBytes / 1024L / 1024L / 1024L).toInt()
            val usedGb = (data.usedBytes / 1024L / 1024L / 1024L).toInt()
            AnshinStorageData(
                capacity = capacityGb,
                used = usedGb,
                capacityBytes = data.maxBytes,
                usedBytes = data.usedBytes,
            )
        } else {
            // Any stat other than exactly "ok" throws, with the response's message and code
            // attached.
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("stat is not ok"),
                reason = response.message,
                url = response.code,
                statusCode = statusCode,
            )
        }
    }
}
