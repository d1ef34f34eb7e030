package com.lanretix.smartpass.ui.daily

import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * Equality covers every field, so two items with the same id but different flags are not equal.
 */
data class EditDailyContentsItem(
    val id: DailyContentsId,
    val isNew: Boolean,
    val title: String,
    val description: String,
    val lightIcon: String?,
    val darkIcon: String?,
    val isRelease: Boolean,
    val isDisplayPeriod: Boolean
)
