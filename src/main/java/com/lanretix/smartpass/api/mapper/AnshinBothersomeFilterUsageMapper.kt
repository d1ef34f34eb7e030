/*
 * Converts an Anshin service usage response into bothersome-filter usage data, copying each usage
 * entry field by field. An errors object in the response takes precedence. Whenever it is present,
 * the usage list is ignored and an invalid-response exception is thrown carrying the error's
 * message, code and subcode, together with the status code passed in by the caller.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.GetAnshinServiceUsageResponse
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage

object AnshinBothersomeFilterUsageMapper :
    (Int, GetAnshinServiceUsageResponse) -> AnshinBothersomeFilterUsage {
    override fun invoke(
        statusCode: Int,
        response: GetAnshinServiceUsageResponse,
    ): AnshinBothersomeFilterUsage {
        return mapBothersomeFilterUsage(
            statusCode = statusCode,
            response = response,
        )
    }

    private fun mapBothersomeFilterUsage(
        statusCode: Int,
        response: GetAnshinServiceUsageResponse,
    ): AnshinBothersomeFilterUsage {
        val errors = response.errors
        // A null errors object is the only success path; an errors object that is present but
        // empty still throws.
        return if (errors == null) {
            AnshinBothersomeFilterUsage(
                usageList = response.usageList?.mapTo(ArrayList()) {
                    AnshinBothersomeFilterUsage.Usage(
                        deviceId = it.deviceId,
                        foregroundLastEventDatetime = it.foregroundLastEventDatetime,
                        backgroundLastEventDatetime = it.backgroundLastEventDatetime,
                        osType = it.osType,
                        applicationVersion = it.applicationVersion,
                        registeredDeviceName = it.registeredDeviceName,
                        registeredDeviceId = it.registeredDeviceId,
                        numericSpareColumn = it.numericSpareColumn,
                        stringSpareColumn = it.stringSpareColumn,
                        listSpareColumn = it.listSpareColumn,
                        osPrivilegesInformation = it.osPrivilegesInformation,
                        hasJunkMessageBlockSettings = it.hasJunkMessageBlockSettings,
                        hasNuisanceCallRegistrationSettings = it.hasNuisanceCallRegistrationSettings,
                        blockedJunkMessageCount = it.blockedJunkMessageCount,
                        blockedNuisanceCallCount = it.blockedNuisanceCallCount,
                        sortedNuisanceSmsCount = it.sortedNuisanceSmsCount,
                        createdDatetime = it.createdDatetime,
                        updatedDatetime = it.updatedDatetime,
                    )
                },
            )
        } else {
            // The error fields go into the exception's reason, url and body slots as written, so
            // callers reading those slots get the message, code and subcode respectively.
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("exist errors response"),
                reason = errors.message,
                url = errors.code,
                body = errors.subcode,
                statusCode = statusCode,
            )
        }
    }
}
