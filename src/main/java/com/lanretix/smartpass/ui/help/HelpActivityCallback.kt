/*
 * Runs one of three actions for a HelpWebViewActivity, chosen by the mode fixed at construction.
 * Modes 0 and 1 hand the activity to its LoginManager for two different logout screens. Any other
 * mode does back handling.
 */
package com.lanretix.smartpass.ui.help

import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class HelpActivityCallback(private val activity: HelpWebViewActivity, private val mode: Int) :
    () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The manager is read from the activity each time the callback runs, not captured
                // when the callback is built.
                val loginManager: LoginManager = activity.loginManager
                loginManager.startLogoutScreen(activity)
            }
            1 -> {
                val loginManager: LoginManager = activity.loginManager
                loginManager.startLogoutScreenWithoutFlag(activity)
            }
            else -> {
                // The back event is logged only when a page name was reported. Back navigation below runs
                // either way.
                activity.analyticsScreenName?.let {
                    AnalyticsComponent.sendBackButtonEvent(
                        activity.applicationContext,
                        it
                    )
                }
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }

}
