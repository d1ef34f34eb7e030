package com.zalleto.karuta.playback.sdk

/**
 * The player cannot go on without a network; the UI says so.
 */
object ShowPlaylistNotAvailableDialog : PlayerDetailEvent()
