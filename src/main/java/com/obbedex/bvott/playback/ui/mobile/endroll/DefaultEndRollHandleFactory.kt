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
     * The card's title comes from the media title; the source carries no cover image. The
     * countdown text is a fixed string resource, not per media.
     */
    override fun createHandle(mediaSource: SimpleMediaSource): EndRollHandle =
        EndRollHandle(
            contentTitle = mediaSource.title,
            coverImageUrl = null,
            countDownTextWithPlaceHolder = context.getString(R.string.bvott_end_roll_count_down_text),
        )
}
