/*
 * Handles the two buttons of the music auto-play setting dialog: case 0 opens the setting screen,
 * and every other case starts the playlist directly.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import androidx.core.view.isGone
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity

class PlaylistDialogAction(
    val activity: MainActivity,
    val playlistId: String,
    val caseIndex: Int,
) : () -> Unit {

    /**
     * Both branches log the tap with the button label and mark the dialog as shown, so it is not
     * offered again, before they hide the dialog view.
     */
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                val screenName = activity.currentScreenName
                val label = activity.getString(R.string.music_auto_play_setting_dialog_positive_button)
                // The tap is not logged when there is no current screen name.
                if (screenName != null) {
                    MainActivity.Analytics.firebaseEvent(activity).musicAutoPlaySetting
                        .onDialogTap(screenName, label)
                }
                activity.appPrefs.setMusicAutoPlaySettingDialogShown()
                // The playlist id is stored as pending before the setting screen opens, so it can
                // be picked up after that screen returns.
                activity.playlistRepository.setPendingPlaylistId(playlistId)
                val intent = Intent(activity, MusicAutoPlaySettingActivity::class.java)
                activity.musicAutoPlaySettingLauncher.launch(intent)
                activity.musicAutoPlaySettingDialogView.isGone = true
            }
            else -> {
                val screenName = activity.currentScreenName
                val label = activity.getString(R.string.music_auto_play_setting_dialog_negative_button)
                if (screenName != null) {
                    MainActivity.Analytics.firebaseEvent(activity).musicAutoPlaySetting
                        .onDialogTap(screenName, label)
                }
                activity.appPrefs.setMusicAutoPlaySettingDialogShown()
                // The decline branch starts the playlist at once, without storing a pending id.
                activity.playlistRepository.startPlaylist(playlistId, null, true)
                activity.musicAutoPlaySettingDialogView.isGone = true
            }
        }
    }
}
