/*
 * Converts a Playback into the player library's source object by copying its DRM settings, live
 * latency window and offline cache data, while the caller supplies the url, start position and
 * autoplay flag. The live values are read at call time, so latency changes made earlier through
 * PlaybackManagerImpl's setters are carried into the source.
 */
package com.normetor.player.playback.internal.common.extension

import com.normetor.ottfs.player.data.BVDrmData
import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.ottfs.player.data.BVLiveSourceConfig
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.player.playback.internal.common.data.Playback

import java.util.Locale

internal fun Playback.toBVPlayerSource(
    url: String,
    startTimeMs: Long?,
    playWhenReady: Boolean,
): BVPlayerSource =
    // The url and startTimeMs arguments override the playback's own values.
    run {
        BVPlayerSource(
            url = url,
            bvDrmData =
                // Match the scheme name case-insensitively, falling back to NONE
                (
                    BVDrmScheme.entries.firstOrNull { it.name == drmScheme.uppercase(Locale.ROOT) }
                        ?: BVDrmScheme.NONE
                ).let {
                    // Only the first offline key set id is passed, converted to a list, and a null
                    // or empty collection gives null. The license header is built anew on each
                    // conversion.
                    BVDrmData(
                        scheme = it,
                        serverUrl = drmLicenseUrl,
                        drmLicenseHeader = drmLicenseStrategy.createLicenseHeader(),
                        customHeaders = drmCustomHeaders,
                        customData = drmCustomData,
                        keySetId = drmOfflineKeySetId?.firstOrNull()?.toList(),
                        forceLevel3 = drmForceLevel3,
                    )
                },
            startPosition = startTimeMs,
            bvLiveSourceConfig =
                ultraLowLiveConfig.run {
                    BVLiveSourceConfig(
                        minLiveOffset = minLiveOffset,
                        targetLiveOffset = targetLiveOffset,
                        maxLiveOffset = maxLiveOffset,
                        minPlaybackSpeed = minPlaybackSpeed,
                        maxPlaybackSpeed = maxPlaybackSpeed,
                    )
                },
            playWhenReady = playWhenReady,
            offlineCache = offlinePlaybackCache,
            streamKeys = offlineStreamKeys,
        )
    }
