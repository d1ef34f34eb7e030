/*
 * Callable back action that sends a back-button analytics event using the view model's
 * application, then runs the supplied onClickBack callback.
 */
package com.lanretix.smartpass.ui.help

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class BackButtonHandler(
    private val viewModel: HelpViewModel,
    private val onClickBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        with(viewModel) {
            AnalyticsComponent.sendBackButtonEvent(application, "ヘルプ")
        }
        onClickBack()
    }
}
