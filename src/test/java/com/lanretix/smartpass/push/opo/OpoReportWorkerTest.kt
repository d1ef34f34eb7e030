package com.lanretix.smartpass.push.opo

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.standin.StandInServer
import com.lanretix.testing.Workers
import java.io.File
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpoReportWorkerTest {

    companion object {
        private lateinit var server: StandInServer
        @Volatile private var status = "success"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StandInServer(File("src/test/resources/standin/settings")).start()
            server.answer("clickThroughReport") {
                MockResponse().addHeader("Content-Type", "application/json")
                    .setBody("""{"ver":"1.0","status":"$status","code":${if (status == "success") "null" else "\"E001\""},"message":null}""")
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }

    @Test
    fun clickReportIsPostedAndARefusalOrMissingIdFails() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        val input = workDataOf("push_id" to "OPO_9", "reaction" to true)

        assertEquals(Result.success(), Workers.run(app, OpoReportWorker::class.java, input))
        val sent = server.requests.last()
        assertEquals("/clickThroughReport", sent.requestUrl!!.encodedPath)
        assertEquals("1.0", sent.requestUrl!!.queryParameter("ver"))
        val info = JSONObject(String(Base64.decode(sent.requestUrl!!.queryParameter("info"), Base64.DEFAULT)))
        val report = info.getJSONArray("CT_result").getJSONObject(0)
        assertEquals("OPO_9", report.getString("push_ID"))
        assertEquals("true", report.getString("reaction"))

        // Refused by the server: the work fails and is not retried.
        status = "failure"
        assertEquals(Result.failure(), Workers.run(app, OpoReportWorker::class.java, input))
        // Without a push id nothing is sent.
        val count = server.requests.size
        assertEquals(Result.failure(), Workers.run(app, OpoReportWorker::class.java, workDataOf("reaction" to true)))
        assertEquals(count, server.requests.size)
    }

    @Test
    fun aHostThatCannotBeFoundIsRetried() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        val count = server.requests.size
        // The app's HTTP client takes its route from the JDK's proxy settings: here every host
        // goes through a proxy whose name the resolver rejects at once (a broken IPv6 literal),
        // so the call fails as with no network and no lookup leaves the machine.
        val settings = mapOf("http.proxyHost" to "[no-network", "http.proxyPort" to "80", "http.nonProxyHosts" to "")
        val saved = settings.keys.associateWith { System.getProperty(it) }
        settings.forEach { (k, v) -> System.setProperty(k, v) }
        val result = try {
            Workers.run(app, OpoReportWorker::class.java, workDataOf("push_id" to "OPO_3", "reaction" to false))
        } finally {
            saved.forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
        }
        // A lost connection, unlike a refusal, is tried again later.
        assertEquals(Result.retry(), result)
        assertEquals(count, server.requests.size)
    }
}
