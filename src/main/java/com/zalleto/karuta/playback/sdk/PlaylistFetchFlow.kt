package com.zalleto.karuta.playback.sdk

suspend fun PlaylistDataSources.playlistFetchFlow(sid: String, playlistId: String) =
    playlistRemoteDataSource.playlistApi.fetchPlaylistById(playlistId, RequestParamsFactory.buildSessionParams(sid).apply {
        put("is_preview", "1")
    })
