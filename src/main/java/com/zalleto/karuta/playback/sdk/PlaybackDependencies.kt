package com.zalleto.karuta.playback.sdk

/**
 * Groups the preferences and logger that PlaybackAuthenticateImpl takes as one argument.
 */
internal class PlaybackDependencies(
    val localData: PlayerPreferences, val logger: KarutaLogger
)
