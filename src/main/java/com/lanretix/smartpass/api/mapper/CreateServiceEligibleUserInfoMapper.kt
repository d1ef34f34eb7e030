/*
 * Validates and converts the response from creating a service-eligible user record. Validation
 * runs in a fixed order: server-reported errors first, then the result code, then the eligibility
 * date. Any failure throws SmartpassApiException.InvalidResponse, so no model is returned.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.CreateServiceEligibleUserInfoResponse
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo

internal object CreateServiceEligibleUserInfoMapper : (CreateServiceEligibleUserInfoResponse) -> CreateServiceEligibleUserInfo {

    override fun invoke(response: CreateServiceEligibleUserInfoResponse): CreateServiceEligibleUserInfo {
        // A null or empty errors list skips this block. Otherwise only the first error is
        // reported: its message and code go into the exception. The elements are accessed
        // null-safely, so a null first element yields null for both.
        response.errors?.takeIf { it.isNotEmpty() }
            ?.apply {
                val error = first()
                throw SmartpassApiException.InvalidResponse(
                    cause = IllegalStateException("exist errors response"),
                    reason = error?.message,
                    url = error?.code
                )
            }

        // This check runs after the errors check. An error response that lacks a valid result code
        // therefore reports the server error rather than a failed enum lookup.
        val resultCode = try {
            CreateServiceEligibleUserInfo.ResultCode.entries.first { it.value == response.resultCode }
        } catch (e: NoSuchElementException) {
            throw SmartpassApiException.InvalidResponse(e)
        }

        // A missing date is treated as a malformed response, because the model takes a non-null
        // value here.
        val serviceEligibleDate = response.serviceEligibleDate
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("serviceEligibleDate was null"))

        return CreateServiceEligibleUserInfo(
            resultCode = resultCode,
            serviceEligibleDate = serviceEligibleDate
        )
    }
}
