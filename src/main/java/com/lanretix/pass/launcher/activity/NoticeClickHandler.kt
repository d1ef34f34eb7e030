package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.core.model.Notice

// お知らせアイテムタップ時のリスナー
class NoticeClickHandler(private val target: OnItemClickListener) : (Notice) -> Unit {
    /**
     * Forwards a tapped notice to the listener and returns its result.
     */
    override fun invoke(p1: Notice) {
        return target.onNoticeClick(p1)
    }
}
