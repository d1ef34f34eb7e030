/*
 * Runs NazsWorker against a server started once for the class and counts the requests it posts to
 * /api/v2/sync. The advertising ID comes from AdvertisingIdShadow.info, which is set before each
 * run, and the login state comes from the CCAANCH cookie in the WebView cookie store. Both persist
 * from run to run, so the single test is ordered: logged out, first send, repeat, limited
 * tracking, and then no ID service.
 */
package com.lanretix.smartpass.auth.nazs

import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.standin.StandInServer
import com.lanretix.testing.AdvertisingIdShadow
import com.lanretix.testing.Workers
import java.io.File
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdvertisingIdShadow::class])
class NazsWorkerTest {

    companion object {
        private lateinit var server: StandInServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The server is built from the settings folder, and syncs() filters the requests it
            // has recorded.
            server = StandInServer(File("src/test/resources/standin/settings")).start()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    /**
     * Only posts to the sync path count, so other requests the app makes to the same server are
     * ignored.
     */
    private fun syncs() = server.requests.filter { it.path == "/api/v2/sync" }

    @Test
    fun advertisingIdIsSentOncePerLoginAndNotWhenTrackingIsLimited() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        AdvertisingIdShadow.info = AdvertisingIdClient.Info("ad-1", false)
        // Logged out (no anchor cookie): nothing to send.
        assertEquals(Result.success(), Workers.run(app, NazsWorker::class.java))
        assertEquals(0, syncs().size)

        // The cookie value is sent unchanged as hashedid, as the body check below shows.
        CookieManager.getInstance().setCookie("https://portal.example", "CCAANCH=anchor-1")
        assertEquals(Result.success(), Workers.run(app, NazsWorker::class.java))
        // single() also asserts that exactly one sync has been posted so far.
        val body = JSONObject(syncs().single().body.readUtf8())
        assertEquals("anchor-1", body.getString("hashedid"))
        assertEquals("ad-1", body.getString("adid"))

        // The same pair is not sent again; limited ad tracking sends nothing.
        assertEquals(Result.success(), Workers.run(app, NazsWorker::class.java))
        AdvertisingIdShadow.info = AdvertisingIdClient.Info("ad-2", true)
        assertEquals(Result.success(), Workers.run(app, NazsWorker::class.java))
        // There is still one sync after both later runs: the repeated pair sent nothing, and
        // neither did the run with limited tracking.
        assertEquals(1, syncs().size)
        // Without the device's advertising-ID service the work fails.
        AdvertisingIdShadow.info = null
        // A null info makes the ID lookup fail, and the worker reports this as Result.failure
        // rather than as a retry.
        assertEquals(Result.failure(), Workers.run(app, NazsWorker::class.java))
    }
}
