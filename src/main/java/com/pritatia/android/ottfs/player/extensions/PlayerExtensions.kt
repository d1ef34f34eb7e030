/*
 * Sets media usage and movie content type on the player; passing true lets the player manage audio
 * focus itself.
 */
package com.pritatia.android.ottfs.player.extensions

import com.google.android.exoplayer.C
import com.google.android.exoplayer.SimpleExoPlayer
import com.google.android.exoplayer.audio.AudioAttributes

internal fun SimpleExoPlayer.setAudioAttributes() {
    val audioAttributes = com.google.android.exoplayer.audio.AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()
    setAudioAttributes(audioAttributes, true)
}
