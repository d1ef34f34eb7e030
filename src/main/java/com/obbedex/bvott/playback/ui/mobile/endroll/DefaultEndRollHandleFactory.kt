package com.obbedex.bvott.playback.ui.mobile.endroll

import android.content.Context
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.media.SimpleMediaSource

/**
 * 轉換 SDK 內部的 [SimpleMediaSource] 到 EndRollHandle 以利操作
 */
internal class DefaultEndRollHandleFactory(
    private val context: Context
) : EndRollHandleFactory {

    /**
     * The card's title comes from the media title and its tab title from the subtitle. The
     * countdown text is a fixed string resource, not per media.
     */
    override fun createHandle(mediaSource: SimpleMediaSource): EndRollHandle =
        EndRollHandle(
            title = mediaSource.title,
            tabTitle = mediaSource.subtitle,
            countDownTimerText = context.getString(R.string.bvott_end_roll_count_down_text),
        )
}
