/*
 * Converts the shared Anshin service usage response into virus-block usage data, reading the
 * protection settings, blocked counts and scan times from each entry instead of the filter fields.
 * The mapping succeeds only when the response has no errors object. Otherwise it throws an
 * invalid-response exception recording the error message, code and subcode and the status code
 * given by the caller.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.GetAnshinServiceUsageResponse
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage

object AnshinVirusBlockUsageMapper :
    (Int, GetAnshinServiceUsageResponse) -> AnshinVirusBlockUsage {
    /**
     * The status code is used only when building the exception; a successful mapping ignores it.
     */
    override fun invoke(
        statusCode: Int,
        response: GetAnshinServiceUsageResponse,
    ): AnshinVirusBlockUsage {
        return mapVirusBlockUsage(
            statusCode = statusCode,
            response = response,
        )
    }

    private fun mapVirusBlockUsage(
        statusCode: Int,
        response: GetAnshinServiceUsageResponse,
    ): AnshinVirusBlockUsage {
        val errors = response.errors
        // Errors are checked before the usage list, so a response holding both errors and usage
        // data always fails.
        return if (errors == null) {
            AnshinVirusBlockUsage(
                usageList = response.usageList?.mapTo(ArrayList()) {
                    AnshinVirusBlockUsage.Usage(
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
                        osPermissionInformation = it.osPermissionInformation,
                        isTurnedOnAntiUnauthorizedApplication = it.isTurnedOnAntiUnauthorizedApplication,
                        isTurnedOnAppPermissionCheck = it.isTurnedOnAppPermissionCheck,
                        webThreatProtectionLevel = it.webThreatProtectionLevel,
                        isTurnedOnPaymentProtection = it.isTurnedOnPaymentProtection,
                        isUnauthorizedApplicationScanResultOk = it.isUnauthorizedApplicationScanResultOk,
                        unauthorizedApplicationScanDatetime = it.unauthorizedApplicationScanDatetime,
                        blockedWebsiteCount = it.blockedWebsiteCount,
                        webThreatProtectionScanDatetime = it.webThreatProtectionScanDatetime,
                        blockedPaymentCount = it.blockedPaymentCount,
                        paymentProtectionScanDatetime = it.paymentProtectionScanDatetime,
                        createdDatetime = it.createdDatetime,
                        updatedDatetime = it.updatedDatetime,
                    )
                },
            )
        } else {
            // The exception's reason, url and body receive the error's message, code and subcode,
            // so callers must read those slots with that meaning.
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
