/*
 * Names an A/B test, its variant and an anchor string, read by Gson from snake_case keys.
 */
package com.lanretix.smartpass.abtesting.data

import com.google.gson.annotations.SerializedName

data class GlobalNavigationAddBadge(
    @SerializedName("test_name") val testName: String,
    @SerializedName("variant_name") val variantName: String,
    @SerializedName("anchor_string") val anchorString: String
)
