package com.zalleto.karuta.playback.sdk

/**
 * All four collaborators come in through the constructor; none is created here.
 */
class PlaylistDetailInteractor(
    val playlistDetailRepository: PlaylistRepository,
    val loginRepository: LoginRepository,
    val playerManager: PlaybackManager,
    val callbackManager: EventCallbackManager,
) : PlaylistUseCase
