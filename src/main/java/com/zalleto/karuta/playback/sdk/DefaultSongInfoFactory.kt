package com.zalleto.karuta.playback.sdk

/**
 * Each call builds a fresh placeholder track: empty strings, zero numbers, false, and null
 * sources.
 */
object DefaultSongInfoFactory : () -> Track2 {
    override fun invoke(): Track2 {
        return Track2(
            "",
            Track2.Metadata("", "", "", "", "", "", 0L, false, "", 0, "", "", ""),
            Track2.Source2(null, null, null)
        )
    }
}
