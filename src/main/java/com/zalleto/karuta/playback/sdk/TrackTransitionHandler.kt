package com.zalleto.karuta.playback.sdk

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Song tracks start a metering record and ad tracks reset the stored played duration. Any other
 * type does neither. Every type then replaces playerManager.listener with a play event for this
 * track.
 */
internal fun trackTransitionHandler(playbackState: TrackSource, playerManager: PlayerManager) {
    if (playbackState.metadata.type != "AD" && playbackState.metadata.type != "LOCAL_AD") {
        if (playbackState.metadata.type == "SONG") {
            playerManager.logger.info("PlayerManager", "onTrackTransition -> recordTempMeteringLog")
            val trackId = playbackState.id
            val trackLength = playbackState.metadata.duration
            val localDataSource = (playerManager.meteringLogRepository as MeteringLogRepositoryImpl).localDataSource
            localDataSource.logger.debug(
                "MeteringLogLocalDataSource",
                "recordTempMeteringLog => trackId = $trackId, trackLength = $trackLength"
            )
            val currentTimeMillis = System.currentTimeMillis()
            // This overwrites any pending temp log. The start time is the moment of transition,
            // not when playback actually begins.
            localDataSource.tempMeteringLog = TempMeteringLog(
                trackId,
                currentTimeMillis,
                "android" + Build.VERSION.RELEASE,
                "android" + Build.VERSION.RELEASE,
                trackLength,
                localDataSource.localData.msno
            )
        }
    } else {
        val logger = playerManager.logger
        logger.info("PlayerManager", "onTrackTransition -> resetPlayedDuration")
        val localData = (playerManager.advertisementRepository as AdvertisementRepositoryImpl).localDataSource.localData
        // Storing 0 rather than removing the key means later reads get 0 for an ad, not their own
        // default.
        PreferenceStore(localData.context, localData.msno).putPreference(null, "key_current_song_played_duration", 0L)
    }

    val contentName = playbackState.metadata.name
    val contentId = playbackState.id
    val artist = playbackState.metadata.artist
    val artistId = playbackState.metadata.artistId
    val album = playbackState.metadata.album
    val albumId = playbackState.metadata.albumId
    // Milliseconds are truncated to whole seconds, e.g. 215900 ms becomes "215".
    val audioLength = TimeUnit.MILLISECONDS.toSeconds(playbackState.metadata.duration).toString()
    val requestId = playbackState.metadata.requestId
    // With no player service, the playlist id and name are sent as empty strings.
    val playlistId = playerManager.playerService?.playlistId ?: ""
    val playlistName = playerManager.playerService?.playlistName ?: ""
    // Day and month names follow the device locale, so the same instant can format differently on
    // different devices.
    val playAt = System.currentTimeMillis().let { timestamp ->
        SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.getDefault()).format(Date(timestamp))
    }

    playerManager.listener = AmplitudePlayEvent(
        contentName = contentName,
        contentId = contentId,
        contentType = "streaming",
        contentContext = "online",
        content_Artist = artist,
        content_ArtistId = artistId,
        content_Album = album,
        content_AlbumId = albumId,
        content_PlaylistTitle = playlistName,
        content_PlaylistId = playlistId,
        content_ChartTitle = "editorial",
        content_ChartId = "na",
        action = "play all",
        action_Context = "smartpass - sdk",
        chart_SmktNum = "na",
        playAt = playAt,
        displayedAt = "",
        audioLength = audioLength,
        requestId = requestId,
        seedContentName = "na",
        seedContentId = "na",
        adjacentContentName = "na",
        adjacentContentId = "na",
        adjacentContentType = "na"
    )
}
