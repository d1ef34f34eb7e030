package com.lanretix.pass.launcher.common

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * A manager for screen light.
 */
interface ScreenLightManager {

    /**
     * Keep screen on.
     *
     * @param activity [Activity] that need to keep screen on.
     */
    fun keepScreenOn(activity: Activity)

    /**
     * Release screen on.
     *
     * @param activity [Activity] that no need to keep screen on.
     */
    fun releaseScreenLight(activity: Activity)

    /**
     * Whether the activity has keep screen turned on.
     *
     * @param activity [FragmentActivity] whose state should be checked.
     * @return [Boolean] return true if turned on, otherwise false.
     */
    fun isScreenLightEnabled(activity: FragmentActivity): Boolean
}
