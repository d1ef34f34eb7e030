package jp.quavalor.popinfo.sdk

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import com.lanretix.pass.launcher.StandInRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The popinfo alarm receiver (manifest): the info alarm is queued as work for PopinfoService, which,
 * with pushes off, fetches the device's messages from the server and shows the newest one.
 */
@RunWith(RobolectricTestRunner::class)
class PopinfoReceiverTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("popinfo")
    }

    @Test
    fun infoAlarmShowsTheNewestMessage() {
        val app = RuntimeEnvironment.getApplication()
        PopinfoPrefs.setInitialized(app, true)
        PopinfoPrefs.setUuid(app, "u-1")
        Popinfo.setPushEnabled(app, false)

        val alarm = Intent("jp.quavalor.popinfo.sdk.intent.GET_INFO_ALARM").setClass(app, PopinfoReceiver::class.java)
        app.sendBroadcast(alarm)
        ShadowLooper.idleMainLooper()
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.id == 1000 }
        assertEquals(PopinfoService::class.java.name, job.service.className)

        // The system runs the queued work in the service.
        Robolectric.buildService(PopinfoService::class.java).create().get().onHandleWork(Intent(alarm.action))

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Newest notice", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }
}
