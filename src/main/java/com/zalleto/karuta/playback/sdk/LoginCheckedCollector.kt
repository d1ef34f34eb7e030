/*
 * Acts as a flow body that refuses to run unless logged in. It then runs, on the main dispatcher,
 * first the ad playback guard and then the playlist playback job, with forceRefresh passed as
 * autoPlay, and finally emits one Unit.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class LoginCheckedCollector(
    private val isLoggedIn: Boolean,
    private val playbackSession: PlaylistDetailInteractor,
    private val playbackRequest: Playlist,
    private val forceRefresh: Boolean
) :
    suspend (kotlinx.coroutines.flow.FlowCollector<kotlin.Unit>) -> kotlin.Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) {
        if (!isLoggedIn) {
            // Error code 102 is thrown before any player work, so a logged-out caller's flow emits
            // nothing.
            throw PlaybackException(102, "Cause not login yet.", null)
        }
        withContext(Dispatchers.Main) {
            AdPlaybackGuard(
                playerStore = playbackSession.playerManager
            ).run()
        }
        withContext(Dispatchers.Main) {
            PlaylistPlaybackJob(
                controller = playbackSession.playerManager,
                playlist = playbackRequest,
                autoPlay = forceRefresh
            ).invoke()
        }
        collector.emit(Unit)
    }
}
