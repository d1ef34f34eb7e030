/*
 * Fixed layout presets for the stamp rally card, one per number of weekly stamps, giving the stamp
 * area's minimum width, each stamp's width-to-height ratio and the drawable shown when a stamp
 * image fails to load.
 */
package com.lanretix.smartpass.ui.web

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R

internal enum class CampaignLayout(
    val count: Int,
    val minWidth: Dp,
    val aspectRatio: Float,
    @DrawableRes val errorDrawable: Int
) {
    FOUR_WEEKS(
        count = 4,
        minWidth = 256.dp,
        aspectRatio = 14f / 13f,
        errorDrawable = R.drawable.stamp_rally_error_4w,
    ),
    FIVE_WEEKS(
        count = 5,
        minWidth = 272.dp,
        aspectRatio = 12f / 13f,
        errorDrawable = R.drawable.stamp_rally_error
    );

    companion object
}
