/*
 * Builds a new blank TrackSource on each call, with empty text, zero numbers, a false flag and
 * null sources.
 */
package com.zalleto.karuta.playback.sdk

object DefaultSongInfoFactory : () -> TrackSource {
    override fun invoke(): TrackSource {
        return TrackSource(
            "",
            TrackSource.Metadata("", "", "", "", "", "", 0L, false, "", 0, "", "", ""),
            TrackSource.Source(null, null, null)
        )
    }
}
