package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

private class NoticeClickHandler(
    private val viewModel: TabOsusumeViewModel,
    private val onNoticeTapped: (Notice) -> Unit,
) : (Notice) -> Unit {
    override fun invoke(notice: Notice) {
        // Each tap builds a fresh NoticeTapAction and hands it to the shared ClickThrottle
        // instance instead of running it directly.
        ClickThrottle.throttleClick(NoticeTapAction(viewModel, notice, onNoticeTapped))
    }
}
