/*
 * Turns KKSDrmData into the DRM parts the player needs. buildMediaDrmProvider picks a framework
 * provider by scheme: Widevine and ClearKey get one, while PlayReady and no DRM get null. That
 * provider then feeds buildDrmSessionManagerV18, where Widevine licenses are fetched over HTTP
 * from serverUrl, or buildKKDRMSessionManagerClearKey, where the key is answered locally.
 * PlayReady goes through buildKKDRMSessionManager instead, which takes a Context and needs no
 * provider. customHeaders and customData reach the license request as query-string-style request
 * properties built by toQueryString.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import com.google.android.exoplayer.drm.DefaultDrmSessionManager
import com.google.android.exoplayer.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.FrameworkMediaDrm
import com.google.android.exoplayer.drm.HttpMediaDrmCallback
import com.google.android.exoplayer.drm.LocalMediaDrmCallback
import com.google.android.exoplayer.drm.UnsupportedDrmException
import com.google.android.exoplayer.drm.kkdrm.KKDRMSessionManager
import com.google.android.exoplayer.upstream.DefaultHttpDataSource
import com.google.android.exoplayer.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer.util.Util
import com.pritatia.android.ottfs.player.data.KKSDrmData
import com.pritatia.android.ottfs.player.data.KKSDrmScheme

/**
 * Returns null for an empty map, so callers skip setting the property. Each key and value is
 * URI-encoded. The reduce puts each later pair in front, so entries come out in reverse iteration
 * order: a=1 then b=2 gives "b=2&a=1".
 */
private fun HashMap<String, String>.toQueryString(): String? {
    return takeIf { it.isNotEmpty() }?.map { "${Uri.encode(it.key)}=${Uri.encode(it.value)}" }
            ?.reduce { acc, s -> "$s&$acc" }
}

internal fun KKSDrmData.buildDrmSessionManagerV18(mediaDrmProvider: ExoMediaDrm.Provider,
                                                  policy: LoadErrorHandlingPolicy?): DefaultDrmSessionManager {
    // License requests to serverUrl go through this HTTP factory, which uses a fixed user agent
    // and no transfer listener.
    return DefaultHttpDataSource.Factory()
            .setUserAgent("PritaTiaPlayer/(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.0")
            .setTransferListener(null)
            .let { HttpMediaDrmCallback(serverUrl, it) }
            .let {
                // The header properties below are set on the callback returned here, not on the
                // plain HttpMediaDrmCallback.
                drmLicenseHeader.createDrmCallback(it)
            }
            .apply {
                // Each map becomes a single request property, and only when it has entries.
                customHeaders.toQueryString()?.let { headersString ->
                    setKeyRequestProperty("X-Custom-Header", headersString)
                }
                customData.toQueryString()?.let { dataString ->
                    setKeyRequestProperty("X-Custom-Data", dataString)
                }
            }.let {
                // customData is also passed as key request parameters in raw map form, alongside
                // the encoded X-Custom-Data property.
                val builder = DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(scheme.value, mediaDrmProvider)
                        .setKeyRequestParameters(customData)
                        .setMultiSession(true)
                        .apply {
                            // Only a non-null policy replaces the builder's default load error
                            // handling.
                            policy?.let {
                                setLoadErrorHandlingPolicy(it)
                            }
                        }
                builder.build(it)
            }
}

internal fun KKSDrmData.buildKKDRMSessionManager(context: Context): KKDRMSessionManager {
    return KKDRMSessionManager(context,
            serverUrl,
            scheme.value,
            customHeaders,
            customData,
            false)
}

/**
 * ClearKey needs both "key" and "kid" in customData. If either is missing, UnsupportedDrmException
 * is thrown before anything is built.
 */
internal fun KKSDrmData.buildKKDRMSessionManagerClearKey(mediaDrmProvider: ExoMediaDrm.Provider): DefaultDrmSessionManager {
    val key = customData["key"] ?: throw UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
            Exception("No enough information for supporting ClearKey"))

    val kid = customData["kid"] ?: throw UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
            Exception("No enough information for supporting ClearKey"))
    // The JSON key response is built inline, with key and kid inserted exactly as they appear in
    // customData.
    val keyResponse = "{\"keys\":[{\"kty\":\"oct\",\"k\":\"$key\",\"kid\":\"$kid\"}],\"type\":\"temporary\"}"

    return keyResponse.toByteArray()
            .let {
                // LocalMediaDrmCallback answers key requests with these fixed bytes, so no license
                // server is contacted.
                LocalMediaDrmCallback(it)
            }
            .let {
                DefaultDrmSessionManager.Builder()
                        .setUuidAndExoMediaDrmProvider(scheme.value, mediaDrmProvider)
                        .setMultiSession(true)
                        .build(it)
            }
}

/**
 * Widevine below API 18 throws instead of returning null. PlayReady returns null because its
 * session manager is built without a provider.
 */
internal fun KKSDrmData.buildMediaDrmProvider(): ExoMediaDrm.Provider? {
    return when (scheme) {
        KKSDrmScheme.WIDEVINE -> {
            when {
                Util.SDK_INT < 18 -> {
                    throw UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR,
                            Exception("API level below 18 not support Widevine"))
                }

                else -> {
                    FrameworkMediaDrm.DEFAULT_PROVIDER
                }
            }
        }
        KKSDrmScheme.PLAYREADY -> {
            null
        }
        KKSDrmScheme.CLEARKEY -> {
            FrameworkMediaDrm.DEFAULT_PROVIDER
        }
        else -> { //  NO DRM
            null
        }
    }
}
