/*
 * Controls the player UI. It attaches or clears a mini player, shows, hides or dismisses the UI,
 * and opens the full player on an Activity, either as a task that loads a playlist or directly.
 */
package com.zalleto.karuta.playback.sdk

import android.app.Activity

import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer

interface PlaybackUI {

    fun setMiniPlayer(miniPlayer: PlaybackMiniPlayer?)
    fun show()
    fun hide()
    fun createFullPlayerTask(
        activity: Activity,
        playlistId: String,
        shuffle: Boolean,
        autoPlay: Boolean,
        callback: PlaybackCallback
    ): PlaybackTask

    fun openFullScreenPlayer(
        activity: Activity
    )

    fun dismiss()
}
