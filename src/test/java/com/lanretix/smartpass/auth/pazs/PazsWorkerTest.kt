/*
 * Runs PazsWorker, which sends the ACST cookie and the advertising ID as the acst and adid query
 * parameters to v1/adid. The status the server answers with is held in the code field, which the
 * handler reads at each request, so the test can change the answer between runs. The order
 * matters: a 500 first, then a 200, and then a run that sends nothing because the same pair was
 * already accepted.
 */
package com.lanretix.smartpass.auth.pazs

import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.standin.StandInServer
import com.lanretix.testing.AdvertisingIdShadow
import com.lanretix.testing.Workers
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AdvertisingIdShadow::class])
class PazsWorkerTest {

    companion object {
        private lateinit var server: StandInServer
        /**
         * It is volatile because the answer lambda reads it on the server's thread while the test
         * thread writes it. It starts at 500 so that the first run is refused.
         */
        @Volatile private var code = 500

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
            // Every v1/adid request gets an empty response carrying the current code.
            server.answer("v1/adid") { MockResponse().setResponseCode(code) }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    @Test
    fun advertisingIdIsSentWithTheAcstAndResentAfterARefusal() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        AdvertisingIdShadow.info = AdvertisingIdClient.Info("ad-9", false)
        CookieManager.getInstance().setCookie("https://portal.example", "ACST=acst-1")

        // Refused: the work fails and the pair is not kept, so the next run sends it again.
        assertEquals(Result.failure(), Workers.run(app, PazsWorker::class.java))
        code = 200
        assertEquals(Result.success(), Workers.run(app, PazsWorker::class.java))
        val sent = server.requests.filter { it.path!!.startsWith("/v1/adid") }
        // There are two requests: the refused one and the accepted resend.
        assertEquals(2, sent.size)
        assertEquals("acst-1", sent.last().requestUrl!!.queryParameter("acst"))
        assertEquals("ad-9", sent.last().requestUrl!!.queryParameter("adid"))

        assertEquals(Result.success(), Workers.run(app, PazsWorker::class.java))
        // The count is still two: after the 200 the pair counts as sent, so the third run makes no
        // request.
        assertEquals(2, server.requests.count { it.path!!.startsWith("/v1/adid") })
    }
}
