/*
 * Handles the end of a track. For SONG tracks it adds the end position to the current song's
 * stored played duration and saves a metering log. It then sends an Amplitude play event if the
 * pending listener data matches this track, and it always dispatches a PlaySppMusicEvent. The
 * listener data is cleared whether or not it was sent.
 */
package com.zalleto.karuta.playback.sdk

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class MeteringTrackEndHandler(
	private val playbackState: TrackSource,
	private val session: PlayerManager,
	private val currentPosition: Long,
	private val meteringHandler: PlayerManagerListener,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val totalMr = currentPosition
		val sm = session
		val track = playbackState

		// Là Audio thì mới ghi Log
		if (track.metadata.trackType == "SONG") {
			// Negative positions count as 0, so the stored total never drops: a stored 30000 plus
			// a position of -5 still stores 30000.
			val positionMs = totalMr.coerceAtLeast(0)
			// Add this track's position to the stored played duration of the current song
			val localData = (sm.playedDurationRepository as AdRepositoryImpl).adLocalDataSource.localData
			val total = localData.playedDuration + positionMs
			PreferenceStore(localData.context, localData.msno)
				.putPreference(null, "key_current_song_played_duration", total)
			val playbackPosition = localData.playedDuration
			sm.logger.info(
				"PlayerManager",
				"onTrackEnd -> currentPosition = $totalMr, playedDuration = $playbackPosition"
			)

			// Nếu không timer, sẽ không tạo log
			when {
				// The metering log is skipped for a zero or negative position, but the played
				// duration above has already been updated.
				totalMr <= 0 -> sm.logger.info(
					"PlayerManager",
					"Skip save metering log, cause currentPosition <= 0"
				)

				else -> {
					(sm.meteringLogRepository as MeteringLogRepositoryImpl).meteringLogLocalDataSource
						.saveMeteringLog(1, positionMs)
				}
			}
		}


		//Send amplitude log updated to datatracker
		sm.listener?.let {
			// Listener data for a different content id is not sent, but it is still cleared below.
			if (it.contentId != track.id) return@let

			// Play time is sent as whole seconds, truncated: 90500 ms becomes "90", and a negative
			// position becomes "0".
			sm.dataTrackerManager.dispatch(
				AmplitudePlayEvent(
					it.contentName,
					it.contentId,
					it.contentType,
					it.playType,
					it.artistName,
					it.artistId,
					it.albumName,
					it.albumId,
					it.playlistName,
					it.playlistId,
					it.playlistType,
					it.orderInPlaylist,
					it.playBehavior,
					it.moduleName,
					it.firstPlayTime,
					it.playAt,
					TimeUnit.MILLISECONDS.toSeconds(totalMr.coerceAtLeast(0)).toString(),
					it.audioLength,
					it.isrc,
					it.seedSongId,
					it.seedSongName,
					it.isAutoPlay,
					it.playMode,
					it.repeatMode,
				)
			)
		}
		sm.listener = null

		// The playlist name and id fall back to empty strings when no player service is attached.
		meteringHandler.manager.dataTrackerManager.dispatch(
			PlaySppMusicEvent(
				track.id,
				track.metadata.name,
				track.metadata.artist,
				track.metadata.artistId,
				playlistName = meteringHandler.manager.playerService?.playlistName ?: "",
				playlistId = meteringHandler.manager.playerService?.playlistId ?: ""
			)
		)
	}
}
