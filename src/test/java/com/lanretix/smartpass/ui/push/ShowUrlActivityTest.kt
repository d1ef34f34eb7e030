/*
 * Starts ShowUrlActivity as an OPO push notification's tap would, and checks what follows. A first
 * launch without extras only supplies the push history manager, into which the push is stored
 * unread. The second launch carries the push's type, id, title and link. It must finish at once,
 * start Main with the link as data and the push flag, and mark the stored push read. It must also
 * enqueue one unique OpoReportWorker job for the push and log a notification_open_custom analytics
 * event built from the title and link.
 */
package com.lanretix.smartpass.ui.push

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.testing.ComposeTree
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShowUrlActivityTest {

    @Test
    fun openingAnOpoPushLogsItReportsTheClickAndOpensItsLink() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // The app's push history (a launch without extras does nothing else).
        val history = Robolectric.buildActivity(ShowUrlActivity::class.java).create().get().pushHistoryManager
        history.addItem("OPO_9", "週末セール", "smps-app://coupon?id=3", 1L, PushType.POP_INFO)
        val analytics = FirebaseAnalytics.getInstance(app)
        // Events logged before the tap are counted so that only later ones are searched.
        val before = analytics.loggedEvents().size

        // As the OPO notification's tap starts it.
        val intent = Intent(app, ShowUrlActivity::class.java)
            .putExtra("pushHistoryType", PushType.POP_INFO.value)
            .putExtra("pushHistoryId", "OPO_9")
            .putExtra("title", "週末セール")
            .putExtra("url", "smps-app://coupon?id=3")
        val activity = Robolectric.buildActivity(ShowUrlActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(Main::class.java.name, main.component?.className)
        assertEquals(Uri.parse("smps-app://coupon?id=3"), main.data)
        assertTrue(main.getBooleanExtra("extra_is_push", false))

        assertTrue(runBlocking { history.historyFlow.first() }.single { it.id == "OPO_9" }.isAlreadyRead)
        // The unique work name joins the worker name, the push id and true. Exactly one job under
        // that name means the click report was enqueued once.
        val report = WorkManager.getInstance(app).getWorkInfosForUniqueWork("OpoReportWorker_OPO_9_true").get()
        assertEquals(1, report.size)

        // The analytics event may be logged after the activity has started, so the test waits for
        // it instead of checking at once.
        ComposeTree.waitUntil { analytics.loggedEvents().drop(before).any { it.name == "notification_open_custom" } }
        val open = analytics.loggedEvents().drop(before).first { it.name == "notification_open_custom" }.params!!
        assertEquals("PUSH開封", open.getString("event_category"))
        // event_action is RYUUZIN_ followed by the notification's title.
        assertEquals("RYUUZIN_週末セール", open.getString("event_action"))
        assertEquals("smps-app://coupon?id=3", open.getString("event_label"))
    }
}
