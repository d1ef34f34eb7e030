package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

private class ToggleHandler(
    private val viewModel: TabOsusumeViewModel,
) : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, state: Boolean) {
        viewModel.appPreferences.apply {
            onboardingDone = state
            // When state is true, badgeCount resets to 0; when it is false, the index is stored,
            // so index 3 gives 3.
            badgeCount = when (state) {
                true -> 0
                false -> index
            }
        }
        // The value sent is the negation of state, so true is logged as false.
        viewModel.bannerAnalytics.firebaseAnalyticsEvent.send(
            event = FirebaseAnalyticsCustomEvent.Tap,
            params = PropertySendActionFactory.AnalyticsToggleFunction(
                !state, // the toggle is inverted
                7,
            ),
        )
    }
}
