/*
 * Holds web settings fetched from the API and answers per-URL questions by testing the URL against
 * a matcher list chosen from those settings. Call fetchWebSettings first: until it succeeds,
 * settings is null and every query returns false. A failed fetch keeps the earlier settings.
 * Failures are returned as ApiResult.Error, while cancellation is rethrown.
 */
package com.lanretix.smartpass.repository

import androidx.annotation.VisibleForTesting
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.WebSettingsData
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DefaultWebSettingsRepository @Inject constructor(
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : WebSettingsRepository {
    /**
     * Null until the first successful fetch, then replaced whole by each later success.
     */
    private var settings: WebSettingsData.Settings? = null

    override fun isJavascriptEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyAction?.launchBrowser)

    override fun isCookieEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyAction?.disablePullToRefresh)

    override fun isZoomEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyUi?.hideHeader)

    override fun isDomStorageEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyAction?.disableScreenshot)

    override fun isGeolocationEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyUi?.hideFooter)

    override fun isMixedContentAllowed(url: String): Boolean {
        // The matcher list comes from hideSideMenu, and AppRepository.isTablet is read on every
        // call, so this follows the current device type.
        val deviceTypes = settings?.modifyUi?.hideSideMenu
        // Tablets and phones each have their own matcher list.
        val isTablet = AppRepository.isTablet
        return if (isTablet) {
            matchesAnyUrl(url, deviceTypes?.tablet)
        } else {
            matchesAnyUrl(url, deviceTypes?.phone)
        }
    }

    override fun isCacheEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyUi?.keepScreenOn)

    override fun isPopupBlocked(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyAction?.miniAppSecondView)

    override fun isAllowedUrl(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyAction?.allowWebEvents)

    override fun isOverviewModeEnabled(url: String): Boolean =
        matchesAnyUrl(url, settings?.modifyUi?.allowLandscape)

    override suspend fun fetchWebSettings(): ApiResult<Unit> {
        return try {
            withContext(dispatcher) {
                // The assignment runs only after getWebSettings returns, so a thrown error leaves
                // the previous settings in place.
                settings = api.getWebSettings().settings
            }
            ApiResult.Success(Unit)
        } catch (e: Throwable) {
            // Rethrowing lets cancellation propagate instead of turning into an Error result.
            if (e is CancellationException) throw e
            if (e is SmartpassApiException) {
                ApiResult.Error(e)
            } else {
                // Any other exception is wrapped in Unknown, so callers only ever see a
                // SmartpassApiException.
                ApiResult.Error(SmartpassApiException.Unknown(e))
            }
        }
    }

    companion object {
        /**
         * Matchers with an empty urlRegex are skipped. A null list, an empty list, or a list of
         * only empty-regex matchers gives false.
         */
        @JvmStatic
        @VisibleForTesting
        fun matchesAnyUrl(url: String, urlMatchers: List<WebSettingsData.UrlMatcher>?): Boolean =
            urlMatchers?.any { it.urlRegex.isNotEmpty() && it.matches(url) } ?: false
    }
}
