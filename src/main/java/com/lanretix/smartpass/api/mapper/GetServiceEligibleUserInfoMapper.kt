/*
 * Validates an eligibility response and builds GetServiceEligibleUserInfo, throwing
 * InvalidResponse at the first problem found. Checks run in order: any reported error, then the
 * status lookup, then the two required dates. The serviceLevel argument is carried into every
 * exception as its statusCode.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.GetServiceEligibleUserInfoResponse
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo

internal object GetServiceEligibleUserInfoMapper : (Int, GetServiceEligibleUserInfoResponse) -> GetServiceEligibleUserInfo {

    override operator fun invoke(serviceLevel: Int, response: GetServiceEligibleUserInfoResponse): GetServiceEligibleUserInfo {
        // Only the first entry is reported: its message becomes the reason and its code is passed
        // as url. A null or empty errors list lets mapping continue.
        response.errors?.let {
            if (it.isNotEmpty()) {
                val err = it.first()
                throw SmartpassApiException.InvalidResponse(
                    cause = IllegalStateException("exist errors response"),
                    reason = err?.message,
                    url = err?.code,
                    statusCode = serviceLevel
                )
            }
        }
        // first throws NoSuchElementException when no enum entry's value equals the response
        // status, such as an unknown status value, and that exception is wrapped below.
        val status = runCatching {
            GetServiceEligibleUserInfo.ServiceEligibleStatus.entries.first { status ->
                status.value == response.serviceEligibleStatus
            }
        }.getOrElse {
            throw SmartpassApiException.InvalidResponse(
                cause = it,
                statusCode = serviceLevel
            )
        }
        return GetServiceEligibleUserInfo(
            serviceEligibleStatus = status,
            serviceEligibleDate = response.serviceEligibleDate
                ?: let {
                    throw SmartpassApiException.InvalidResponse(
                        cause = IllegalStateException("serviceEligibleDate was null"),
                        statusCode = serviceLevel
                    )
                },
            pontaPassSubscribeDate = response.pontaPassSubscribeDate
                ?: let {
                    throw SmartpassApiException.InvalidResponse(
                        cause = IllegalStateException("pontaPassSubscribeDate was null"),
                        statusCode = serviceLevel
                    )
                }
        )
    }
}
