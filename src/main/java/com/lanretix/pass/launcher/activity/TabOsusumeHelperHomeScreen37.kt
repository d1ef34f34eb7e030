package com.lanretix.pass.launcher.activity

import androidx.compose.runtime.snapshots.d
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TabOsusumeHelperHomeScreen37(
    val viewModel: TabOsusumeViewModel,
    val onTap: () -> Unit,
) : Function2<Int, HomeTitleSettings.FrameData, Unit> {
    override fun invoke(index: Int, frame: HomeTitleSettings.FrameData) {
        val analytics = viewModel.weeklyAnalytics
        // Logs the tap with its index and frame before running onTap, so the event is sent even if
        // onTap throws.
        analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, d(frame, index, 3))
        onTap()
    }
}
