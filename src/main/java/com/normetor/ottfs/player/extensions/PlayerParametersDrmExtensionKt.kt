/*
 * Chooses a DrmSessionManager for a BVPlayerParameters by drmData's scheme and delegates to the
 * BVDrmData builders. For WIDEVINE and CLEARKEY the provider argument must be non-null, as
 * buildMediaDrmProvider returns for those schemes; a null there throws NullPointerException at !!.
 * The load error policy is wrapped in LoadErrorPolicyAdapter only on the Widevine path.
 */
package com.normetor.ottfs.player.extensions

import android.content.Context
import com.normetor.ottfs.player.BVPlayerParameters
import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.ottfs.player.error.LoadErrorPolicyAdapter
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.WidevineKeySetIdsUtils
import com.google.android.exoplayer.drm.setIsLocalUrl
import com.google.android.exoplayer.drm.setKeySetIdsUtils

internal fun BVPlayerParameters.buildDrmSessionManager(context: Context, mediaDrmProvider: ExoMediaDrm.Provider?): DrmSessionManager {
    // A null drmData or an unlisted scheme yields the dummy manager.
    return when (drmData?.scheme) {
        BVDrmScheme.WIDEVINE -> drmData.buildDrmSessionManagerV18(
            mediaDrmProvider = mediaDrmProvider!!,
            loadErrorHandlingPolicy = loadErrorPolicy?.let(::LoadErrorPolicyAdapter)
        ).apply {
            setKeySetIdsUtils(WidevineKeySetIdsUtils(context))
            // The URL is flagged local whenever videoUrl lacks an http prefix, such as a file
            // path; https counts as http.
            setIsLocalUrl(!videoUrl.startsWith("http"))
        }

        BVDrmScheme.PLAYREADY -> drmData.buildKKDRMSessionManager(context)
        BVDrmScheme.CLEARKEY -> drmData.buildKKDRMSessionManagerClearKey(mediaDrmProvider!!)
        else -> DrmSessionManager.getDummyDrmSessionManager()
    }
}

internal fun BVPlayerParameters.buildMediaDrmProvider(): ExoMediaDrm.Provider? {
    return drmData?.buildMediaDrmProvider()
}
