/*
 * Turns notice taps into function values. The outer class forwards the tapped Notice to the
 * listener's onNoticeClick. OfViewModel instead wraps each tap in a new NoticeTapAction, which
 * carries the view model and the onNoticeTapped callback, and passes it to
 * ClickThrottle.throttleClick.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// お知らせアイテムタップ時のリスナー
class NoticeClickHandler(private val target: OnItemClickListener) : (Notice) -> Unit {
    override fun invoke(notice: Notice) {
        return target.onNoticeClick(notice)
    }

    /** A tap on a notice of the home list (the view model's own handler). */
    internal class OfViewModel(
        private val viewModel: TabOsusumeViewModel,
        private val onNoticeTapped: (Notice) -> Unit,
    ) : (Notice) -> Unit {
        override fun invoke(notice: Notice) {
            ClickThrottle.throttleClick(NoticeTapAction(viewModel, notice, onNoticeTapped))
        }
    }
}
