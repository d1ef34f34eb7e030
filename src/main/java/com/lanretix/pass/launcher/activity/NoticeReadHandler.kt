/*
 * Handles a notice being marked read: it logs a tap, then, if notices have loaded, stores the read
 * mark and drops the notice from the shown list.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeReadHandler(
    private val viewModel: TabOsusumeViewModel,
) : (Notice) -> Unit {
    override fun invoke(notice: Notice) {
        viewModel.noticeAnalytics.firebaseEvent.send(
            customEvent = FirebaseAnalyticsCustomEvent.Tap,
            setting = NoticeTapParams(notice, true, 4),
        )

        val currentState = viewModel.noticeState.value

        // In any other state nothing is stored; only the tap is logged.
        if (currentState is TabOsusumeViewModel.NoticeState.Success) {
            // The notice is stored as read and leaves the list.
            viewModel.noticeManager.markNoticesRead(listOf(notice))
            // minus drops only the first equal notice, and an absent one leaves the list
            // unchanged.
            viewModel.noticeState.value = TabOsusumeViewModel.NoticeState.Success(
                notices = currentState.notices
                    .minus(notice),
            )
        }
    }
}
