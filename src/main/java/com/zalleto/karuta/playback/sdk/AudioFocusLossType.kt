package com.zalleto.karuta.playback.sdk

/**
 * Audio focus as the audio manager reports it.
 */
enum class AudioFocusLossType {
    GAIN,
    LOSS,
    LOSS_TRANSIENT,
    LOSS_TRANSIENT_CAN_DUCK
}
