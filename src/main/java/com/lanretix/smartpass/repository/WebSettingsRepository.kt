package com.lanretix.smartpass.repository

interface WebSettingsRepository {
    /**
     * Each check below takes the target URL, so one setting can differ from page to page.
     * fetchWebSettings returns Any?.
     */
    suspend fun fetchWebSettings(): Any?
    fun isJavascriptEnabled(targetUrl: String): Boolean
    fun isCookieEnabled(targetUrl: String): Boolean
    fun isZoomEnabled(targetUrl: String): Boolean
    fun isDomStorageEnabled(targetUrl: String): Boolean
    fun isGeolocationEnabled(targetUrl: String): Boolean
    fun isMixedContentAllowed(targetUrl: String): Boolean
    fun isCacheEnabled(targetUrl: String): Boolean
    fun isPopupBlocked(targetUrl: String): Boolean
    fun isImagesEnabled(targetUrl: String): Boolean
    fun isOverviewModeEnabled(targetUrl: String): Boolean
}
