package com.lanretix.smartpass.weekly

import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import kotlinx.coroutines.flow.StateFlow

/**
 * StateFlow always holds a value, so observers get the latest one on collect.
 */
interface WeeklyLawsonManager {
    val weeklyLawson: StateFlow<WeeklyLawson?>
    fun observeWeeklyLawson(): StateFlow<WeeklyLawson?>
    suspend fun saveWeeklyLawson(weeklyLawsonEntity: WeeklyLawsonEntity)

    /** Builds the display model from an entity without storing it. */
    suspend fun toWeeklyLawson(entity: WeeklyLawsonEntity): WeeklyLawson
}
