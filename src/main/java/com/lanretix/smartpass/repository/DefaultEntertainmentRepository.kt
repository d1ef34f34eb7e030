/*
 * Loads entertainment categories, single shelf pages and settings from SmartpassApi, and returns
 * API failures as ApiResult.Error rather than throwing them. Category responses are trimmed so
 * that video, music, magazine and special keep only shelves in period at one captured instant.
 * Settings rely on two shared fields: settingsRequested decides whether getEntertainmentSettings
 * calls reset, and cachedSettings holds whatever the last successful reset stored.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.EntertainmentShelf
import org.jetbrains.annotations.VisibleForTesting
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultEntertainmentRepository @Inject constructor(
    private val api: SmartpassApi,
) : EntertainmentRepository {
    /**
     * Null until a reset call succeeds. A failed reset leaves the earlier value in place.
     */
    @VisibleForTesting
    var cachedSettings: EntertainmentSettings? = null

    /**
     * Set to true before the settings request is made, so it stays true even when that request
     * fails. Being a public var, setting it back to false makes the next getEntertainmentSettings
     * call fetch again.
     */
    var settingsRequested: Boolean = false

    override suspend fun refreshEntertainment(): ApiResult<EntertainmentCategories> {
        return try {
            // The member status is built from the login data on every call, so it reflects the
            // current login.
            val member = AppRepository.workLoginData.toMemberStatus()
            val response = api.getEntertainmentCategories(member)
            // Keep only shelves whose public period covers the current time; live is passed through as is
            val currentTimeMillis = System.currentTimeMillis()
            val video = response.video.copy(
                shelfList = response.video.shelfList.filterTo(ArrayList()) {
                    it.isWithinPeriod(currentTimeMillis)
                }
            )
            val music = response.music.copy(
                shelfList = response.music.shelfList.filterTo(ArrayList()) {
                    it.isWithinPeriod(currentTimeMillis)
                }
            )
            val magazine = response.magazine.copy(
                shelfList = response.magazine.shelfList.filterTo(ArrayList()) {
                    it.isWithinPeriod(currentTimeMillis)
                }
            )
            val special = response.special.copy(
                shelfList = response.special.shelfList.filterTo(ArrayList()) {
                    it.isWithinPeriod(currentTimeMillis)
                }
            )
            ApiResult.Success(
                data = EntertainmentCategories(
                    video = video,
                    music = music,
                    live = response.live,
                    magazine = magazine,
                    special = special,
                )
            )
        } catch (e: SmartpassApiException) {
            // Only SmartpassApiException is caught here. Any other exception, including
            // cancellation, propagates to the caller.
            ApiResult.Error(e)
        }
    }

    override suspend fun updateProgress(
        shelfId: Int,
        offset: Int,
        limit: Int
    ): ApiResult<EntertainmentShelf> {
        return try {
            val member = AppRepository.workLoginData.toMemberStatus()
            // Offset and limit are passed to the API unchanged, with no range check.
            ApiResult.Success(
                data = api.getEntertainmentShelf(
                    shelfId,
                    member,
                    offset,
                    limit
                )
            )
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun reset(): ApiResult<Unit> {
        return try {
            settingsRequested = true
            cachedSettings = api.getEntertainmentSettings()
            ApiResult.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still works despite the broad
            // Throwable catch.
            if (e is CancellationException) throw e
            if (e is SmartpassApiException) {
                ApiResult.Error(e)
            } else {
                // Non-API failures are wrapped as Unknown, so callers only ever receive
                // SmartpassApiException in the error.
                ApiResult.Error(SmartpassApiException.Unknown(e))
            }
        }
    }

    /**
     * After a failed first fetch this returns null without retrying; only an explicit reset call
     * fetches again.
     */
    override suspend fun getEntertainmentSettings(): EntertainmentSettings? {
        // Settings are fetched at most once; later calls return the cached value
        if (settingsRequested.not()) {
            // The ApiResult from reset is discarded, so a caller only sees the error through a
            // null or unchanged cachedSettings.
            reset()
        }
        return cachedSettings
    }

}
