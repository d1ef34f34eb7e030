/*
 * Pairs a PlaybackDependencies and a SongApiHolder as two read-only properties.
 */
package com.zalleto.karuta.playback.sdk

class AuthSongDataSources(
    val authenticationLocalDataSource: PlaybackDependencies,
    val songRemoteDataSource: SongApiHolder
)
