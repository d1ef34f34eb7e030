package com.lanretix.pass.launcher.activity

import androidx.compose.material3.l4
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeTapAction(
    private val viewModel: TabOsusumeViewModel,
    private val notice: Notice,
    private val onNoticeTapped: (Notice) -> Unit,
) : () -> Unit {
    /**
     * The tap event is sent before onNoticeTapped runs, so it goes out even if the callback
     * throws.
     */
    override fun invoke() {
        viewModel.noticeAnalytics.firebaseEvent.send(
            event = FirebaseAnalyticsCustomEvent.Tap,
            params = l4(notice, false, 4),
        )
        onNoticeTapped(notice)
    }
}
