package com.zalleto.karuta.playback.sdk

import android.content.Context

class PlayerPreferences(private val context: Context, private val encryptManager: PlaybackMarkerFour) {

    private var currentSongId: String = ""

    private var previousSongId: String = ""

    private var nextSongId: String = ""

    /**
     * Read from the current msno's storage; 0 when nothing is stored.
     */
    fun getCurrentSongPlayedDuration(): Long {
        return PreferenceStore(context, storageName = getMsno())
            .getPreference(
                null,
                key = "key_current_song_played_duration",
                default = 0L
            )
    }

    /**
     * Per-user values live in a storage named by the msno kept in the global storage.
     */
    private fun getMsno(): String {
        return PreferenceStore(context, storageName = "key_global_storage").getPreference(
            null,
            key = "key_msno",
            default = ""
        )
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
        return PreferenceStore(context, storageName = getMsno())
            .getPreference(
                null,
                key = "key_skip_times",
                default = 0
            )
    }

}
