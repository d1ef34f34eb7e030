/*
 * A FrameData action that ignores its argument, for callers needing a placeholder.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * 何もしない FrameData のアクション
 */
class FrameDataNoOp : (HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(data: HomeTitleSettings.FrameData) {
    }
}
