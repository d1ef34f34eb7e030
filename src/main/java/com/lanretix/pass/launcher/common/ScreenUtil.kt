/*
 * Forces an activity window to full brightness, hands brightness back to the system, or checks
 * whether the full override is active.
 */
package com.lanretix.pass.launcher.common

import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

/**
 * 画面全体の輝度を制御する
 */
object ScreenUtil {
    fun isMaxBrightness(activity: androidx.fragment.app.FragmentActivity): Boolean {
        return activity.window.attributes.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
    }

    fun setMaxBrightness(activity: androidx.fragment.app.FragmentActivity) {
        // Reassigning window.attributes makes the window apply the changed brightness.
        activity.window.attributes = activity.window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        }
    }

    fun resetBrightness(activity: androidx.fragment.app.FragmentActivity) {
        // BRIGHTNESS_OVERRIDE_NONE removes the override, so the system or user brightness applies
        // again.
        activity.window.attributes = activity.window.attributes.apply {
            screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        }
    }
}
