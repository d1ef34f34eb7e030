/*
 * Chooses a DrmSessionManager from the scheme of drmData and delegates to the KKSDrmData builders.
 * For Widevine and ClearKey the provider is unwrapped with !!, so it must come from
 * buildMediaDrmProvider for the same data. Missing DRM data, or any scheme not listed, gets the
 * dummy manager.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import com.google.android.exoplayer.drm.DrmSessionManager
import com.google.android.exoplayer.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.WidevineKeySetIdsUtils
import com.pritatia.android.ottfs.player.KKSPlayerParameters
import com.pritatia.android.ottfs.player.data.KKSDrmScheme
import com.pritatia.android.ottfs.player.error.LoadErrorPolicyAdapter

internal fun KKSPlayerParameters.buildDrmSessionManager(context: Context, provider : ExoMediaDrm.Provider?): DrmSessionManager {
    return when (drmData?.scheme) {
        KKSDrmScheme.WIDEVINE -> {
            // The load error policy is wrapped in LoadErrorPolicyAdapter only when one is set.
            drmData!!.buildDrmSessionManagerV18(provider!!, loadErrorPolicy?.let { LoadErrorPolicyAdapter(it) }).apply {
                setKeySetIdsUtils(WidevineKeySetIdsUtils(context))

                // A videoUrl beginning with "http" in any case, which covers https, counts as
                // remote. Anything else, such as a file path, is marked local on the manager.
                val isLocalVideo = videoUrl.startsWith("http", true) || videoUrl.startsWith("https", true)
                setIsLocalUrl(isLocalVideo.not())
            }
        }
        KKSDrmScheme.PLAYREADY -> {
            drmData!!.buildKKDRMSessionManager(context)
        }
        KKSDrmScheme.CLEARKEY -> {
            drmData!!.buildKKDRMSessionManagerClearKey(provider!!)
        }
        else -> {
            DrmSessionManager.getDummyDrmSessionManager()
        }
    }
}

internal fun KKSPlayerParameters.buildMediaDrmProvider() : ExoMediaDrm.Provider? {
    return drmData?.buildMediaDrmProvider()
}
