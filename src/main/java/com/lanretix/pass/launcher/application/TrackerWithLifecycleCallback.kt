/*
 * Activity lifecycle callbacks that react only to a fixed set of activity classes. Creation,
 * resume, pause and destruction of those activities are reported to the SmapassApplication
 * registries, and resume and pause are also forwarded to Adjust. Main is the exception at
 * creation, where only its class is recorded. If the application is not a SmapassApplication, the
 * registry calls are skipped through safe casts, but the Adjust calls still run.
 */
package com.lanretix.pass.launcher.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.smartpass.ui.policy.PrivacyPolicyActivity
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * アクティビティのライフサイクルを利用して計測を行う。
 */
class TrackerWithLifecycleCallback : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * 計測対象Activityを制限する。
         *
         * @return 計測対象の Activity か判定する
         */
        private fun isTrackedActivity(activity: Activity): Boolean =
            activity is PrivacyPolicyActivity ||
                    activity is ShowUrlActivity ||
                    activity is Main ||
                    activity is CheckVersionActivity ||
                    activity is LogoutActivity
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface FeatureManagerEntryPoint

    override fun onActivityPaused(activity: Activity) {
        if (isTrackedActivity(activity)) {
            (activity.application as? SmapassApplication)
                ?.unregisterResumedActivity(activity)

            // Adjust.onPause sits outside the safe call, so it runs even when the cast to
            // SmapassApplication yields null.
            Adjust.onPause()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isTrackedActivity(activity)) {
            // Main is recorded only by class in activityClasses and returns early, so it never
            // reaches registerCreatedActivity, yet onActivityDestroyed still calls
            // unregisterCreatedActivity for it.
            if (activity is Main) {
                // Main はクラスのみを記録する
                (activity.application as? SmapassApplication)
                    ?.activityClasses
                    ?.add(activity.javaClass)
                return
            }
            (activity.application as? SmapassApplication)
                ?.registerCreatedActivity(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isTrackedActivity(activity)) {
            (activity.application as? SmapassApplication)
                ?.unregisterCreatedActivity(activity)
        }
    }

    /**
     * Save-state, start and stop events are ignored for every activity.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // The second argument is true for every tracked activity except ShowUrlActivity, so Main
        // passes true and ShowUrlActivity passes false.
        if (isTrackedActivity(activity)) {
            (activity.application as? SmapassApplication)
                ?.registerResumedActivity(
                    activity,
                    activity is PrivacyPolicyActivity ||
                            activity is Main ||
                            activity is CheckVersionActivity ||
                            activity is LogoutActivity
                )

            Adjust.onResume()
        }
    }
}
