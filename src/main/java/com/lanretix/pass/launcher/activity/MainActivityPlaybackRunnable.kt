/*
 * Runs one of two MainActivity actions chosen by kind: kind 0 treats payload as a Uri, marks the
 * launch as from Smps in appPrefs and passes the Uri to handleSmpsAppUri. Any other kind reports a
 * playback failure in a long toast.
 */
package com.lanretix.pass.launcher.activity

import android.net.Uri
import android.widget.Toast
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.PlaybackException

class MainActivityPlaybackRunnable(
    val activity: MainActivity,
    val payload: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val uri = payload as Uri
                try {
                    // The flag is set before the call, so it stays true even when handleSmpsAppUri
                    // throws the ignored IllegalStateException.
                    activity.appPrefs.isLaunchedFromSmps = true
                    activity.handleSmpsAppUri(uri)
                } catch (e: IllegalStateException) {
                    // 処理できない状態の場合は無視する
                }
            }
            else -> {
                // Shuffle is turned off only while music is playing.
                if (activity.musicManager.isPlaying) {
                    activity.musicManager.setShuffleEnabled(false)
                }
                // 再生失敗をエラーコード付きで通知する
                val errorCode = (payload as PlaybackException?)?.d ?: 0
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.music_player_callback_failed, errorCode),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
