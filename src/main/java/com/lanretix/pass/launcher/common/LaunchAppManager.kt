package com.lanretix.pass.launcher.common

import android.app.Activity
import android.content.Context

/**
 * Implementations start apps described by AppInfo and open URLs, reporting whether one opened.
 */
interface LaunchAppManager {
    fun launchApp(context: Context, appInfo: AppInfo)
    fun openUrl(activity: Activity, url: String): Boolean
}
