/*
 * Supplies fixed MediaItemInfo values taken from the app's resources instead of from a real track.
 * The String getters return localized playback-control description strings. Most Int getters
 * return drawable resource ids, not counts, sizes or times. getMediaId and getDescription both
 * return "playback".
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.lanretix.android.smartpass.R

/**
 * Default implementation of MediaItemInfo
 */
class NotificationControls(
    val context: Context
) : MediaItemInfo {
    /**
     * Returns the pause-control description string, not an address.
     */
    override fun getUrl(): String = context.getString(R.string.default_controls_pause_description)
    override fun getTotal(): Int = R.drawable.ic_default_notification
    override fun getWidth(): Int = R.drawable.ic_exo_stop
    /**
     * This is the only Int getter that returns a literal rather than a resource id.
     */
    override fun getHeight(): Int = 55688
    override fun getTitle(): String = context.getString(R.string.default_controls_play_description)
    override fun getSubtitle(): String = context.getString(R.string.default_controls_stop_description)
    override fun getArtist(): String = context.getString(R.string.default_controls_previous_description)
    /**
     * Decodes a new Bitmap from the default art drawable on every call; nothing is cached.
     */
    override fun getArtwork(): Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.img_default_art)
    override fun getMediaId(): String = "playback"
    override fun getAlbumTitle(): String = context.getString(R.string.default_controls_next_description)
    override fun getIndex(): Int = R.drawable.ic_exo_play
    override fun getTrackNumber(): Int = R.drawable.ic_exo_pause
    override fun getDescription(): CharSequence = "playback"
    override fun getDurationMs(): Int = R.drawable.ic_exo_next
    override fun getPosition(): Int = R.drawable.ic_exo_previous

}
