package com.zalleto.karuta.playback.sdk

interface PlaybackAuthenticate {
    fun isLogin(): Boolean
    fun logout()
    /**
     * Logs in with the app's token. Returns a task handle; success or failure arrives through the
     * callback.
     */
    fun login(token: String, callbacks: PlaybackCallback): PlaybackTask
}
