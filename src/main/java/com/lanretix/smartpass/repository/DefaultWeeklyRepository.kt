package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import javax.inject.Inject

/**
 * Default implementation of [WeeklyRepository] using the API with caching.
 */
class DefaultWeeklyRepository @Inject constructor(
    private val api: SmartpassApi
) : WeeklyRepository {

    private var cachedWeeklyLawson: WeeklyLawsonEntity? = null

    /**
     * Returns the cache unless reloadLawson is true or nothing is cached yet. Any fetch failure
     * returns null and leaves the previous cache in place.
     */
    override suspend fun updateWeekly(reloadLawson: Boolean): WeeklyLawsonEntity? {
        val cached = cachedWeeklyLawson

        // If we have cache and don't need to reload, return cached data
        if (cached != null && !reloadLawson) {
            return cached
        }

        // Otherwise, fetch from API
        return try {
            val result = api.getWeeklyLawson()
            cachedWeeklyLawson = result
            result
        } catch (e: Throwable) {
            null
        }
    }
}
