/*
 * Chooses a DRM session manager from the source's DRM scheme. Widevine, ClearKey and PlayReady
 * each get their own builder, and the Widevine manager is also told whether the media URL is
 * local. A missing DRM data object or an unmatched scheme falls back to the dummy manager, which
 * does no DRM.
 */
package com.pritatia.android.ottfs.player.extensions

import android.content.Context
import com.google.android.exoplayer.drm.DrmSessionManager
import com.google.android.exoplayer.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.WidevineKeySetIdsUtils
import com.pritatia.android.ottfs.player.data.KKSDrmScheme
import com.pritatia.android.ottfs.player.data.KKSPlayerSource
import com.pritatia.android.ottfs.player.error.LoadErrorPolicy
import com.pritatia.android.ottfs.player.error.LoadErrorPolicyAdapter

fun KKSPlayerSource.buildDrmSessionManager(context: Context, provider: ExoMediaDrm.Provider?, loadErrorPolicy: LoadErrorPolicy?): DrmSessionManager {
    return when(kksDrmData?.scheme) {
        KKSDrmScheme.WIDEVINE -> {
            // For Widevine and ClearKey, a null provider throws NullPointerException at !!. A load
            // error policy, if given, is wrapped in an adapter.
            val drm = buildDrmSessionManagerV18(kksDrmData, provider!!, loadErrorPolicy?.run { LoadErrorPolicyAdapter(this) })
            drm.setKeySetIdsUtils(WidevineKeySetIdsUtils(context))
            drm.setIsLocalUrl(!url.startsWith("http", true) && !url.startsWith("https", true))
            drm
        }
        KKSDrmScheme.CLEARKEY -> {
            return buildKKDRMSessionManagerClearKey(kksDrmData, provider!!)
        }
        KKSDrmScheme.PLAYREADY -> {
            return buildKKDRMSessionManager(kksDrmData, context)
        }
        else -> {
            // Also reached when kksDrmData is null, because the safe call then yields a null
            // scheme.
            DrmSessionManager.getDummyDrmSessionManager()
        }
    }
}
