/*
 * Gson binds the JSON keys test_id, test_name and variant_name to these fields; only testId is
 * nullable.
 */
package com.lanretix.smartpass.abtesting

import com.google.gson.annotations.SerializedName

data class RepairSupportHomeInformation(
    @SerializedName("test_id")
    val testId: Int?,
    @SerializedName("test_name")
    val testName: String,
    @SerializedName("variant_name")
    val variantName: String,
)
