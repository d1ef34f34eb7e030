package com.zalleto.karuta.playback.sdk

/**
 * Action to notify playlist favorite state changes
 */
data class OnPlaylistFavoriteStateChanged(
    val playlistId: String,
    val isFavorite: Boolean
) : BaseAction()
