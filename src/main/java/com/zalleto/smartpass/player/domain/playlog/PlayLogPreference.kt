package com.zalleto.smartpass.player.domain.playlog

import android.content.Context
import android.content.SharedPreferences

/**
 * The play log's own preferences: the path of the log file being written ("last_log_path").
 */
class PlayLogPreference(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFERENCE_NAME = "bvott_play_log"
    }
}
