/*
 * Names an A/B test and its variant, read by Gson from snake_case JSON keys.
 */
package com.lanretix.smartpass.abtesting.data

import com.google.gson.annotations.SerializedName

/**
 * Only testId is declared nullable.
 */
data class RepairSupportHomeInformation(
    @SerializedName("test_id") val testId: Int?,
    @SerializedName("test_name") val testName: String,
    @SerializedName("variant_name") val variantName: String
)
