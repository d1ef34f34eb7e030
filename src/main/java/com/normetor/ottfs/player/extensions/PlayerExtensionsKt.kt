package com.normetor.ottfs.player.extensions

import com.google.android.exoplayer.C
import com.google.android.exoplayer.SimpleExoPlayer
import com.google.android.exoplayer.audio.AudioAttributes

internal fun SimpleExoPlayer.setAudioAttributes() {
    // Passing true makes the player handle audio focus itself.
    setAudioAttributes(
        AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build(),
        true
    )
}
