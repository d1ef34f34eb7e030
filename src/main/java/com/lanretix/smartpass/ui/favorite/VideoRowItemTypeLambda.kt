package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.VideoManager

/**
 * Returns one constant type for all items, so the lazy row may reuse any item's slot for any
 * other.
 */
class VideoRowItemTypeLambda(private val items: List<VideoManager.LocalVideoRecord>) :
    Function1<Int, Any> {
    public override fun invoke(index: Int): Any {
        val record: VideoManager.LocalVideoRecord = items[index]
        // Every item in the row shares the same content type
        return "video"
    }
}
