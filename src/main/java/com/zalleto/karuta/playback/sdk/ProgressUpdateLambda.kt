/*
 * Copies a TrackProgress onto the player detail view as bar values and formatted time text.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class ProgressUpdateLambda(private val activity: PlayerDetailActivity) {
    operator fun invoke(progress: TrackProgress): Unit {
        activity.binding.playerDetailView.apply {
            // Integer division by 1000 scales the bar values down and drops the remainder, so
            // 125900 gives 125. The text fields get the unscaled values.
            setProgressMax((progress.duration / 1000).toInt())
            setCurrentProgress((progress.currentProgress / 1000).toInt())
            setBufferProgress((progress.bufferProgress / 1000).toInt())
            setCurrentPlayingPosition(TimeFormat.formatDuration(progress.currentProgress))
            setSongTotalLength(TimeFormat.formatDuration(progress.duration))
        }
    }
}
