package com.lanretix.pass.launcher.activity

import androidx.compose.material3.l4
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeClickCallback7(
    private val viewModel: TabOsusumeViewModel,
    private val noticeCallback: (LimitedNotice) -> Unit,
) : (LimitedNotice) -> Unit {
    override fun invoke(notice: LimitedNotice) {
        // The caller's handler runs first. If it throws, the tap event is never sent.
        noticeCallback(notice)
        viewModel.limitedNoticeAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            l4(notice, false, 3),
        )
    }
}
