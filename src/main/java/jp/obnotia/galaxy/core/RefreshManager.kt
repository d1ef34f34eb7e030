/*
 * Reloads the service list and then the notifications into Core.module, one refresh at a time.
 * refresh() hands both tasks to a serial ApiTaskManager, which starts the notification task only
 * after the service list callback has called countDown. The isRefreshing flag stays set from the
 * start of a run until the manager's completion clears it on the main thread, so calls made in
 * between return early.
 */
package jp.obnotia.galaxy.core

import java.util.concurrent.atomic.AtomicBoolean

import jp.obnotia.galaxy.core.api.ApiTask
import jp.obnotia.galaxy.core.api.ApiTaskManager
import jp.obnotia.galaxy.core.api.NotificationApi
import jp.obnotia.galaxy.core.api.ServiceListApi
import jp.obnotia.galaxy.core.log.GLog
import jp.obnotia.galaxy.core.model.NotificationDictionaryResponse

/**
 * GalaxyデータをSDKのモジュールに設定しなおす
 */
internal object RefreshManager {

    private var isRefreshing: AtomicBoolean = AtomicBoolean(false)

    /**
     * サービス一覧と通知を順番に取得しなおす
     *
     */
    internal fun refresh() {
        if (isRefreshing.get()) {
            GLog.v("Galaxy data is refreshing.")
            return
        }

        // An empty menu name stops the refresh before the flag is set, so a later call can still
        // run.
        if (Core.config.menuName.isEmpty()) {
            GLog.e("menu_name not found")
            return
        }

        GLog.v("Galaxy data refresh.")
        isRefreshing.set(true)

        val manager = ApiTaskManager()
        manager.isSerial = true
        manager.addAll(serviceListApiTask(), notificationApiTask())
        manager.completion = {
            isRefreshing.set(false)
        }
        // Starts the manager's thread, so refresh() returns at once and the data arrives later
        // through the callbacks below.
        manager.start()
    }

    /**
     * サービス一覧取得のTask
     *
     */
    private fun serviceListApiTask() = object : ApiTask {
        override var countDown: (() -> Unit)? = null
        override var name: String? = "Service List"

        override fun start() {
            requestServiceList {
                countDown?.invoke()
            }
        }
    }

    /**
     * 通知取得のTask
     *
     */
    private fun notificationApiTask() = object : ApiTask {
        override var countDown: (() -> Unit)? = null
        override var name: String? = "Notification"

        override fun start() {
            requestNotifications {
                countDown?.invoke()
            }
        }
    }

    /**
     * サービス一覧を取得してモジュールに設定する
     *
     */
    private fun requestServiceList(completion: (() -> Unit)?) {
        ServiceListApi.show(Core.config.menuName) { serviceList, s ->
            // デフォルトのserviceListを上書きしたいため、nullでも代入する
            if (s != null) {
                GLog.e(s)
            } else {
                Core.module?.serviceList = serviceList
            }
            // Sent after failures too, so listeners get an update event for every attempt.
            Core.module?.sendUpdateServiceListEvent()
            // Lets the manager move on; without this call its thread would keep waiting on the
            // task's latch.
            completion?.invoke()
        }
    }

    /**
     * 通知を取得してモジュールに設定する
     *
     */
    private fun requestNotifications(completion: (() -> Unit)?) {
        NotificationApi.dictionary(Core.config.menuName) { response: NotificationDictionaryResponse?, s: String? ->
            if (s != null) {
                GLog.e(s)
            } else {
                // A null response on success leaves notificationComponent null.
                Core.module?.notificationComponent = response?.notifications
            }
            Core.module?.sendUpdateNotificationEvent()
            completion?.invoke()
        }
    }
}
