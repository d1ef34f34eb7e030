package com.zalleto.karuta.playback.sdk

import android.content.Context

class PlayerPreferences(val context: Context, private val encryptManager: PlaybackMarkerFour) {

    var currentSongId: String = ""

    var previousSongId: String = ""

    var nextSongId: String = ""

    /**
     * The session id of the current login, kept in memory; the stored copy (key_sid of the global
     * storage) is read when this is empty.
     */
    @Volatile
    var sid: String = ""

    /**
     * The licence content key of the current login.
     */
    @Volatile
    var serviceKey: String = ""

    /**
     * The cipher of the stored session values.
     */
    val encryptor: PlaybackMarkerFour
        get() = encryptManager

    /**
     * The member number of the logged-in user (kept in the global storage); it also names the
     * user's own storage.
     */
    val msno: String
        get() = PreferenceStore(context, "key_global_storage").getPreference(
            null,
            key = "key_msno",
            defaultValue = ""
        ) as String

    val playedDuration: Long
        get() = getCurrentSongPlayedDuration()

    /**
     * 0 when no skip count is stored for the current msno.
     */
    val skipTimes: Int
        get() = PreferenceStore(context, msno)
            .getPreference(
                null,
                key = "key_skip_times",
                defaultValue = 0
            ) as Int

    fun getSessionId(): String {
        if (sid.isNotEmpty()) return sid
        return PreferenceStore(context, "key_global_storage")
            .getPreference(encryptor, "key_sid", "") as String
    }

    /**
     * Read from the current msno's storage; 0 when nothing is stored.
     */
    fun getCurrentSongPlayedDuration(): Long {
        return PreferenceStore(context, msno)
            .getPreference(
                null,
                key = "key_current_song_played_duration",
                defaultValue = 0L
            ) as Long
    }

    fun getCurrentSong(): String {
        synchronized(this.currentSongId) {
            return this.currentSongId
        }
    }


}
