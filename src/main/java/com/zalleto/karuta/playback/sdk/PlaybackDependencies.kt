/*
 * Bundles player preferences and a KarutaLogger into one constructor argument resolved from Koin.
 */
package com.zalleto.karuta.playback.sdk

class PlaybackDependencies(
    val localData: PlayerPreferences, val logger: KarutaLogger
)
