/*
 * Delivers FCM-style data messages whose extras field holds a JSON string. It checks that navitime
 * and weather pushes are posted on their own channels, that a tap opens ShowUrlActivity with the
 * push's url, and that both are kept in push history by url with the later one first. An OPO
 * message and a cut-off JSON string take the same path but leave no notification, so exactly two
 * are shown.
 */
package com.lanretix.smartpass.push

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import com.lanretix.testing.ComposeTree
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushFirebaseMessagingServiceTest {

    private val app = ApplicationProvider.getApplicationContext<SmapassApplication>()

    /** Hands a data message to the app's messaging service as FCM does. */
    private fun deliver(vararg data: Pair<String, String>) {
        // Each data key becomes a string extra, and the created service gets one start command,
        // which is how it receives the message.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(PushFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun navitimeAndWeatherPushesAreShownOnTheirChannelsAndKeptInHistory() {
        // Without this grant, notifications could be blocked on Android 13 and later, and the
        // checks below would find none.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliver("extras" to """{"smps_type":"navitime","title":"運行情報","body":"山手線に遅れ","url":"https://navi.example/1"}""")
        deliver("extras" to """{"smps_type":"weather","title":"雨の予報","body":"まもなく雨","url":"https://weather.example/2"}""")
        // Neither OPO (no provisioned push client) nor malformed extras give a notification.
        deliver("extras" to """{"id":"OPO_1","title":"t","message":"m","url":"https://opo.example/"}""")
        // The JSON string is cut off here; delivery does not throw, so the test goes on to the
        // later checks.
        deliver("extras" to """{"smps_type":""")

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // The notifications are compared as a set of channel and title pairs, so post order does
        // not matter, but a third notification would fail the test.
        assertEquals(setOf(PushChannel.NaviTime.chanelId to "運行情報", PushChannel.Weather.chanelId to "雨の予報"),
            shown.map { it.channelId to it.extras.getString("android.title") }.toSet())
        val navi = shown.single { it.channelId == PushChannel.NaviTime.chanelId }
        assertEquals("山手線に遅れ", navi.extras.getCharSequence("android.text").toString())

        // Tapping opens ShowUrlActivity with the push's page.
        val tap = shadowOf(navi.contentIntent).savedIntents.last()
        assertEquals(ShowUrlActivity::class.java.name, tap.component?.className)
        // The url extra carries the push's url unchanged.
        assertEquals("https://navi.example/1", tap.getStringExtra("url"))

        val history = runBlocking { PushHistoryManager(app).historyFlow.first() }
        // Weather comes first because history lists the later delivery first.
        assertEquals(listOf(PushType.WEATHER to "https://weather.example/2", PushType.NAVITIME to "https://navi.example/1"),
            history.map { it.type to it.url })
        ComposeTree.idle()
    }
}
