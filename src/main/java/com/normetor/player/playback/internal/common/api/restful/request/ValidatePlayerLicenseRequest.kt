/*
 * Gson request body carrying only the license key sent for validation.
 */
package com.normetor.player.playback.internal.common.api.restful.request

import com.google.gson.annotations.SerializedName

internal data class ValidatePlayerLicenseRequest(
    @SerializedName("license_key") val licenseKey: String,
)
