/*
 * Implements MediaItemInfo by delegating most fields to a NotificationControls built on first use.
 * Four fields can be overridden by PlaybackUIManager values, and the artwork always comes from a
 * bundled image.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.lanretix.android.smartpass.R

/**
 * Media item info that takes overrides from [PlaybackUIManager] where set and
 * otherwise falls back to a lazily created default info.
 */
class DataSourceHolder(
    val context: Context,
    val playbackUIManager: PlaybackUIManager
) : MediaItemInfo {

    /**
     * Created on the first call of any delegated getter, and reused by every later call.
     */
    val infoLazy: Lazy<MediaItemInfo> = lazy { NotificationControls(context) }

    override fun getTitle(): String = infoLazy.value.getTitle()

    override fun getWidth(): Int = infoLazy.value.getWidth()

    override fun getMediaId(): String {
        // When startTitle is non-null it is returned, and the default info is not consulted for
        // this field.
        return playbackUIManager.startTitle ?: infoLazy.value.getMediaId()
    }

    override fun getArtist(): String = infoLazy.value.getArtist()

    override fun getSubtitle(): String = infoLazy.value.getSubtitle()

    override fun getAlbumTitle(): String = infoLazy.value.getAlbumTitle()

    override fun getDescription(): CharSequence {
        return playbackUIManager.endTitle ?: infoLazy.value.getDescription()
    }

    override fun getPosition(): Int = infoLazy.value.getPosition()

    override fun getDurationMs(): Int = infoLazy.value.getDurationMs()

    /**
     * Neither source is used here: the bundled default image is decoded on every call, so each
     * call returns a newly allocated Bitmap.
     */
    override fun getArtwork(): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources,
            R.drawable.img_default_song_1000
        )
    }

    override fun getTrackNumber(): Int = infoLazy.value.getTrackNumber()

    override fun getUrl(): String = infoLazy.value.getUrl()

    override fun getIndex(): Int = infoLazy.value.getIndex()

    /**
     * startId backs getTotal and endId backs getHeight. For example, a startId of 5 makes getTotal
     * return 5 whatever the default reports.
     */
    override fun getTotal(): Int = playbackUIManager.startId ?: infoLazy.value.getTotal()

    override fun getHeight(): Int = playbackUIManager.endId ?: infoLazy.value.getHeight()
}
