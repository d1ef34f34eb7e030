/*
 * Feeds download callbacks for a track into the shared DrmPlayback. Progress updates the buffer
 * percent and buffered position, starts playback once enough bytes exist, and sets the player
 * Ready when the download completes. Failures go to playback.onPlayerError: network error 2001
 * (only before play was requested), no-space error 2005 from onFinish, and range-request error
 * 2006 from onCancel.
 */
package com.zalleto.karuta.playback.sdk

import android.os.Build
import com.google.android.exoplayer2.ExoPlaybackException
import java.io.IOException

class DrmPlaybackListener(
    private val playback: DrmPlayback
) : DownloadCallback() {

    override fun onStart() {
        playback.logger.logInfo("KKDrmPlayback", "load track complete")
        playback.bufferPercent = 100
        // 100 / 100f is 1.0, so the buffered position becomes the full duration.
        playback.bufferedPositionMs = (100 / 100f * playback.getDuration()).toLong()
        playback.setPlaybackState(PlayerState.Ready)
        playback.notifyMetadataChanged()
    }

    override fun onProgress(bytesReceived: Long, totalBytes: Long) {
        playback.logger.logInfo("KKDrmPlayback", "load track onBytesReceived=$bytesReceived, $totalBytes")

        // totalBytes must be non-zero, because Long division by zero throws; 5 MiB received of 10
        // MiB gives 50.
        val percent = (bytesReceived * 100 / totalBytes).toInt()
        // Playback may start once 40% (at least 1 MiB) is buffered; this model waits for the whole file
        val bytesToStart =
            if (Build.MODEL == "HTC_D830x") totalBytes
            else (totalBytes * 0.4).toLong().coerceAtLeast(1048576L).coerceAtMost(totalBytes)

        if (percent != playback.bufferPercent) {
            if (percent % 10 == 0) {
                playback.logger.logInfo("KKDrmPlayback", "load track onBytesReceived: $percent%")
            }
            playback.bufferPercent = percent
            playback.bufferedPositionMs = (percent / 100f * playback.getDuration()).toLong()
        }


        if (!playback.playRequested && bytesReceived >= bytesToStart) {
            playback.trackFilePath?.let { playback.startPlay(it) }
        }

        if (bytesReceived == totalBytes) {
            playback.setPlaybackState(PlayerState.Ready)
        }
    }

    override fun onError(throwable: Throwable) {
        // Once playback has been requested, download errors are dropped without reporting.
        if (playback.playRequested) return

        playback.logger.logInfo("KKDrmPlayback", "onNetworkError")
        playback.onPlayerError(
            ExoPlaybackException.createForSource(IOException("Network Error (2001)", throwable))
        )
    }

    override fun onFinish() {

        playback.logger.logInfo("KKDrmPlayback", "onNoSpaceError")
        playback.onPlayerError(
            ExoPlaybackException.createForSource(IOException("No Space Error (2005)", Throwable("No Space Error")))
        )
    }

    override fun onCancel() {

        playback.logger.logInfo("KKDrmPlayback", "onRangeRequestNotSupported")
        playback.onPlayerError(
            PlaybackException(
                2006,
                "Range Request Not Supported",
                Throwable("Range Request Not Supported")
            )
        )
    }
}
