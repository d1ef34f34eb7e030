/*
 * Controls window brightness through the screenBrightness attribute. releaseScreenLight forces
 * full brightness, keepScreenOn returns to the user's setting, and isScreenLightEnabled reports
 * whether full brightness is currently forced.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

class DefaultScreenLightManager @Inject constructor(

) : ScreenLightManager {

    override fun keepScreenOn(activity: Activity) {
        activity.window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }.also {
            // Reassigning the attributes makes the window apply the new brightness. Changing the
            // object returned by attributes does not do this by itself.
            activity.window.attributes = it
        }
    }

    override fun isScreenLightEnabled(activity: FragmentActivity): Boolean {
        return activity.window.attributes.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
    }

    override fun releaseScreenLight(activity: Activity) {
        activity.window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        }.also {
            activity.window.attributes = it
        }
    }
}
