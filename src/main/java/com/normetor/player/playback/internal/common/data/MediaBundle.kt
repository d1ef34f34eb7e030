/*
 * Describes a playable item that comes either from online metadata or from downloaded storage, and
 * converts each kind into common Playback parameters through toPlayback. The online bundle picks
 * fields according to the content kind. The offline bundle always uses Widevine and supplies the
 * stored stream keys, license key set ids and the cache to read from.
 */
package com.normetor.player.playback.internal.common.data

import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.player.playback.internal.common.api.data.Drm
import com.normetor.player.playback.internal.common.api.data.Manifest
import com.normetor.player.playback.player.common.data.Content
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.upstream.cache.Cache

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
        /**
         * Video keeps its start position. Live starts with no start time and is the only case that
         * passes the D3 flag. Offline content passes neither resolutions, nor a license URL, nor
         * forced level 3.
         */
        override fun toPlayback(): Playback {
            return when (content) {
                is Content.Video -> {
                    Playback(
                        contentId = content.id,
                        title = content.title,
                        url = manifest.url,
                        resolutions = manifest.resolutions,
                        startTimeMs = content.startTimeMs,
                        drmScheme = drm.name,
                        drmLicenseUrl = drm.url,
                        drmForceLevel3 = drm.forceLevel3,
                        enablePSE = pseConfig
                    )
                }
                is Content.Live -> {
                    Playback(
                        contentId = content.id,
                        title = content.title,
                        url = manifest.url,
                        resolutions = manifest.resolutions,
                        startTimeMs = null,
                        drmScheme = drm.name,
                        drmLicenseUrl = drm.url,
                        drmForceLevel3 = drm.forceLevel3,
                        enablePSE = pseConfig,
                        enableD3 = d3Config
                    )
                }
                is Content.Offline -> {
                    Playback(
                        contentId = content.id,
                        title = content.title,
                        url = manifest.url,
                        startTimeMs = content.startTimeMs,
                        drmScheme = drm.name,
                        enablePSE = pseConfig
                    )
                }
            }
        }
    }

    data class OfflineMediaBundle(
        val content: Content.Offline,
        val manifest: Manifest,
        val streamKeys: List<StreamKey>?,
        val keySetId: List<String>?,
        val playbackSource: Cache?,
        val pseConfig: Boolean = false,
        val forceLevel3: Boolean = false,
    ) : MediaBundle {
        /**
         * No content id or license URL is passed here; only the stored stream keys, key set ids
         * and cache are supplied.
         */
        override fun toPlayback(): Playback {
            return Playback(
                title = content.title, url = manifest.url,
                startTimeMs = null, drmScheme = BVDrmScheme.WIDEVINE.name, drmForceLevel3 = forceLevel3,
                offlineStreamKeys = streamKeys,
                drmOfflineKeySetId = keySetId?.map { android.util.Base64.decode(it, android.util.Base64.NO_WRAP) },
                offlinePlaybackCache = playbackSource, enablePSE = pseConfig
            )
        }
    }
}
