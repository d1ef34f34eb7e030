/*
 * Queues menu analytics events and sends them in batches through EventApi. Each tracking method
 * appends an Event and calls fire. fire sends only while the menu is open, not paused, and no send
 * is already in flight. It then waits one second on the main thread, so events tracked in that
 * window join the same batch. After the wait it swaps in a fresh queue and posts the old one with
 * the configured menu name and user parameters. close clears isOpen before firing, so closing adds
 * no event and starts no send.
 */
package jp.obnotia.galaxy.core

import android.os.Handler
import android.os.Looper

import jp.obnotia.galaxy.core.api.EventApi
import jp.obnotia.galaxy.core.log.GLog
import jp.obnotia.galaxy.core.model.Event
import jp.obnotia.galaxy.core.model.EventsRequest
import jp.obnotia.galaxy.core.model.NotificationItem
import jp.obnotia.galaxy.core.model.ServiceListItem
import jp.obnotia.galaxy.core.model.base.AnalyticsModel

class Analytics {

    /**
     * Set when fire schedules a send and cleared in EventApi's callback, so two sends never
     * overlap.
     */
    internal var isFiring = false

    internal var isOpen = false

    /**
     * While true, fire returns early and events keep piling up in the queue until a later fire.
     */
    internal var isPause = false

    internal var events = arrayListOf<Event>()

    fun open() {
        this.isOpen = true
        this.tracksShowMenu()
    }

    fun close() {
        this.isOpen = false
        this.tracksCloseMenu()
    }

    fun pause() {
        isPause = true
    }

    fun resume() {
        isPause = false
    }

    fun clearEvent() {
        events.clear()
    }

    internal fun fire() {

        if (this.isPause) return

        if (!this.isOpen) return

        // Events tracked while a send is pending stay queued until some fire call after isFiring
        // is reset.
        if (this.isFiring) return
        this.isFiring = true

        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                val body = EventsRequest.from(Core.config.userIdentificationParameters)
                body?.menuName = Core.config.menuName
                body?.events = events
                // Replaced rather than cleared because body.events still holds the old list that
                // is being sent.
                events = arrayListOf()

                body?.let { requestBody ->
                    EventApi.send(requestBody) { response: String? ->
                        response?.let {
                            // A non-null response puts the sent events back into the queue, while
                            // a null response drops them.
                            events.addAll(requestBody.events)
                        }
                        isFiring = false
                    }
                }
            }
        }, 1000)
    }

    internal fun tracksCloseMenu() {
        GLog.v("[Monitor Event] close menu: ${Core.config.menuName}")

        fire()
    }

    internal fun tracksShowMenu() {
        GLog.v("[Monitor Event] show menu: ${Core.config.menuName}")
        events.add(Event.showMenu())

        fire()
    }

    /**
     * Only ServiceListItem and NotificationItem are tracked; any other AnalyticsModel is ignored
     * silently.
     */
    fun tracksShow(analyticsModel: AnalyticsModel) {
        if (analyticsModel is ServiceListItem) {
            tracksShowServiceList(analyticsModel)
        }

        if (analyticsModel is NotificationItem) {
            tracksShowNotification(analyticsModel)
        }
    }

    private fun tracksShowServiceList(serviceListItem: ServiceListItem) {
        GLog.v("[Monitor Event] show service list item: ${serviceListItem.id}")
        events.add(Event.show(serviceListItem))

        fire()
    }

    private fun tracksShowNotification(notificationItem: NotificationItem) {
        GLog.v("[Monitor Event] show notification: ${notificationItem.id}")
        events.add(Event.show(notificationItem))

        fire()
    }

    fun tracksClick(analyticsModel: AnalyticsModel, isForce: Boolean) {
        if (analyticsModel is ServiceListItem) {
            tracksClickServiceList(analyticsModel, isForce)
        }

        if (analyticsModel is NotificationItem) {
            tracksClickNotification(analyticsModel, isForce)
        }
    }

    private fun tracksClickServiceList(serviceListItem: ServiceListItem, isForce: Boolean) {
        GLog.v("[Monitor Event] click service list item: ${serviceListItem.id}")
        events.add(Event.click(serviceListItem, isForce))

        fire()
    }

    private fun tracksClickNotification(notificationItem: NotificationItem, isForce: Boolean) {
        GLog.v("[Monitor Event] click notification: ${notificationItem.id}")
        events.add(Event.click(notificationItem, isForce))

        fire()
    }
}
