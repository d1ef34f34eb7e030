/*
 * Feeds data messages to PushFirebaseMessagingService the way FCM does, and checks the
 * notifications and the push history that Marketing Cloud and Repro payloads produce. The
 * Marketing Cloud push, marked by _sid SFMC, is shown at once. The Repro notification is awaited
 * before it is read. History is read from the first value of PushHistoryManager's flow, where the
 * later delivery comes first.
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
import com.lanretix.testing.ComposeTree
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Marketing Cloud and Repro pushes, as the app's messaging service hands them on. */
@RunWith(RobolectricTestRunner::class)
class MarketingCloudNotificationListenerTest {

    private val app = ApplicationProvider.getApplicationContext<SmapassApplication>()

    /**
     * Each pair becomes a string extra on the messaging event intent, and a freshly created
     * service gets one start command.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(PushFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun marketingCloudAndReproPushesAreShownAndKeptInHistory() {
        // The permission is granted so that posted notifications are not blocked on Android 13 and
        // later.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

        deliver("_sid" to "SFMC", "_m" to "mc-1", "alert" to "今だけクーポン", "_od" to "https://campaign.example/1")
        // single() checks that the Marketing Cloud push gave exactly one notification, and its
        // alert field becomes the notification text.
        val mc = manager.allNotifications.single()
        assertEquals("今だけクーポン", mc.extras.getCharSequence("android.text").toString())

        deliver("repro" to "r-7", "rpr_title" to "新着", "rpr_body" to "おすすめがあります", "rpr_url" to "https://repro.example/7")
        // The Repro notification is not there at once, so the count is polled until it reaches
        // two.
        ComposeTree.waitUntil { manager.allNotifications.size == 2 }
        // The Repro notification is told apart by the PopinfoNew channel.
        val repro = manager.allNotifications.single { it.channelId == PushChannel.PopinfoNew.chanelId }
        assertEquals("新着", repro.extras.getString("android.title"))
        // The last intent saved in the tap PendingIntent is the one that starts the screen.
        val tap = shadowOf(repro.contentIntent).savedIntents.last()
        assertEquals(ShowUrlActivity::class.java.name, tap.component?.className)
        // The history type reaches ShowUrlActivity as an int extra, and -1 marks it as missing.
        assertEquals(PushType.REPRO.value, tap.getIntExtra("pushHistoryType", -1))

        val history = runBlocking { PushHistoryManager(app).historyFlow.first() }
        // Entries are keyed by the Repro id or the _m id, with the later Repro delivery listed
        // first.
        assertEquals(listOf(PushType.REPRO to "r-7", PushType.MARKETING_CLOUD to "mc-1"), history.map { it.type to it.id })
    }
}
