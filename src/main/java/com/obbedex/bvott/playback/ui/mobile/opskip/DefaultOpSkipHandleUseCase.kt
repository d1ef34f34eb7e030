package com.obbedex.bvott.playback.ui.mobile.opskip

import android.content.Context

import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.media.MediaSource

/**
 * Default implementation that generates OpSkipHandle from string resources.
 *
 * @param context Android context for getting localized strings
 */
internal class DefaultOpSkipHandleUseCase(private val context: Context) : OpSkipHandleUseCase {

    /**
     * media is not read, so every source gets the same handle with 10000 ms auto-hide and 3000 ms
     * auto-skip.
     */
    fun createOpSkipHandle(media: MediaSource): OpSkipHandle {
        // Always use default configuration with localized texts
        val title = context.getString(R.string.bvott_op_skip_text)
        // The template keeps its placeholder; AutoSkip stores it unformatted.
        val textWithPlaceHolder = context.getString(R.string.bvott_op_skip_auto_skip_count_down_text)

        return OpSkipHandle(
            title = title,
            autoHide = AutoHide(),
            autoSkip = AutoSkip(textWithPlaceHolder = textWithPlaceHolder)
        )
    }
}
