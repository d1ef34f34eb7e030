/*
 * Carries everything needed to start one playback: the stream and its metadata, player feature
 * flags, DRM license settings, offline cache data, live-latency tuning, and the PSE and D3
 * switches. Only title, url and drmScheme must be supplied. The rest fall back to empty strings,
 * empty collections, null or fixed flags. Equality, hashing and the text form are written by hand
 * over every constructor property, so instances holding the same values compare equal. Only
 * drmLicenseStrategy can be reassigned after construction.
 */
package com.normetor.player.playback.internal.common.data

import com.normetor.player.playback.player.common.data.mode.DefaultDrmLicenseMode
import com.normetor.player.playback.player.common.data.mode.DrmLicenseStrategy
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.upstream.cache.Cache

internal class Playback(
    //基本数据
    val contentId: String = "",
    val title: String,
    val url: String,
    val resolutions: List<Int> = emptyList(),
    val token: String = "",
    val startTimeMs: Long? = null,
    val titleSub: String? = null,
    val useCustomTrackSelectionController: Boolean = true,
    val tunnelPlaybackEnabled: Boolean = false,
    val preferredTextLanguage: String = "",
    val hdrEnabled: Boolean = false,
    val audioFocusEnabled: Boolean = true,
    //drm 相关
    val drmScheme: String,
    val drmLicenseUrl: String = "",
    var drmLicenseStrategy: DrmLicenseStrategy = DefaultDrmLicenseMode(),
    val drmCustomHeaders: HashMap<String, String> = HashMap(),
    val drmCustomData: HashMap<String, String> = HashMap(),
    val drmForceLevel3: Boolean = false,
    val drmOfflineKeySetId: List<ByteArray>? = null,
    //缓存相关
    val offlinePlaybackCache: Cache? = null,
    val offlineStreamKeys: List<StreamKey>? = null,
    val preCacheEnable: Boolean = false,
    //低延迟相关
    val ultraLowLiveConfig: UltraLowLiveConfig = UltraLowLiveConfig(),
    //PSE相关
    val enablePSE: Boolean = false,
    //D3相关
    val enableD3: Boolean = false
) {
    /**
     * Compares every constructor property in declaration order and returns false at the first
     * difference. The HashMaps and lists compare by content, and ultraLowLiveConfig uses its own
     * value comparison. A property added to the constructor must also be added here and in
     * hashCode, or two playbacks that differ only in it will compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Playback) return false
        if (contentId != other.contentId) return false
        if (title != other.title) return false
        if (url != other.url) return false
        if (resolutions != other.resolutions) return false
        if (token != other.token) return false
        if (startTimeMs != other.startTimeMs) return false
        if (titleSub != other.titleSub) return false
        if (useCustomTrackSelectionController != other.useCustomTrackSelectionController) return false
        if (tunnelPlaybackEnabled != other.tunnelPlaybackEnabled) return false
        if (preferredTextLanguage != other.preferredTextLanguage) return false
        if (hdrEnabled != other.hdrEnabled) return false
        if (audioFocusEnabled != other.audioFocusEnabled) return false

        //drm 相关
        if (drmScheme != other.drmScheme) return false
        if (drmLicenseUrl != other.drmLicenseUrl) return false
        // drmLicenseStrategy is the one var, so reassigning it changes both equality and hash. Do
        // not reassign it while this Playback is a key in a hash-based set or map.
        if (drmLicenseStrategy != other.drmLicenseStrategy) return false
        if (drmCustomHeaders != other.drmCustomHeaders) return false
        if (drmCustomData != other.drmCustomData) return false
        if (drmForceLevel3 != other.drmForceLevel3) return false
        if (drmOfflineKeySetId != other.drmOfflineKeySetId) return false

        //缓存
        if (offlinePlaybackCache != other.offlinePlaybackCache) return false
        if (offlineStreamKeys != other.offlineStreamKeys) return false
        if (preCacheEnable != other.preCacheEnable) return false

        //低延迟
        if (ultraLowLiveConfig != other.ultraLowLiveConfig) return false

        //PSE
        if (enablePSE != other.enablePSE) return false

        //D3
        return enableD3 ==other.enableD3
    }

    /**
     * Folds the same properties that equals compares, using a multiplier of 31, so equal playbacks
     * hash alike. Nullable values add 0 when null and Booleans add 1 or 0. For example, a running
     * result of 2 becomes 31 * 2 + 1 = 63 when the next flag is true.
     */
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + resolutions.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + (startTimeMs?.hashCode() ?: 0)
        result = 31 * result + (titleSub?.hashCode() ?: 0)
        result = 31 * result + (if (useCustomTrackSelectionController) 1 else 0)
        result = 31 * result + (if (tunnelPlaybackEnabled) 1 else 0)
        result = 31 * result + preferredTextLanguage.hashCode()
        result = 31 * result + (if (hdrEnabled) 1 else 0)
        result = 31 * result + (if (audioFocusEnabled) 1 else 0)

        //drm 相关
        result = 31 * result + drmScheme.hashCode()
        result = 31 * result + drmLicenseUrl.hashCode()
        result = 31 * result + drmLicenseStrategy.hashCode()
        result = 31 * result + drmCustomHeaders.hashCode()
        result = 31 * result + drmCustomData.hashCode()
        result = 31 * result + (if (drmForceLevel3) 1 else 0)
        // This list is nullable, and Kotlin's hashCode on a nullable receiver gives 0 for null,
        // which matches the explicit ?: 0 used on the other nullable fields.
        result = 31 * result + drmOfflineKeySetId.hashCode()

        //缓存
        result = 31 * result + (offlinePlaybackCache?.hashCode() ?: 0)
        result = 31 * result + (offlineStreamKeys?.hashCode() ?: 0)
        result = 31 * result + (if (preCacheEnable) 1 else 0)

        //低延迟
        result = 31 * result + ultraLowLiveConfig.hashCode()

        //PSE
        result = 31 * result + (if (enablePSE) 1 else 0)

        //d3
        result = 31 * result + (if (enableD3) 1 else 0)

        return result
    }

    /**
     * Renders every property by name in declaration order. Keep it in step with the constructor
     * when fields are added or removed.
     */
    override fun toString(): String {
        return "Playback(contentId=$contentId, title=$title, url=$url, resolutions=$resolutions, token=$token, startTimeMs=$startTimeMs, titleSub=$titleSub, useCustomTrackSelectionController=$useCustomTrackSelectionController, tunnelPlaybackEnabled=$tunnelPlaybackEnabled, preferredTextLanguage=$preferredTextLanguage, hdrEnabled=$hdrEnabled, audioFocusEnabled=$audioFocusEnabled, drmScheme=$drmScheme, drmLicenseUrl=$drmLicenseUrl, drmLicenseStrategy=$drmLicenseStrategy, drmCustomHeaders=$drmCustomHeaders, drmCustomData=$drmCustomData, drmForceLevel3=$drmForceLevel3, drmOfflineKeySetId=$drmOfflineKeySetId, offlinePlaybackCache=$offlinePlaybackCache, offlineStreamKeys=$offlineStreamKeys, preCacheEnable=$preCacheEnable, ultraLowLiveConfig=$ultraLowLiveConfig, enablePSE=$enablePSE, enableD3=$enableD3)"
    }

    /**
     * The empty companion gives Playback.Companion as a receiver that extension functions can be
     * declared on.
     */
    companion object
}
