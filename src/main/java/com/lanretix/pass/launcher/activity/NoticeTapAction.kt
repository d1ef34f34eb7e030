/*
 * Callback for one notice's tap: it logs the tap with its flag set to false, then passes the same
 * notice to the supplied handler.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class NoticeTapAction(
    private val viewModel: TabOsusumeViewModel,
    private val notice: Notice,
    private val onNoticeTapped: (Notice) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.noticeAnalytics.firebaseEvent.send(
            customEvent = FirebaseAnalyticsCustomEvent.Tap,
            setting = NoticeTapParams(notice, false, 4),
        )
        // The handler runs only after the send call has returned.
        onNoticeTapped(notice)
    }
}
