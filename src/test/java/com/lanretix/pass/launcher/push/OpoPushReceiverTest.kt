/*
 * Sends two explicit broadcasts to OpoPushReceiver, one without the "a" extra and one with it.
 * After ComposeTree.idle runs the pending work, the test checks the one notification posted, its
 * tap and delete PendingIntents, and the push history. The single() call is what proves the first
 * broadcast posted nothing. The extras map on to several places: "b" becomes the title, "c" the
 * text and history text, "d" the URL handed to ShowUrlActivity, and "a" the push id in the delete
 * intent and the history.
 */
package com.lanretix.pass.launcher.push

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushChannel
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.push.opo.OpoNotificationDeleteService
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import com.lanretix.testing.ComposeTree
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An OPO push broadcast (extras "a" to "f") becomes a notification and a push history entry. */
@RunWith(RobolectricTestRunner::class)
class OpoPushReceiverTest {

    @Test
    fun opoBroadcastIsShownOnThePopinfoChannelAndKeptInHistory() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // Granted so that posting is not refused on API levels where POST_NOTIFICATIONS is a
        // runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

        // Without the push id ("a") the broadcast is ignored.
        app.sendBroadcast(Intent(app, OpoPushReceiver::class.java).putExtra("b", "無視"))
        app.sendBroadcast(
            Intent(app, OpoPushReceiver::class.java).putExtra("a", "OPO_7").putExtra("b", "お知らせ")
                .putExtra("c", "ポイント2倍デー").putExtra("d", "https://opo.example/7"),
        )
        ComposeTree.idle()

        val shown = manager.allNotifications.single()
        assertEquals(PushChannel.PopinfoNew.chanelId, shown.channelId)
        assertEquals("お知らせ", shown.extras.getString("android.title"))
        assertEquals("ポイント2倍デー", shown.extras.getCharSequence("android.text").toString())
        // Tapping opens the page in ShowUrlActivity; dismissing starts the delete report service.
        val tap = shadowOf(shown.contentIntent).savedIntents.last()
        assertEquals(ShowUrlActivity::class.java.name, tap.component?.className)
        assertEquals("https://opo.example/7", tap.getStringExtra("url"))
        val dismiss = shadowOf(shown.deleteIntent).savedIntent
        assertEquals(OpoNotificationDeleteService::class.java.name, dismiss.component?.className)
        assertEquals("OPO_7", dismiss.getStringExtra("extra_push_id"))

        // first() takes the history flow's current value once; each entry is reduced to type, id
        // and text for a single comparison.
        val history = runBlocking { PushHistoryManager(app).historyFlow.first() }
        assertEquals(listOf(Triple(PushType.POP_INFO, "OPO_7", "ポイント2倍デー")), history.map { Triple(it.type, it.id, it.text) })
    }
}
