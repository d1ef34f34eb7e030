package com.zalleto.karuta.playback.sdk;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Plays playlists: loads one by its id, and hands one to the player.
 */
public interface PlayUseCase {
    Flow<Playlist> playPlaylistById(String playlistId);

    Flow<Unit> playPlaylist(Playlist playlist, boolean autoPlay);
}
