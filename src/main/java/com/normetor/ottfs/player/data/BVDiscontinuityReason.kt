package com.normetor.ottfs.player.data

import com.google.android.exoplayer2.Player

/**
 * Why the playback position jumped (ExoPlayer's Player.DISCONTINUITY_REASON_* values).
 */
enum class BVDiscontinuityReason {
    PERIOD_TRANSITION,
    SEEK,
    SEEK_ADJUSTMENT,
    AD_INSERTION,
    INTERNAL,
}

/**
 * A reason ExoPlayer adds later than these maps to INTERNAL.
 */
internal fun Int.toBVDiscontinuityReason() =
    when (this) {
        Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> BVDiscontinuityReason.PERIOD_TRANSITION
        Player.DISCONTINUITY_REASON_SEEK -> BVDiscontinuityReason.SEEK
        Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> BVDiscontinuityReason.SEEK_ADJUSTMENT
        Player.DISCONTINUITY_REASON_SKIP -> BVDiscontinuityReason.AD_INSERTION
        else -> BVDiscontinuityReason.INTERNAL
    }
