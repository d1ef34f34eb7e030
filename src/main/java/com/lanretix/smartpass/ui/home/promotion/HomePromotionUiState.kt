/*
 * Immutable UI state of the home promotion card; every field defaults to hidden or empty.
 */
package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.smartpass.core.model.HomePromotion

data class HomePromotionUiState(
    val needsRefresh: Boolean = false,
    val canShow: Boolean = false,
    val isScrolling: Boolean = false,
    val campaign: HomePromotion.Campaign? = null
)
