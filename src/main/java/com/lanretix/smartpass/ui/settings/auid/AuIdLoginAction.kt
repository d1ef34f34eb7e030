/*
 * Zero-argument callback that opens one of the activity's login manager logout screens, chosen by
 * kind.
 */
package com.lanretix.smartpass.ui.settings.auid

class AuIdLoginAction(
    private val activity: AuIdWebViewActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Only kind 0 calls startLogoutScreen; any other value takes the WithoutFlag variant.
        when (kind) {
            0 -> activity.loginManager.startLogoutScreen(activity)
            else -> activity.loginManager.startLogoutScreenWithoutFlag(activity)
        }
    }
}
