/*
 * Picks a browser package that can host Custom Tabs and keeps the answer for later calls. It lists
 * the activities that handle a plain http VIEW intent and keeps those whose package also resolves
 * the Custom Tabs service. When there are several candidates, it prefers the system's default
 * handler and falls back to a known Chrome channel.
 */
package com.lanretix.pass.launcher.common

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object CustomTabsHelper {
    private val chromePackages =
        listOf(
            "com.android.chrome",
            "com.chrome.beta",
            "com.chrome.dev",
            "com.google.android.apps.chrome",
        )

    /**
     * Once a non-null package is stored, later calls return it without querying. A null result is
     * not kept, so the lookup runs again next time.
     */
    private var cachedPackageName: String? = null

    fun resolveCustomTabsPackage(context: Activity): String? {
        cachedPackageName?.let { return it }

        val pm = context.packageManager
        val url = "http://www.example.com"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val resolvedActivityList = pm.queryIntentActivities(intent, 0)
        val packagesSupportingCustomTabs: MutableList<String> = ArrayList()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A package counts as a candidate only if the Custom Tabs service action resolves
            // inside that same package.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        cachedPackageName =
            when {
                packagesSupportingCustomTabs.isEmpty() -> null
                packagesSupportingCustomTabs.size == 1 -> packagesSupportingCustomTabs.first()
                else -> {
                    // With several candidates, the default VIEW handler wins only if it is itself
                    // a candidate and no handler declares a filter with both data authorities and
                    // data paths.
                    val defaultViewHandlerInfo = pm.resolveActivity(intent, 0)
                    val defaultViewHandlerPackageName =
                        defaultViewHandlerInfo?.activityInfo?.packageName

                    // 特定のURLに限定したハンドラが存在するかどうか
                    val hasSpecializedHandler = defaultViewHandlerPackageName != null &&
                        runCatching {
                            context.packageManager
                                .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                                .any { info ->
                                    info.filter?.run {
                                        countDataAuthorities() > 0 && countDataPaths() > 0 && info.activityInfo != null
                                    } ?: false
                                }
                        }.onFailure {
                            LogUtil.debug("Api30")
                        }.getOrDefault(false)

                    if (defaultViewHandlerPackageName != null &&
                        !hasSpecializedHandler &&
                        packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
                    ) {
                        defaultViewHandlerPackageName
                    } else {
                        // Otherwise the first package in chromePackages order that is a candidate
                        // is chosen, or null if none is.
                        chromePackages.firstOrNull { packagesSupportingCustomTabs.contains(it) }
                    }
                }
            }

        return cachedPackageName
    }
}
