package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface WebSettingsRepository {
    /**
     * Each check below takes the target URL, so one setting can differ from page to page.
     * fetchWebSettings loads the settings the checks read.
     */
    suspend fun fetchWebSettings(): ApiResult<Unit>
    fun isJavascriptEnabled(targetUrl: String): Boolean
    fun isCookieEnabled(targetUrl: String): Boolean
    fun isZoomEnabled(targetUrl: String): Boolean
    fun isDomStorageEnabled(targetUrl: String): Boolean
    fun isGeolocationEnabled(targetUrl: String): Boolean
    fun isMixedContentAllowed(targetUrl: String): Boolean
    fun isCacheEnabled(targetUrl: String): Boolean
    fun isPopupBlocked(targetUrl: String): Boolean
    fun isAllowedUrl(targetUrl: String): Boolean
    fun isOverviewModeEnabled(targetUrl: String): Boolean
}
