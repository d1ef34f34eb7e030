/*
 * Requests one playlist's details using session parameters built from sid, with is_preview added
 * as "1".
 */
package com.zalleto.karuta.playback.sdk

fun PlaylistDataSources.playlistFetchFlow(sid: String, playlistId: String) =
    playlistDetailRemoteDataSource.playlistDetailApi.fetchPlaylist(playlistId, RequestParamsFactory.buildSessionParams(sid).apply {
        put("is_preview", "1")
    })
