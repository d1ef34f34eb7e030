package com.normetor.player.playback.internal.common.extension

import com.normetor.ottfs.player.data.BVDrmData
import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.ottfs.player.data.BVLiveSourceConfig
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.player.playback.internal.common.data.Playback

import java.util.Locale

/**
 * copy leaves the receiver untouched; the url and startTimeMs arguments override its own values.
 */
fun Playback.toBVPlayerSource(
    url: String,
    startTimeMs: Long?,
    playWhenReady: Boolean,
): BVPlayerSource =
    copy(url = url, startTimeMs = startTimeMs).run {
        // shouldReloadSource is always false here, and autoplay follows playWhenReady.
        BVPlayerSource(
            url = url,
            drmData =
                // Match the scheme name case-insensitively, falling back to NONE
                (
                    BVDrmScheme.entries.firstOrNull { it.name == drmScheme.uppercase(Locale.getDefault()) }
                        ?: BVDrmScheme.NONE
                ).let {
                    // DrmData is built even for NONE, so license URL, headers and custom data are
                    // always passed through.
                    BVDrmData(
                        scheme = it,
                        url = drmLicenseUrl,
                        headers = drmLicenseStrategy.createLicenseHeader(),
                        customHeaders = drmCustomHeaders,
                        customData = drmCustomData,
                        offlineKeySetId = drmOfflineKeySetId,
                        forceL3 = drmForceLevel3,
                    )
                },
            startTime = startTimeMs,
            liveSourceConfig =
                ultraLowLiveConfig.run {
                    // Arguments are positional, so this order of min, target, max offsets and
                    // speeds must match the constructor's parameters.
                    BVLiveSourceConfig(
                        minLiveOffset,
                        targetLiveOffset,
                        maxLiveOffset,
                        minPlaybackSpeed,
                        maxPlaybackSpeed,
                    )
                },
            shouldReloadSource = false,
            shouldAutoPlay = playWhenReady,
            offlinePlaybackCache = offlinePlaybackCache,
            offlineStreamKeys = offlineStreamKeys,
        )
    }
