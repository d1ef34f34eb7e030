/*
 * Defines a post-login step as a function of (Activity, LoginManager), so a step can be stored and
 * later run like a plain lambda. Each of the two data classes starts its push-setting activity
 * with the url under the "url" extra. When the user is logged out, neither does anything. Being
 * data classes, two steps with the same url compare equal.
 */
package com.lanretix.pass.launcher.activity

import android.app.Activity
import android.content.Intent

import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity

interface NextAction : (Activity, LoginManager) -> Unit {

    data class NaviPushSetting(val url: String) : NextAction {
        override fun invoke(activity: Activity, loginManager: LoginManager) {
            // No error or retry happens when logged out; the step is simply dropped.
            if (!loginManager.isLoggedOut()) {
                activity.startActivity(
                    Intent(activity, NaviPushSettingActivity::class.java)
                        .putExtra("url", url)
                )
            }
        }
    }

    data class WeatherPushSetting(val url: String) : NextAction {
        override fun invoke(activity: Activity, loginManager: LoginManager) {
            if (!loginManager.isLoggedOut()) {
                activity.startActivity(
                    Intent(activity, WeatherPushSettingActivity::class.java)
                        .putExtra("url", url)
                )
            }
        }
    }
}
