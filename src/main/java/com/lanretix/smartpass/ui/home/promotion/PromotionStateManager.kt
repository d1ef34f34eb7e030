/*
 * Declares a suspend contract that computes the next PromotionState and wraps success or failure
 * in Result.
 */
package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import javax.inject.Singleton

@Singleton
interface PromotionStateManager {
    suspend fun updateState(needWeeklyLoad: Boolean, weeklyLawsonEntity: WeeklyLawsonEntity?):Result<PromotionState>
}
