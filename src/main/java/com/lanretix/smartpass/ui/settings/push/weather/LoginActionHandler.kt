/*
 * Zero-argument callback that opens a logout screen through the activity's login manager;
 * forLogout picks the variant without flag.
 */
package com.lanretix.smartpass.ui.settings.push.weather

internal class LoginActionHandler(private val activity: WeatherPushSettingActivity, private val forLogout: Boolean = false) : () -> Unit {

    override fun invoke() {
        if (forLogout) {
            activity.loginManager.startLogoutScreenWithoutFlag(activity)
        } else {
            activity.loginManager.startLogoutScreen(activity)
        }
    }
}
