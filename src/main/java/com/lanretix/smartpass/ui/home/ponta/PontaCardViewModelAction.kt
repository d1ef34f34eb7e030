package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class PontaCardViewModelAction(
    val dialogPath: PontaCardViewModel?,
    val handlerThread: Int,
) : Function0<Any> {
    /**
     * If dialogPath is null, kind 0 throws NullPointerException. Kinds 1, 4 and higher skip their
     * work in that case without any error.
     */
    override fun invoke(): Any = when (handlerThread) {
        0 -> {
            val viewModel = dialogPath
            viewModel!!.onEvent(PontaCardViewModel.UiEvent.UpdateState)
            Unit
        }
        1 -> {
            val viewModel = dialogPath
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    viewModel.pontaCardAnalytics.trackTap(screenName)
                }
            }
            Unit
        }
        2 -> {
            // Kind 2 runs kind 5 through ClickThrottle, and kind 3 runs kind 4 through it. The
            // analytics event and the UI event therefore share one throttled click.
            ClickThrottle.throttleClick { PontaCardViewModelAction(dialogPath, 5)() }
            Unit
        }
        3 -> {
            ClickThrottle.throttleClick { PontaCardViewModelAction(dialogPath, 4)() }
            Unit
        }
        // The tap is logged before CloseCard. CloseCard is still sent when screenName is null, and
        // only the analytics event is dropped.
        4 -> {
            val viewModel = dialogPath
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    val analytics = viewModel.pontaCardAnalytics.firebaseEvent
                    val tap = FirebaseAnalyticsCustomEvent.Tap
                    val semantics = PontaCardSemanticsAction(screenName, 1)
                    analytics.send(tap) { semantics(this) }
                }
            }
            val viewModel2 = dialogPath
            if (viewModel2 != null) {
                val uiEvent = PontaCardViewModel.UiEvent.CloseCard
                viewModel2.onEvent(uiEvent)
            }
            Unit
        }
        else -> {
            val viewModel = dialogPath
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    val analytics = viewModel.pontaCardAnalytics.firebaseEvent
                    val tap = FirebaseAnalyticsCustomEvent.Tap
                    val semantics = PontaCardSemanticsAction(screenName, 2)
                    analytics.send(tap) { semantics(this) }
                }
            }
            val viewModel2 = dialogPath
            if (viewModel2 != null) {
                // As with kind 4, OpenPaySdk does not depend on screenName being present.
                val uiEvent = PontaCardViewModel.UiEvent.OpenPaySdk
                viewModel2.onEvent(uiEvent)
            }
            Unit
        }
    }
}
