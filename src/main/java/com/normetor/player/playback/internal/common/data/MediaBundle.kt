package com.normetor.player.playback.internal.common.data

import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.player.playback.internal.common.api.data.Drm
import com.normetor.player.playback.internal.common.api.data.Manifest
import com.normetor.player.playback.player.common.data.Content
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.upstream.cache.Cache

/**
 * Online and downloaded sources both convert to the single Playback model.
 */
internal sealed interface MediaBundle {
    fun toPlayback(): Playback

    data class OnlineMediaBundle(
        val drm: Drm,
        val content: Content,
        val manifest: Manifest,
        val mediaSourceTypeList: ArrayList<MediaSourceItem>,
        val thumbnailSeekingUrl: String?,
        val pseConfig: Boolean,
        val d3Config: Boolean,
    ) : MediaBundle {
        override fun toPlayback(): Playback {
            // Only Live passes d3Config, and it never sets startTimeMs. Offline content sends no
            // resolutions or licenseUrl, and never sets forceLevel3.
            return when (content) {
                is Content.Video -> {
                    Playback(
                        id = content.id,
                        title = content.title,
                        manifestUrl = manifest.url,
                        resolutions = manifest.resolutions,
                        startTimeMs = content.startTimeMs,
                        drmName = drm.name,
                        licenseUrl = drm.url,
                        forceLevel3 = drm.forceLevel3,
                        pseConfig = pseConfig
                    )
                }
                is Content.Live -> {
                    Playback(
                        id = content.id,
                        title = content.title,
                        manifestUrl = manifest.url,
                        resolutions = manifest.resolutions,
                        startTimeMs = null,
                        drmName = drm.name,
                        licenseUrl = drm.url,
                        forceLevel3 = drm.forceLevel3,
                        pseConfig = pseConfig,
                        d3Config = d3Config
                    )
                }
                is Content.Offline -> {
                    Playback(
                        id = content.id,
                        title = content.title,
                        manifestUrl = manifest.url,
                        resolutions = null,
                        startTimeMs = content.startTimeMs,
                        drmName = drm.name,
                        licenseUrl = null,
                        forceLevel3 = false,
                        pseConfig = pseConfig
                    )
                }
            }
        }
    }

    /**
     * Downloaded media: playback uses streamKeys, keySetId and the cache in place of a license
     * URL.
     */
    data class OfflineMediaBundle(
        val content: Content.Offline,
        val manifest: Manifest,
        val streamKeys: List<StreamKey>?,
        val keySetId: List<String>?,
        val playbackSource: Cache?,
        val pseConfig: Boolean = false,
        val forceLevel3: Boolean = false,
    ) : MediaBundle {
        override fun toPlayback(): Playback {
            // The DRM name is always Widevine, and licenseUrl, id and startTimeMs are always null
            // for downloaded media.
            return Playback(
                id = null, title = content.title, manifestUrl = manifest.url, resolutions = null,
                startTimeMs = null, drmName = BVDrmScheme.WIDEVINE.name, licenseUrl = null, forceLevel3 = forceLevel3,
                streamKeys = streamKeys, keySetId = keySetId, playbackSource = playbackSource, pseConfig = false
            )
        }
    }
}
