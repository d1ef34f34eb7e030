package com.zalleto.karuta.playback.sdk

interface PlaybackAuthenticate {
    fun authenticate()
    fun isAuthenticated() : Boolean
    /**
     * Returns a task handle; success or failure arrives through the callback.
     */
    fun requestPlayTask(playlistId: String, callback: PlaybackCallback): PlaybackTask
}
