/*
 * Turns each status update from the current remote media client into listener events. The player
 * state is reported on every update. Item-change and completion events fire only when an item
 * appears or disappears. When the media info carries custom data, it is parsed into a CastMetaData
 * with optional Widevine DRM, images, title and background image, and that is sent only when it
 * differs from the last one sent. The fields hasCurrentItem and lastMetadata hold state between
 * updates.
 */
package com.normetor.player.playback.cast.internal.listener

import com.normetor.player.playback.cast.player.CaaS
import com.normetor.player.playback.cast.player.data.CastImage
import com.normetor.player.playback.cast.player.data.CastMetaData
import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.data.MediaConfig
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class CaaSRemoteClientCallback(private val eventListener: CastEventListener?): RemoteMediaClient.Callback() {

    /**
     * Edge flag: for item presence going none, item, item, none, onQueueItemChanged fires once on
     * the first item and onPlaybackCompleted fires once when it goes away; repeated updates in
     * between fire neither.
     */
    private var hasCurrentItem = false
    private var lastMetadata: CastMetaData? = null
    private val gson = Gson()

    override fun onStatusUpdated() {
        CaaS.getCurrentRemoteClient()?.apply {
            val state = playerState
            eventListener?.onPlayerStateChanged(state)
            if (currentItem != null && hasCurrentItem.not()) {
                hasCurrentItem = true
                currentItem?.let { eventListener?.onQueueItemChanged(it) }
            } else if (currentItem == null && hasCurrentItem) {
                hasCurrentItem = false
                eventListener?.onPlaybackCompleted()
            }
            CaaS.getCurrentRemoteClient()?.mediaInfo?.customData?.let {
                // Only the keys are logged, the values may hold DRM credentials
                KKLog.logInfo(LOG_TAG, "Custom data keys: ${it.names()}")
                try {
                    // TypeToken keeps the Map<String, String> type at runtime, so Gson can parse
                    // the JSON string stored under drm.headers into a header map.
                    val listType = object : TypeToken<Map<String, String>>() {}.type
                    val widevine = if (it.has("drm")) {
                        val drmInfo = it.getJSONObject("drm")
                        MediaConfig.DrmInfo.Widevine(
                            licenseUrl = drmInfo.getString("licenseUrl"),
                            headers = gson.fromJson(drmInfo.getString("headers"), listType),
                            forceLevel3 = false
                        )
                    } else {
                        null
                    }
                    // Width and height become strings; if the media has no metadata, the null
                    // result turns into an empty list below.
                    val imageList = CaaS.getCurrentRemoteClient()?.mediaInfo?.metadata?.images
                        ?.map { image ->
                            CastImage(
                                image.url.toString(),
                                image.width.toString(),
                                image.height.toString()
                            )
                        }
                    // Metadata is built only when the media info has a contentId; a missing title
                    // or background image becomes an empty string.
                    CaaS.getCurrentRemoteClient()?.mediaInfo?.contentId?.let { contentId ->
                        val metadata = CastMetaData(
                            contentId = contentId,
                            drmInfo = widevine,
                            title = CaaS.getCurrentRemoteClient()?.mediaInfo?.metadata?.getString(
                                MediaMetadata.KEY_TITLE
                            ) ?: "",
                            castImages = imageList ?: emptyList(),
                            backgroundImage = if (it.has("backgroundImage")) it.getString("backgroundImage") else ""
                        )
                        if (lastMetadata != metadata) {
                            lastMetadata = metadata
                            eventListener?.onMetadataChanged(metadata)
                        }
                    }
                } catch (exception: Exception) {
                    // Any parse failure, such as a missing licenseUrl or malformed headers, skips
                    // the metadata for this update; the state and item events above have already
                    // been sent.
                    exception.printStackTrace()
                }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "PaaS"
    }
}
