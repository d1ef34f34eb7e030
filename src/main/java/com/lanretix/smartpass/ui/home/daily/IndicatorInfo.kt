/*
 * Immutable value holder; as a data class, it compares by all four fields.
 */
package com.lanretix.smartpass.ui.home.daily

data class IndicatorInfo(
    val usedQuantity: Float,
    val capacity: Int,
    val usagePercent: Float,
    val isUrgency: Boolean,
)
