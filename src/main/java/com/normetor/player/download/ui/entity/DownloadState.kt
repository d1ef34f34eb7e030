package com.normetor.player.download.ui.entity

import com.google.android.exoplayer2.offline.Download

/**
 * The state of a download as the app shows it: ExoPlayer's download states plus EXPIRED for a
 * download whose offline licence has run out.
 */
enum class DownloadState {
    QUEUED,
    STOPPED,
    DOWNLOADING,
    COMPLETED,
    FAILED,
    REMOVING,
    RESTARTING,
    EXPIRED;

    companion object {
        /**
         * Maps an ExoPlayer Download.STATE_* value; an unknown value gives null.
         */
        @JvmStatic
        fun fromState(state: Int): DownloadState? = when (state) {
            Download.STATE_QUEUED -> QUEUED
            Download.STATE_STOPPED -> STOPPED
            Download.STATE_DOWNLOADING -> DOWNLOADING
            Download.STATE_COMPLETED -> COMPLETED
            Download.STATE_FAILED -> FAILED
            Download.STATE_REMOVING -> REMOVING
            Download.STATE_RESTARTING -> RESTARTING
            else -> null
        }
    }
}
