/*
 * Pairs a light and a dark color, both stored as strings.
 */
package com.lanretix.smartpass.abtesting.data

import com.google.gson.annotations.SerializedName

data class FooterMyPageBubbleColor(
    @SerializedName("light") val light: String,
    @SerializedName("dark") val dark: String
)
