package com.lanretix.smartpass.ui.policy

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.standin.StandInServer
import com.lanretix.testing.ComposeTree
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {

    companion object {
        private lateinit var server: StandInServer
        /**
         * Starts at 2. getAndDecrement returns the value before decrementing, so calls see 2 and 1
         * (refused), then 0, -1 and so on (accepted). Being in the companion, the count runs
         * across the whole class, not per test.
         */
        private val refusals = AtomicInteger(2)

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
            // The first two agreements are refused, later ones accepted.
            server.answer("v1/mod-kiyaku-agreements") {
                if (refusals.getAndDecrement() > 0) MockResponse().setResponseCode(500)
                else MockResponse().addHeader("Content-Type", "application/json").setBody("""{"result":"OK"}""")
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    private fun agree(): Activity {
        // Two policies with distinct codes, A001A and A003A; both codes must appear in the body
        // that is finally sent.
        val policies = PolicyContentInfo(listOf(
            PolicyContentInfo.PolicyContent("01", "A001A", "3", "<p>terms</p>"),
            PolicyContentInfo.PolicyContent("01", "A003A", "2", "<p>privacy</p>"),
        ))
        val intent = Intent(ApplicationProvider.getApplicationContext(), PrivacyPolicyActivity::class.java)
            .putExtra("policies", policies)
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        ComposeTree.click("同意する")
        ComposeTree.waitUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun agreementIsSentRetriedOnceAndTheScreenReturnsOk() {
        // Refused twice: the agreement is tried twice, then the screen goes on as the code does.
        val refused = agree()
        assertEquals(Activity.RESULT_OK, shadowOf(refused).resultCode)
        // Two requests for two refusals: after the second failure no further attempt is made, and
        // the screen still returns OK.
        assertEquals(2, server.requests.count { it.path == "/v1/mod-kiyaku-agreements" })

        val accepted = agree()
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).resultCode)
        val sent = server.requests.filter { it.path == "/v1/mod-kiyaku-agreements" }
        // The second agree() adds only one request, since the third call is accepted: 2 + 1 = 3.
        assertEquals(3, sent.size)
        val body = sent.last().body.readUtf8()
        assertTrue(body, body.contains("\"kiyaku_code\":\"A001A\"") && body.contains("\"kiyaku_code\":\"A003A\""))
    }
}
