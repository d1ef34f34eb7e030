/*
 * Sizing values that MonthlyCampaignCard computes once and passes down to its rows.
 */
package com.lanretix.smartpass.ui.web

import androidx.annotation.DrawableRes

data class LayoutParams(
    val titleImageWeight: Float,
    val stampContainerWeight: Float,
    val stampAspectRatio: Float,
    @DrawableRes val errorStampDrawable: Int
)
