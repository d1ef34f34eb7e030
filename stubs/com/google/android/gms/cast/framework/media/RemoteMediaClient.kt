// Stand-in for Google Cast (play-services-cast-framework, not served): the client of the receiver's
// media player. It keeps what it was asked to load and seek and tells its callbacks.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import org.json.JSONObject

class RemoteMediaClient {
    open class Callback {
        open fun onStatusUpdated() {}
        open fun onMediaError(mediaError: MediaError) {}
    }

    private val callbacks = ArrayList<Callback>()

    val mediaQueue = MediaQueue()
    var mediaInfo: MediaInfo? = null
        private set
    var playerState: Int = MediaStatus.PLAYER_STATE_IDLE
        private set
    var approximateStreamPosition: Long = 0L
        private set

    val currentItem: MediaQueueItem?
        get() = mediaQueue.items.firstOrNull { it.media === mediaInfo }

    fun registerCallback(callback: Callback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun unregisterCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /**
     * Sets the state and calls onStatusUpdated at once, and returns nothing, unlike Cast, which
     * sends a load request to the receiver, returns a PendingResult, and gets the new status
     * later.
     */
    fun load(mediaInfo: MediaInfo, options: MediaLoadOptions) {
        this.mediaInfo = mediaInfo
        mediaQueue.items.clear()
        mediaQueue.items.add(MediaQueueItem(mediaInfo))
        approximateStreamPosition = options.playPosition
        playerState = if (options.autoplay) MediaStatus.PLAYER_STATE_PLAYING else MediaStatus.PLAYER_STATE_PAUSED
        notifyStatus()
    }

    fun seek(options: MediaSeekOptions) {
        approximateStreamPosition = options.position
        notifyStatus()
    }

    /**
     * customData is ignored here; Cast sends it to the receiver with the request.
     */
    fun queueNext(customData: JSONObject?) = moveInQueue(1)

    fun queuePrev(customData: JSONObject?) = moveInQueue(-1)

    private fun moveInQueue(step: Int) {
        val index = mediaQueue.items.indexOf(currentItem) + step
        mediaQueue.items.getOrNull(index)?.let {
            mediaInfo = it.media
            approximateStreamPosition = 0L
            notifyStatus()
        }
    }

    private fun notifyStatus() {
        callbacks.toList().forEach { it.onStatusUpdated() }
    }
}
