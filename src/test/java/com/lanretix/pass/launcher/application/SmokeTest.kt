package com.lanretix.pass.launcher.application

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.x.push.PushType
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app object's start: what onCreate leaves set up for the rest of the app. */
@RunWith(RobolectricTestRunner::class)
class SmokeTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @Test
    fun applicationStarts() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        assertNotNull(app.hiltWorkerFactory)

        // The push channels are made; the old one is not.
        val notifications = app.getSystemService(NotificationManager::class.java)
        listOf(PushType.PopinfoNew, PushType.NaviTime, PushType.Weather).forEach {
            assertNotNull(it.name, notifications.getNotificationChannel(it.chanelId))
        }
        assertNull(notifications.getNotificationChannel(PushType.PopinfoOld.chanelId))
    }
}
