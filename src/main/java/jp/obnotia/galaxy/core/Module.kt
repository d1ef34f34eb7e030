/*
 * Holds app-wide state backed by GalaxyCacheManager and broadcasts change events over a
 * LocalBroadcastManager built from the application context. The service list and notification
 * component are read straight from the cache. Each internal write first runs the value through
 * filter or filterAndSort, so the cache stores processed values and null stays null.
 * excludeNotification records an id as read, reprocesses the cached component and broadcasts a
 * notification update.
 */
package jp.obnotia.galaxy.core

import android.app.Application

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import jp.obnotia.galaxy.core.broadcast.GalaxyEventBus
import jp.obnotia.galaxy.core.model.NotificationDefaultComponent
import jp.obnotia.galaxy.core.model.ServiceList
import jp.obnotia.galaxy.core.preference.GalaxyCacheManager

class Module(application: Application) {

    val localBroadcastManager: LocalBroadcastManager =
        LocalBroadcastManager.getInstance(application.applicationContext)

    val cacheManager: GalaxyCacheManager = GalaxyCacheManager(application.applicationContext)

    var serviceList: ServiceList?
        get() = cacheManager.serviceList
        internal set(value) {
            cacheManager.serviceList = value?.filter()
        }

    var notificationComponent: NotificationDefaultComponent?
        get() = cacheManager.notificationComponent
        internal set(value) {
            cacheManager.notificationComponent = value?.filterAndSort()
        }

    /**
     * A plain in-memory list, so recorded ids are not stored by the cache and last only as long as
     * this Module.
     */
    var markedAsReadNotificationIds: ArrayList<String> = ArrayList()

    fun sendUpdateNotificationEvent() {
        localBroadcastManager.sendBroadcast(GalaxyEventBus.notificationEvent())
    }

    fun sendUpdateServiceListEvent() {
        localBroadcastManager.sendBroadcast(GalaxyEventBus.serviceListEvent())
    }

    fun sendUpdateSnpLinesEvent() {
        localBroadcastManager.sendBroadcast(GalaxyEventBus.snpLinesEvent())
    }

    fun excludeNotification(id: String) {
        markedAsReadNotificationIds.add(id)
        // Re-assigning runs the cached component through filterAndSort again
        notificationComponent = notificationComponent
        // Sent through Core.module rather than this instance, so no broadcast happens while
        // Core.module is null.
        Core.module?.sendUpdateNotificationEvent()
    }

    var snpCondition: Map<String, Int> = HashMap()

}
