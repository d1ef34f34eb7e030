/*
 * Builds click handlers that each send an analytics event first and only then run the caller's
 * callback, so the event is reported before the callback acts.
 */
package com.lanretix.smartpass.ui.settings.auid.logout

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

internal fun AuIdSwitchBackAction(
    viewModel: AuIdSwitchViewModel,
    onClick: () -> Unit
): () -> Unit = {
    AnalyticsComponent.sendBackButtonEvent(viewModel.application, "ログアウト")
    onClick()
}

internal fun AuIdSwitchLogoutAction(
    viewModel: AuIdSwitchViewModel,
    onClick: () -> Unit
): () -> Unit = {
    with(viewModel) {
        // Logout and cancel differ only in the argument to LogoutAnalyticsSender: 0 here, 1 in the
        // cancel handler.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, LogoutAnalyticsSender(0))
    }
    onClick()
}

internal fun AuIdSwitchCancelAction(
    viewModel: AuIdSwitchViewModel,
    onClick: () -> Unit
): () -> Unit = {
    with(viewModel) {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, LogoutAnalyticsSender(1))
    }
    onClick()
}
