/*
 * Handles a move to a new track. Songs get a pending metering record, ads reset the stored played
 * duration, and every track then becomes the player's current play event. The song and ad branches
 * cast the player's repositories to their concrete implementations to reach local storage, so any
 * other implementation throws ClassCastException.
 */
package com.zalleto.karuta.playback.sdk

import android.os.Build
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

internal fun trackTransitionHandler(playbackState: TrackSource, playerManager: PlayerManager) {
    // AD and LOCAL_AD take the else branch. Any track type other than these and SONG records
    // nothing here but still builds the play event.
    if (playbackState.metadata.trackType != "AD" && playbackState.metadata.trackType != "LOCAL_AD") {
        if (playbackState.metadata.trackType == "SONG") {
            playerManager.logger.info("PlayerManager", "onTrackTransition -> recordTempMeteringLog")
            val trackId = playbackState.id
            val trackLength = playbackState.metadata.duration
            val meteringLogRepository = playerManager.meteringLogRepository as MeteringLogRepositoryImpl
            val localDataSource = meteringLogRepository.meteringLogLocalDataSource
            localDataSource.logger.debug(
                "MeteringLogLocalDataSource",
                "recordTempMeteringLog => trackId = $trackId, trackLength = $trackLength"
            )
            val currentTimeMillis = System.currentTimeMillis()
            // Replaces any earlier pending record. Both device fields hold the Android release
            // prefixed with "android", and the play time is the current epoch time in
            // milliseconds.
            localDataSource.tempMeteringLog = MeteringLogInfo(
                songId = trackId,
                playDatetime = currentTimeMillis,
                imei = "android" + Build.VERSION.RELEASE,
                imsi = "android" + Build.VERSION.RELEASE,
                songLength = trackLength,
                kkid = meteringLogRepository.authenticationLocalDataSource.localData.msno
            )
        }
    } else {
        val logger = playerManager.logger
        logger.info("PlayerManager", "onTrackTransition -> resetPlayedDuration")
        val localData = (playerManager.advertisementRepository as AdRepositoryImpl).adLocalDataSource.localData
        PreferenceStore(localData.context, localData.msno).putPreference(null, "key_current_song_played_duration", 0L)
    }

    val contentName = playbackState.metadata.name
    val contentId = playbackState.id
    val artist = playbackState.metadata.artist
    val artistId = playbackState.metadata.artistId
    val album = playbackState.metadata.album
    val albumId = playbackState.metadata.albumId
    // The duration in milliseconds is truncated to whole seconds; for example, 215900 ms gives
    // "215".
    val audioLength = TimeUnit.MILLISECONDS.toSeconds(playbackState.metadata.duration).toString()
    val requestId = playbackState.metadata.isrc
    // With no player service, the playlist id and name fall back to empty strings.
    val playlistId = playerManager.playerService?.playlistId ?: ""
    val playlistName = playerManager.playerService?.playlistName ?: ""
    // Formatted with the device's default locale and time zone, so day and month names follow the
    // user's language.
    val playAt = System.currentTimeMillis().let { timestamp ->
        SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.getDefault()).format(Date(timestamp))
    }

    // Most event fields are fixed values. Only the content, artist, album, playlist, play time,
    // audio length and ISRC vary with the track.
    playerManager.listener = AmplitudePlayEvent(
        contentName = contentName,
        contentId = contentId,
        contentType = "streaming",
        playType = "online",
        artistName = artist,
        artistId = artistId,
        albumName = album,
        albumId = albumId,
        playlistName = playlistName,
        playlistId = playlistId,
        playlistType = "editorial",
        orderInPlaylist = "na",
        playBehavior = "play all",
        moduleName = "smartpass - sdk",
        firstPlayTime = "na",
        playAt = playAt,
        playTime = "",
        audioLength = audioLength,
        isrc = requestId,
        seedSongId = "na",
        seedSongName = "na",
        isAutoPlay = "na",
        playMode = "na",
        repeatMode = "na"
    )
}
