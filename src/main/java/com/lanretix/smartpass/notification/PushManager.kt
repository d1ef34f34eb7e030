/*
 * Re-syncs push-related state: syncPushPermission always enqueues OpoPushPermissionWorker, then
 * refreshes naviTimeManager and weatherManager only when a vtkt is stored.
 */
package com.lanretix.smartpass.notification

import android.app.Application
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.navi.NaviTimeManager
import com.lanretix.smartpass.weather.WeatherManager
import com.lanretix.smartpass.worker.OpoPushPermissionWorker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PushManager @Inject constructor(
    private val application: Application,
    private val naviTimeManager: NaviTimeManager,
    private val weatherManager: WeatherManager,
    private val cookieManager: AppCookieManager,
) {
    fun syncPushPermission() {
        OpoPushPermissionWorker.enqueue(application)
        val vtkt = cookieManager.getVtkt()
        // A null or empty vtkt skips both refreshes, but the worker has already been enqueued.
        if (!vtkt.isNullOrEmpty()) {
            naviTimeManager.refresh()
            weatherManager.refresh()
        }
    }
}
