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
     * The member number of the logged-in user; it also names the user's own storage.
     */
    val msno: String
        get() = getMsno()

    val playedDuration: Long
        get() = getCurrentSongPlayedDuration()

    val skipTimes: Int
        get() = getSkipTimes()

    fun getSessionId(): String {
        if (sid.isNotEmpty()) return sid
        return PreferenceStore(context, "key_global_storage")
            .getPreference(encryptor, "key_sid", "") as String
    }

    fun getSid(): String = getSessionId()

    /**
     * Read from the current msno's storage; 0 when nothing is stored.
     */
    fun getCurrentSongPlayedDuration(): Long {
        return PreferenceStore(context, getMsno())
            .getPreference(
                null,
                key = "key_current_song_played_duration",
                defaultValue = 0L
            ) as Long
    }

    /**
     * Per-user values live in a storage named by the msno kept in the global storage.
     */
    fun getMsno(): String {
        return PreferenceStore(context, "key_global_storage").getPreference(
            null,
            key = "key_msno",
            defaultValue = ""
        ) as String
    }

    fun getCurrentSong(): String {
        synchronized(this.currentSongId) {
            return this.currentSongId
        }
    }

    /**
     * 0 when no skip count is stored for the current msno.
     */
    fun getSkipTimes(): Int {
        return PreferenceStore(context, getMsno())
            .getPreference(
                null,
                key = "key_skip_times",
                defaultValue = 0
            ) as Int
    }

}
