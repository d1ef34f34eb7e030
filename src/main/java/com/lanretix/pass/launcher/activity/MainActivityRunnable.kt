/*
 * Runs small MainActivity actions selected by kind. Kinds 1 and 2 bracket a drag on the music
 * player, and kind 0 is the callback that MainActivityResultListener hands to
 * DeviceRepositoryHelper.request after login.
 */
package com.lanretix.pass.launcher.activity

import android.widget.Toast
import com.lanretix.android.smartpass.R

class MainActivityRunnable(
    val activity: MainActivity,
    val kind: Int
) : Runnable {
    /**
     * kind selects the action: 1 marks a drag start, 2 ends it, 0 runs and clears pendingTask,
     * and any other value shows a toast.
     */
    override fun run() {
        when (kind) {
            1 -> {
                activity.dragging = true
            }
            2 -> {
                // The player is shown only if a kind 1 run set dragging first; the collapsed state
                // picks showMusicPlayerPicker, otherwise showMusicPlayer. dragging is reset even
                // when it was already false.
                if (activity.dragging) {
                    if (activity.musicPlayerCollapsed) activity.showMusicPlayerPicker()
                    else activity.showMusicPlayer()
                }
                activity.dragging = false
            }
            0 -> {
                // Clearing after running means the task runs at most once; extraFlag is set even
                // when no task was pending.
                activity.pendingTask?.run()
                activity.pendingTask = null
                activity.extraFlag = true
            }
            else -> {
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.music_player_tap_song_list),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
