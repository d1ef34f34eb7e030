/*
 * Seeds the notification cache with one earlier notification, n0, fetches with the class rule
 * StandInRule("tabs") in force, and checks that the callback gets n1, n2, n3 while the cache then
 * holds those followed by n0.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi

import android.os.Looper
import com.lanretix.pass.launcher.StandInRule
import com.sybedor.synapse.kddi.android.library.api.kddi.model.ServiceNotificationList
import com.sybedor.synapse.kddi.android.library.preference.ServiceNotificationCacheManager
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Synapse's service notifications: a fetch after the cache has expired caches the server's list
 * followed by the older notifications it no longer sends.
 */
@RunWith(RobolectricTestRunner::class)
class ServiceNotificationApiTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("tabs")
    }

    @Test
    fun aFetchAfterExpiryKeepsOlderNotifications() {
        val app = RuntimeEnvironment.getApplication()
        val cache = ServiceNotificationCacheManager(app)
        cache.saveString("json_string", """{"service_notifications":[{"id":"n0","service_name":"music","text":"Earlier"}]}""")

        // Stays null until onSuccess runs; onFailure leaves it null.
        var fetched: ServiceNotificationList? = null
        ServiceNotificationApi.fetchServiceNotifications(app, object : ApiCallback<ServiceNotificationList> {
            override fun onSuccess(result: ServiceNotificationList) { fetched = result }
            override fun onFailure() {}
        })
        // Each pass idles the main looper so posted callbacks run, then sleeps 30 ms; 200 passes
        // give the fetch about 6 seconds before fetched!! fails on null.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fetched != null) break
            Thread.sleep(30)
        }

        assertEquals(listOf("n1", "n2", "n3"), fetched!!.notifications.map { it.id })
        assertEquals(listOf("n1", "n2", "n3", "n0"), cache.cachedList.notifications.map { it.id })
    }
}
