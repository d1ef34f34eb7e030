/*
 * Handles a limited notice being marked read. It logs a Firebase Tap event, records the notice as
 * read through the notice manager, and then clears the notice state.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlinx.coroutines.flow.update

internal class NoticeReadCallback8(
    private val viewModel: TabOsusumeViewModel,
) : (LimitedNotice) -> Unit {
    override fun invoke(notice: LimitedNotice) {
        // The click handler sends the same arguments except for false in place of true, so the
        // flag is what separates the two taps in the event parameters.
        viewModel.limitedNoticeAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            NoticeTapParams(notice, true, 3),
        )
        // The limited notice is stored as read, so it is not shown again.
        viewModel.noticeManager.markLimitedNoticeRead(notice)
        // The lambda ignores the previous value, so the state always ends as ErrorOrEmpty,
        // whatever it held before.
        viewModel.limitedNoticeState.update {
            TabOsusumeViewModel.LimitedNoticeState.ErrorOrEmpty
        }
    }
}
