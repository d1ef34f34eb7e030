package com.lanretix.pass.launcher.activity

import androidx.compose.material3.l4
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.notice.NoticeManager
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlinx.coroutines.flow.update

internal class NoticeReadCallback8(
    private val viewModel: TabOsusumeViewModel,
) : (LimitedNotice) -> Unit {
    override fun invoke(notice: LimitedNotice) {
        // The tap event is sent before the preferences change.
        viewModel.limitedNoticeAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            l4(notice, true, 3),
        )
        // recentItems is replaced, not appended to, with a copy of every cached notice. An empty
        // cache leaves it empty.
        viewModel.appPreferences.recentItems =
            viewModel.appPreferences.cachedNotices.map { NoticeManager.NoticeData.copyOf(it, 11) }
        // Hide the limited notice once it has been tapped
        viewModel.limitedNoticeState.update {
            TabOsusumeViewModel.LimitedNoticeState.ErrorOrEmpty
        }
    }
}
