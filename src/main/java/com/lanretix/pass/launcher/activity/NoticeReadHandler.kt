package com.lanretix.pass.launcher.activity

import androidx.compose.material3.l4
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeReadHandler(
    private val viewModel: TabOsusumeViewModel,
) : (Notice) -> Unit {
    override fun invoke(notice: Notice) {
        viewModel.noticeAnalytics.firebaseEvent.send(
            event = FirebaseAnalyticsCustomEvent.Tap,
            params = l4(notice, true, 4),
        )

        val currentState = viewModel.noticeState.value

        // Only a Success state is updated; in any other state the tap is logged but nothing is
        // stored or removed.
        if (currentState is TabOsusumeViewModel.NoticeState.Success) {
            val appPreferences = viewModel.noticeManager.appPreferences
            // Marks each stored entry whose id2 equals notice.id as read and writes the whole list
            // back. With no match, the list is written back unchanged.
            appPreferences
                .getNoticeList()
                .map { e ->
                    if (e.id2 == notice.id) {
                        e.copy(isRead = true)
                    } else {
                        e
                    }
                }
                .also { appPreferences.setNoticeList(it) }

            // Builds a new Success without this notice, leaving the previous state object
            // untouched.
            viewModel.noticeState.value = TabOsusumeViewModel.NoticeState.Success(
                notices = currentState.notices
                    .minus(notice),
            )
        }
    }
}
