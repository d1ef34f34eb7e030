package com.lanretix.pass.launcher.common

import android.app.Activity
import android.content.Context

/**
 * Implementations start apps described by AppInfo and report whether a package can be launched.
 */
interface LaunchAppManager {
    fun launchApp(context: Context, appInfo: AppInfo)
    fun isAppLaunchable(activity: Activity, packageName: String): Boolean
}
