/*
 * Holds the playback dependencies and the playlist detail repository together for injection.
 */
package com.zalleto.karuta.playback.sdk

class PlaylistDataSources(
    val authenticationLocalDataSource: PlaybackDependencies,
    val playlistDetailRemoteDataSource: PlaylistDetailRepository
) {

}
