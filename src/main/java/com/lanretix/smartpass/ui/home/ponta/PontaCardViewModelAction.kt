/*
 * Turns a kind number into one action on PontaCardViewModel: a state update, a tap-tracking call,
 * or a Tap analytics event followed by a CloseCard or OpenPaySdk UI event. Kinds 2 and 3 do no
 * work themselves. They hand kinds 5 and 4 to ClickThrottle.throttleClick, so those paths run only
 * when the throttle calls the block.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal class PontaCardViewModelAction(
    val viewModel: PontaCardViewModel?,
    val kind: Int,
) : Function0<Any> {
    /**
     * If viewModel is null, kind 0 throws NullPointerException. Kinds 1, 4 and higher skip their
     * work in that case without any error.
     */
    override fun invoke(): Any = when (kind) {
        0 -> {
            viewModel!!.onEvent(PontaCardViewModel.UiEvent.UpdateState)
            Unit
        }
        1 -> {
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    viewModel.pontaCardAnalytics.trackTap(screenName)
                }
            }
            Unit
        }
        2 -> {
            // A fresh action with kind 5 lands in the else branch, which sends Tap with
            // PontaCardSemanticsAction kind 2 and then OpenPaySdk.
            ClickThrottle.throttleClick { PontaCardViewModelAction(viewModel, 5)() }
            Unit
        }
        3 -> {
            ClickThrottle.throttleClick { PontaCardViewModelAction(viewModel, 4)() }
            Unit
        }
        4 -> {
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    val analytics = viewModel.pontaCardAnalytics.firebaseEvent
                    val tap = FirebaseAnalyticsCustomEvent.Tap
                    val semantics = PontaCardSemanticsAction(screenName, 1)
                    // The send block's receiver goes through PontaCardSemanticsAction kind 1,
                    // which needs that receiver to be FirebaseAnalyticsEventParams.
                    analytics.send(tap) { semantics(this) }
                }
            }
            // This is checked separately, so CloseCard is still sent when screenName is null and
            // only the analytics is skipped; the else branch follows the same pattern.
            if (viewModel != null) {
                val uiEvent = PontaCardViewModel.UiEvent.CloseCard
                viewModel.onEvent(uiEvent)
            }
            Unit
        }
        else -> {
            if (viewModel != null) {
                val screenName = viewModel.screenName
                if (screenName != null) {
                    val analytics = viewModel.pontaCardAnalytics.firebaseEvent
                    val tap = FirebaseAnalyticsCustomEvent.Tap
                    val semantics = PontaCardSemanticsAction(screenName, 2)
                    analytics.send(tap) { semantics(this) }
                }
            }
            if (viewModel != null) {
                val uiEvent = PontaCardViewModel.UiEvent.OpenPaySdk
                viewModel.onEvent(uiEvent)
            }
            Unit
        }
    }
}
