/*
 * Builds DRM session managers and MediaDrm providers from a BVDrmData. buildMediaDrmProvider picks
 * a provider by scheme, and that provider feeds the Widevine and ClearKey builders. PlayReady goes
 * to KKDRMSessionManager, which takes the context and the raw maps instead. Widevine licenses are
 * fetched over HTTP with the custom maps attached as encoded request properties, while ClearKey
 * answers key requests locally from the key and kid in customData. Both DefaultDrmSessionManager
 * builders enable multi-session.
 */
package com.normetor.ottfs.player.extensions

import android.content.Context
import android.net.Uri
import com.normetor.ottfs.player.PlayerUtils
import com.normetor.ottfs.player.data.BVDrmData
import com.normetor.ottfs.player.data.BVDrmScheme
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.LocalMediaDrmCallback
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer.drm.kkdrm.KKDRMSessionManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util

// Joins the entries as URL-encoded key=value pairs separated by '&'; null for an empty map.
private fun buildQueryString(data: HashMap<String, String>): String? {
    // Each later pair is put in front. Pairs a=1, b=2, c=3 in the HashMap's iteration order give
    // c=3&b=2&a=1, and a single entry gives just that pair.
    return data.map { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }.reduceOrNull { acc, s -> "$s&$acc" }
}

/**
 * Widevine path: an HttpMediaDrmCallback aimed at serverUrl is passed through
 * drmLicenseHeader.createDrmCallback and extended with custom properties. A manager for
 * scheme.value is then built from it. The load error policy is set only when it is non-null.
 */
internal fun BVDrmData.buildDrmSessionManagerV18(mediaDrmProvider: ExoMediaDrm.Provider, loadErrorHandlingPolicy: LoadErrorHandlingPolicy?): DefaultDrmSessionManager {
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(PlayerUtils.getUserAgent())
        .setTransferListener(null)
    val drmCallback = drmLicenseHeader.createDrmCallback(
        HttpMediaDrmCallback(
            serverUrl, httpDataSourceFactory
        )
    )
    // customHeaders travel as one encoded X-Custom-Header value rather than as separate HTTP
    // headers, and the property is set only when the map has entries.
    val customHeaderQuery = buildQueryString(customHeaders)
    if (customHeaderQuery != null) {
        drmCallback.setKeyRequestProperty("X-Custom-Header", customHeaderQuery)
    }
    val customDataQuery = buildQueryString(customData)
    if (customDataQuery != null) {
        drmCallback.setKeyRequestProperty("X-Custom-Data", customDataQuery)
    }
    // customData also goes in as key request parameters, so it reaches the MediaDrm key request as
    // well as the X-Custom-Data property.
    return DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(scheme.value, mediaDrmProvider)
        .setKeyRequestParameters(customData)
        .setMultiSession(true)
        .also { loadErrorHandlingPolicy?.let(it::setLoadErrorHandlingPolicy) }
        .build(drmCallback)
}

/**
 * PlayReady path: serverUrl, scheme.value and both raw maps go straight to KKDRMSessionManager,
 * with no provider or load error policy.
 */
internal fun BVDrmData.buildKKDRMSessionManager(context: Context) = KKDRMSessionManager(
    context,
    serverUrl,
    scheme.value,
    customHeaders,
    customData,
    false
)


internal fun BVDrmData.buildKKDRMSessionManagerClearKey(mediaDrmProvider: ExoMediaDrm.Provider): DefaultDrmSessionManager {
    // Both key and kid must be in customData. A missing one throws UnsupportedDrmException with
    // REASON_INSTANTIATION_ERROR before any manager is built.
    val key = customData["key"] ?: throw UnsupportedDrmException(
        UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
        Exception("No enough information for supporting ClearKey")
    )
    val kid = customData["kid"] ?: throw UnsupportedDrmException(
        UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
        Exception("No enough information for supporting ClearKey")
    )
    // Local ClearKey license response built from the key and key id
    val keyResponse =
        """{"keys":[{"kty":"oct","k":"$key","kid":"$kid"}],"type":"temporary"}""".toByteArray(Charsets.UTF_8)
    // LocalMediaDrmCallback returns the fixed keyResponse for each key request, so ClearKey needs
    // no license server.
    return DefaultDrmSessionManager.Builder()
        .setUuidAndExoMediaDrmProvider(scheme.value, mediaDrmProvider)
        .setMultiSession(true)
        .build(LocalMediaDrmCallback(keyResponse))
}

/**
 * Returns a provider only for WIDEVINE and CLEARKEY; any other scheme, PlayReady included, yields
 * null.
 */
internal fun BVDrmData.buildMediaDrmProvider(): ExoMediaDrm.Provider? {
    return when (scheme) {
        // MediaDrm arrived in API 18, so older devices throw UnsupportedDrmException instead of
        // getting a provider.
        BVDrmScheme.WIDEVINE -> if (Util.SDK_INT < 18) {
            throw UnsupportedDrmException(
                UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                Exception("API level below 18 not support Widevine")
            )
        } else {
            // A forced level 3 asks the Widevine CDM for software security on each new instance.
            ExoMediaDrm.Provider { uuid ->
                FrameworkMediaDrm.newInstance(uuid).apply {
                    if (forceLevel3) {
                        setPropertyString("securityLevel", "L3")
                    }
                }
            }
        }

        // ClearKey uses the framework's default provider with no security-level override.
        BVDrmScheme.CLEARKEY -> FrameworkMediaDrm.DEFAULT_PROVIDER
        else -> null
    }
}
