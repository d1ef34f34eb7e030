package com.lanretix.smartpass.ui.notificationdialog

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationPreDialogComposeViewTest {

    companion object {
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The start-up data of the launch example, with a pre-dialog published now.
            server = StandInServer(File("src/test/resources/standin/launch")).start()
            // The pre-dialog's image URLs are left empty; the test looks only for its text, so
            // this answer needs no image to be served.
            server.answer("pushpredialog/android.json") {
                MockResponse().addHeader("Content-Type", "application/json").setBody(
                    """[{"id":1,"enabled":true,"image_url":{"light":"","dark":""},"text":"お得な情報をお知らせします",""" +
                        """"public_started":"2020-01-01T00:00:00+0900","public_ended":"2099-12-31T23:59:59+0900"}]""")
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    /**
     * At start-up with notifications off, right after version.json, the pre-dialog shows the
     * server's text and leads to the system prompt.
     */
    @Test
    fun preDialogAsksBeforeThePermissionAndARefusalGoesOn() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Turning notifications off through the shadow NotificationManager sets up the condition
        // under which the pre-dialog is expected at all.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(CheckVersionActivity::class.java).setup().get()
        ComposeTree.waitUntil { "お得な情報をお知らせします" in ComposeTree.texts() }
        // No permission has been requested while the dialog is up: the dialog must come first.
        assertNull(shadowOf(activity).lastRequestedPermission)

        ComposeTree.click("次へ")
        assertFalse("お得な情報をお知らせします" in ComposeTree.texts())
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
        // Robolectric records the permission request as a started activity with the platform's
        // REQUEST_PERMISSIONS action, which is how the system prompt is seen here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivity.action)

        // Refused: start-up goes on, through the first-run tour, to the main screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        ComposeTree.waitUntil { "はじめる" in ComposeTree.texts() }
        ComposeTree.click("はじめる")
        // The main screen is started after the tour's button, so the test waits until an activity
        // has been queued. peekNextStartedActivity leaves it in place; nextStartedActivity on the
        // next line takes it.
        ComposeTree.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
