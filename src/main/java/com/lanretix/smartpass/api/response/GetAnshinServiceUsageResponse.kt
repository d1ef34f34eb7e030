/*
 * Models a decoded JSON response of per-device usage records plus an optional error object, using
 * serializers that the kotlinx.serialization plugin generates for each class. A property without a
 * default is required by that serializer, so a missing key makes decoding fail even when the type
 * is nullable.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * A missing usageList key yields an empty list, but an explicit null still gives null. The errors
 * key has no default, so it must appear in the payload, even if only as null.
 */
@Serializable
data class GetAnshinServiceUsageResponse(
    val usageList: List<Usage>? = emptyList(),
    val errors: Errors?,
) {

    /**
     * Every field with a null default may be absent. The five id/version/name fields, three spare
     * columns and four last datetimes may not.
     */
    @Serializable
    data class Usage(
        val deviceId: String?,
        val osType: Int?,
        val applicationVersion: String?,
        val registeredDeviceName: String?,
        val registeredDeviceId: String?,

        val numericSpareColumn: Int?,
        val stringSpareColumn: String?,
        val listSpareColumn: String?,
        val osPermissionInformation: String? = null,
        val osPrivilegesInformation: String? = null,

        val hasWifiSettings: Int? = null,
        val isVpnLicensed: Int? = null,
        val hasAutomaticVpnSettings: Int? = null,
        val hasFreeWifiSettings: Int? = null,
        val isRegisteredWithOpenroaming: Int? = null,

        val isTurnedOnAntiUnauthorizedApplication: Boolean? = null,
        val isTurnedOnAppPermissionCheck: Boolean? = null,
        val webThreatProtectionLevel: Int? = null,
        val isTurnedOnPaymentProtection: Boolean? = null,
        val isUnauthorizedApplicationScanResultOk: String? = null,
        val unauthorizedApplicationScanDatetime: String? = null,
        val blockedWebsiteCount: Int? = null,
        val webThreatProtectionScanDatetime: String? = null,
        val blockedPaymentCount: Int? = null,
        val paymentProtectionScanDatetime: String? = null,

        val hasJunkMessageBlockSettings: Boolean? = null,
        val hasNuisanceCallRegistrationSettings: Boolean? = null,
        val blockedJunkMessageCount: Int? = null,
        val blockedNuisanceCallCount: Int? = null,
        val sortedNuisanceSmsCount: Int? = null,

        val foregroundLastEventDatetime: String?,
        val backgroundLastEventDatetime: String?,
        val createdDatetime: String?,
        val updatedDatetime: String?,
    )

    /**
     * Once an errors object is present, both code and message must be non-null strings or decoding
     * fails.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null,
        val validationErrors: List<String>? = null,
    )
}
