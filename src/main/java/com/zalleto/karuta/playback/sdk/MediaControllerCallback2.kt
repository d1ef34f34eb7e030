/*
 * Media controller callback that logs each metadata or playback-state change through the manager's
 * logger and then calls updateNotification, so the notification is rebuilt after every session
 * change.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

class MediaControllerCallback2(val manager: PlaybackNotificationManager) :MediaControllerCompat.Callback() {

    /**
     * Metadata may be null; the log line then shows "null".
     */
    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        manager.logger.logInfo("MediaNotificationManager", "Metadata changed: ${metadata?.description}")
        manager.updateNotification()
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        manager.logger.logInfo("MediaNotificationManager", "PlaybackState changed $state")
        manager.updateNotification()
    }
}
