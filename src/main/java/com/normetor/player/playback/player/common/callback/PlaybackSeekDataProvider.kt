package com.normetor.player.playback.player.common.callback

import android.graphics.Bitmap

/**
 * A component which is used for providing playback process data so the UI layer can
 * render thumbnails based on user interactions (e.g. seeking).
 */
interface PlaybackSeekDataProvider {
    /**
     * Loads the thumbnail at index and hands it (or null) to callback.
     */
    fun loadThumbnail(index: Int, callback: ResultCallback)

    /**
     * The callback to be called when thumbnail loading process is finished.
     */
    fun interface ResultCallback {
        /**
         * Will be called when the requested thumbnail has finished loading.
         *
         * @param bitmap The loaded bitmap to be rendered in the UI layer. Could be `null` if the
         * loading failed.
         */
        fun onResult(bitmap: Bitmap?)
    }
}
