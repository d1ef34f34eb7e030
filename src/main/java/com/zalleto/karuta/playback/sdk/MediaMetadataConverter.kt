/*
 * Converts an ExoPlayer MediaMetadata into the support library's MediaMetadataCompat. The media id
 * and duration are always written; title, subtitle, album, artist and artwork URI are written only
 * when present. Album art comes from the given bitmap, or else from decoding the embedded artwork
 * bytes. The instance method forwards to the static companion function.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaMetadata

class MediaMetadataConverter(val playbackActionProvider: PlayerManagerHolder) {

    fun createMediaMetadataCompat(
        mediaId: String,
        mediaMetadata: MediaMetadata,
        duration: Long,
        bitmap: Bitmap?
    ): MediaMetadataCompat = toMediaMetadataCompat(mediaId, mediaMetadata, duration, bitmap)
    companion object {

        // @JvmStatic lets Java call this as MediaMetadataConverter.toMediaMetadataCompat without
        // going through Companion.
        @JvmStatic
        fun toMediaMetadataCompat(
            mediaId: String,
            mediaMetadata: MediaMetadata,
            duration: Long,
            bitmap: Bitmap?
        ): MediaMetadataCompat {
            // with(mediaMetadata) brings title, subtitle, albumTitle, artist, artworkUri and
            // artworkData into scope, so the unqualified names below read the source metadata.
            return with(mediaMetadata) {
                MediaMetadataCompat.Builder().apply {
                    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
                    // CharSequence fields are flattened with toString, which drops any text
                    // styling. A null field writes no key at all.
                    title?.let { putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.toString()) }
                    subtitle?.let {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                            it.toString()
                        )
                    }
                    albumTitle?.let {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM,
                            it.toString()
                        )
                    }

                    artist?.let {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ARTIST,
                            it.toString()
                        )
                    }

                    artworkUri?.let {
                        putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            it.toString()
                        )
                    }
                    // A passed bitmap takes priority over artworkData. For example, when both are
                    // present, the embedded bytes are never decoded.
                    if (bitmap != null) {
                        putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                    } else {
                        // Embedded artwork bytes are decoded as the cover; without them no album
                        // art is written.
                        if (artworkData != null) {
                            // decodeByteArray returns null for bytes it cannot decode, and that
                            // null is passed on to putBitmap.
                            val bitmap = artworkData?.let {
                                BitmapFactory.decodeByteArray(
                                    it,
                                    0,
                                    it.size
                                )
                            }
                            putBitmap(
                                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                bitmap
                            )
                        }


                    }
                    putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)


                }.build()
            }
        }
    }

}
