package com.normetor.player.download.domain

import android.content.Context
import com.normetor.player.download.domain.util.DownloadUtil
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import android.net.Uri

/**
 * Calculates the remaining license time, in seconds, of a downloaded item.
 * Returns -1 when no offline license is stored for it.
 */
class LicenseRemainingCalculator(private val context: Context) {
    fun getLicenseRemainingSeconds(params: DownloadConfigParams): Long {
        val downloadConfig = params.downloadConfig
        val dataSourceFactory = DownloadUtil.getHttpDataSourceFactory()
        val drmDispatcher = DrmSessionEventListener.EventDispatcher()
        // Only stored licences are read, so the licence URL is never called. A forced level 3 asks
        // the Widevine CDM for software security, as for playback.
        val offlineLicenseHelper =
            OfflineLicenseHelper(
                C.WIDEVINE_UUID,
                ExoMediaDrm.Provider { uuid ->
                    FrameworkMediaDrm.newInstance(uuid).apply {
                        if (downloadConfig.forceLevel3) {
                            setPropertyString("securityLevel", "L3")
                        }
                    }
                },
                HttpMediaDrmCallback("https://fake.server.com", false, dataSourceFactory),
                null,
                drmDispatcher
            )
        // The download is looked up by this parsed URI, so the URL must match the one used when
        // downloading.
        val mpdUri = Uri.parse(downloadConfig.mpdUrl)
        val downloadTracker = DownloadUtil.getTracker(context)
        val download = downloadTracker.getDownload(mpdUri)
        val outputOfLet =
            (download?.request?.keySetId)?.let {
                val downloadRightRemainingSec =
                    offlineLicenseHelper.getLicenseDurationRemainingSec(it)
                Pair(downloadRightRemainingSec.first, downloadRightRemainingSec.second)
            }
                ?: Pair(-1L, -1L)
        val playbackDurationRemainingSeconds = outputOfLet.first
        // The smaller of the two durations wins; for example 86400 and 3600 give 3600, and the
        // fallback gives -1.
        return minOf(playbackDurationRemainingSeconds, outputOfLet.second)
    }
}
