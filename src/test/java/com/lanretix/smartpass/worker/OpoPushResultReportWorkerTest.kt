/*
 * Runs OpoPushResultReportWorker through the Workers helper with input Data and checks the report
 * it sends to /pushResultReport, then that an empty push_id fails the work without any request.
 * The report is Base64 JSON in the info query parameter, with its entries under push_result.
 */
package com.lanretix.smartpass.worker

import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.workDataOf
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.standin.StandInServer
import com.lanretix.testing.Workers
import java.io.File
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpoPushResultReportWorkerTest {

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
    fun resultReportCarriesThePushAndAnEmptyIdSendsNothing() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        val input = workDataOf("push_id" to "OPO_5", "receive_time" to 1_700_000_000_000L, "content_pull" to true)
        assertEquals(Result.success(), Workers.run(app, OpoPushResultReportWorker::class.java, input))

        // last() takes the newest request the shared server recorded, which is this worker's
        // report.
        val sent = server.requests.last().requestUrl!!
        assertEquals("/pushResultReport", sent.encodedPath)
        val report = JSONObject(String(Base64.decode(sent.queryParameter("info"), Base64.DEFAULT)))
            .getJSONArray("push_result").getJSONObject(0)
        assertEquals("OPO_5", report.getString("push_ID"))
        // Booleans reach the report as strings: content_pull true is sent as "true".
        assertEquals("true", report.getString("content_pull"))
        assertEquals("true", report.getString("push_setting"))

        // The request count before the empty-ID run; an equal count after it shows no request was
        // made.
        val count = server.requests.size
        assertEquals(Result.failure(), Workers.run(app, OpoPushResultReportWorker::class.java, workDataOf("push_id" to "")))
        assertEquals(count, server.requests.size)
    }
}
