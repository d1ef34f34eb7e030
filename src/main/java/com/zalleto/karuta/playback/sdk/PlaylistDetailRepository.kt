package com.zalleto.karuta.playback.sdk

/**
 * Holds the PlaylistApi, exposed as playlistDetailApi.
 */
class PlaylistDetailRepository(val playlistDetailApi: PlaylistApi) {
}
