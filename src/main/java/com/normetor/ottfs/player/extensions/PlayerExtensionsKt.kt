/*
 * Sets media usage and movie content type, passing true so the player handles audio focus itself.
 */
package com.normetor.ottfs.player.extensions

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes

internal fun SimpleExoPlayer.setAudioAttributes() {
    setAudioAttributes(
        AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build(),
        true
    )
}
