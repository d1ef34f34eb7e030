/*
 * Runs OpoPushPermissionWorker three times through the Workers helper with system notifications
 * off, changing appPrefs between runs, to check when it reports the permission to /appPermission.
 * Each run's outcome is its Result, and the request is read back from the shared StandInServer.
 */
package com.lanretix.smartpass.worker

import android.app.NotificationManager
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import com.lanretix.testing.Workers
import java.io.File
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OpoPushPermissionWorkerTest {

    companion object {
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    @Test
    fun permissionIsSentOnlyWhenChangedAndSignedIn() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        // Notifications stay off for every run, so the current permission is false in each case.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)

        // The permission last sent (off) equals the current one: nothing to send.
        app.appPrefs.analyticsEnabled = false
        assertEquals(Result.success(), Workers.run(app, OpoPushPermissionWorker::class.java))
        // Changed, but logged out (no access token): the work fails without a request.
        app.appPrefs.analyticsEnabled = true
        assertEquals(Result.failure(), Workers.run(app, OpoPushPermissionWorker::class.java))
        // No recorded request may start with /appPermission; startsWith allows the query string
        // that follows the path.
        assertTrue(server.requests.none { it.path!!.startsWith("/appPermission") })

        // Signed in: the new permission is sent and kept as the last one sent.
        SignedIn.premium(app)
        assertEquals(Result.success(), Workers.run(app, OpoPushPermissionWorker::class.java))
        val sent = server.requests.single { it.path!!.startsWith("/appPermission") }
        // The access token that SignedIn.premium stores is sent as a Bearer token.
        assertEquals("Bearer access", sent.getHeader("Authorization"))
        // permissioninfo is a Base64 query parameter holding JSON; the permission inside is the
        // string "false", not a boolean.
        val info = JSONObject(String(Base64.decode(sent.requestUrl!!.queryParameter("permissioninfo"), Base64.DEFAULT)))
        assertEquals("false", info.getString("permission"))
        assertEquals(false, app.appPrefs.locationConsent)
    }
}
