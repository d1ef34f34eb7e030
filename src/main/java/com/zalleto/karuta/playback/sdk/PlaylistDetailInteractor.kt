package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat

/**
 * The play use case: it loads a playlist for a logged-in user and hands it to the player. All
 * four collaborators come in through the constructor; none is created here.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PlaylistDetailInteractor(
    val playlistDetailRepository: PlaylistDataSources,
    val loginRepository: AuthStateChecker,
    val playerManager: PlayerManager,
    val callbackManager: EventCallbackManager,
) : PlayUseCase {

    val repository: AuthStateChecker
        get() = loginRepository

    /**
     * The playlist of the id, for a logged-in user; failures become PlaybackException codes
     * 600 to 602.
     */
    override fun playPlaylistById(playlistId: String): Flow<Playlist> =
        loginRepository.isLoggedIn()
            .flatMapConcat { PlaylistFlowLambda2(this, playlistId).invoke(it) }
            .catch { PlaylistErrorMapper(this@PlaylistDetailInteractor, playlistId).invoke(this, it) }

    /**
     * Hands the playlist to the player, which starts it when autoPlay is set.
     */
    override fun playPlaylist(playlist: Playlist, autoPlay: Boolean): Flow<Unit> =
        loginRepository.isLoggedIn()
            .flatMapConcat { PlaylistPlaybackFlow(this, playlist, autoPlay).invoke(it) }
}
