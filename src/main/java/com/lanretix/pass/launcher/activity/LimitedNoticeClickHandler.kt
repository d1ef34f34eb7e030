/*
 * Turns a limited-notice tap into a function value that passes the tapped LimitedNotice to the
 * listener's onLimitedNoticeClick, with nothing done in between.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.core.model.LimitedNotice

// 限定お知らせアイテムタップ時のリスナー
class LimitedNoticeClickHandler(private val target: OnItemClickListener) : (LimitedNotice) -> Unit {
    override fun invoke(notice: LimitedNotice) {
        return target.onLimitedNoticeClick(notice)
    }
}
