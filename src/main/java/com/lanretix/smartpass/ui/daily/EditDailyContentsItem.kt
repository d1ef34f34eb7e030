package com.lanretix.smartpass.ui.daily

import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * One daily card of the edit screen. Equality covers every field, so two items with the same id
 * but different flags are not equal.
 *
 * @property contentsId the card's id
 * @property isNew the card has not been seen on the edit screen before
 * @property isRelease the card is not among the cards shown on the home
 * @property isDisplayPeriod the card is inside its display period
 */
data class EditDailyContentsItem(
    val contentsId: DailyContentsId,
    val isNew: Boolean,
    val title: String,
    val description: String,
    val lightIcon: String?,
    val darkIcon: String?,
    val isRelease: Boolean,
    val isDisplayPeriod: Boolean
)
