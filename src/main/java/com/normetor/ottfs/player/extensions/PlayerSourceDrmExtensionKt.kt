/*
 * Chooses a DrmSessionManager for a BVPlayerSource from bvDrmData's scheme, with the load error
 * policy passed in as an argument and wrapped in LoadErrorPolicyAdapter for Widevine only.
 * WIDEVINE and CLEARKEY require a non-null provider, or !! throws. A missing bvDrmData or any
 * other scheme gives the dummy manager.
 */
package com.normetor.ottfs.player.extensions

import android.content.Context
import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.ottfs.player.error.LoadErrorPolicy
import com.normetor.ottfs.player.error.LoadErrorPolicyAdapter
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.WidevineKeySetIdsUtils
import com.google.android.exoplayer.drm.setIsLocalUrl
import com.google.android.exoplayer.drm.setKeySetIdsUtils

internal fun BVPlayerSource.buildDrmSessionManager(context: Context, mediaDrmProvider: ExoMediaDrm.Provider?, loadErrorPolicy: LoadErrorPolicy?): DrmSessionManager {
    return when (bvDrmData?.scheme) {
        BVDrmScheme.WIDEVINE -> bvDrmData.buildDrmSessionManagerV18(
            mediaDrmProvider = mediaDrmProvider!!,
            loadErrorHandlingPolicy = loadErrorPolicy?.let(::LoadErrorPolicyAdapter)
        ).apply {
            setKeySetIdsUtils(WidevineKeySetIdsUtils(context))
            // Locality here depends on whether a keySetId is stored, not on the form of the video
            // URL.
            setIsLocalUrl(bvDrmData.keySetId != null)
        }

        BVDrmScheme.PLAYREADY -> bvDrmData.buildKKDRMSessionManager(context)
        BVDrmScheme.CLEARKEY -> bvDrmData.buildKKDRMSessionManagerClearKey(mediaDrmProvider!!)
        else -> DrmSessionManager.getDummyDrmSessionManager()
    }
}
