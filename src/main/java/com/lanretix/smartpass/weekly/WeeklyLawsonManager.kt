package com.lanretix.smartpass.weekly

import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import kotlinx.coroutines.flow.StateFlow

/**
 * StateFlow always holds a value, so observers get the latest one on collect.
 */
interface WeeklyLawsonManager {
    fun observeWeeklyLawson(): StateFlow<WeeklyLawson>
    suspend fun saveWeeklyLawson(weeklyLawsonEntity: WeeklyLawsonEntity)
}
