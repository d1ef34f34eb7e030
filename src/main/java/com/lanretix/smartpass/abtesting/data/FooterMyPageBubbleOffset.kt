/*
 * Holds an integer x/y pair read from the JSON keys x and y.
 */
package com.lanretix.smartpass.abtesting.data

import com.google.gson.annotations.SerializedName

data class FooterMyPageBubbleOffset(
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int
)
