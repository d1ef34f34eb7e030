/*
 * Immutable holder with defaults for an app's download URL, package name, launch scheme and
 * optional activity name.
 */
package com.lanretix.pass.launcher.common

data class AppInfo(
    val downloadUrl: String = "http://img.appstore.example/update_info/",
    val packageName: String = "com.lanretix.market",
    @Suppress("UNUSED")
    val versionCode: Int = 0,
    val scheme: String = "auonemkt://mktapp_setting_aPass",
    val activityName: String? = null,
)
