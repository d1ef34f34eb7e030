/*
 * Declares callbacks a Cast player reports to: session start and end, connection, incoming
 * messages, metadata, player state, playback completion and queue item changes.
 */
package com.normetor.player.playback.cast.player.listener

import com.normetor.player.playback.cast.player.data.CastMetaData
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaQueueItem

interface CastEventListener {
    fun onSessionStarted(device: CastDevice, host: String, echoHost: String)
    fun onSessionEnded()
    fun onConnected()
    fun onMessageReceived(message: String)
    fun onMetadataChanged(metaData: CastMetaData)
    fun onPlayerStateChanged(playerState: Int)
    fun onPlaybackCompleted()
    fun onQueueItemChanged(queueItem: MediaQueueItem)
}
