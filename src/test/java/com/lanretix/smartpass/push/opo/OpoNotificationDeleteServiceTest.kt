/*
 * Starts OpoNotificationDeleteService as it would run when an OPO notification is dismissed, and
 * inspects the unique work it enqueues. The unique name has the form OpoReportWorker_<push
 * id>_<reaction>, so an empty id would give OpoReportWorker__false. The test checks that this name
 * holds no work, then reads the stored WorkSpec of the OPO_8 request.
 */
package com.lanretix.smartpass.push.opo

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpoNotificationDeleteServiceTest {

    /**
     * The push id goes in the extra_push_id extra, and one start command runs the service.
     */
    private fun dismiss(pushId: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), OpoNotificationDeleteService::class.java)
            .putExtra("extra_push_id", pushId)
        Robolectric.buildService(OpoNotificationDeleteService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun dismissedPushQueuesAReportThatItWasNotReactedTo() {
        val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
        val workManager = WorkManager.getInstance(app)
        // An empty id queues no report.
        dismiss("")
        // get() blocks until WorkManager answers the query.
        assertTrue(workManager.getWorkInfosForUniqueWork("OpoReportWorker__false").get().isEmpty())

        dismiss("OPO_8")
        // single() asserts that the dismissal queued exactly one request under this name.
        val queued = workManager.getWorkInfosForUniqueWork("OpoReportWorker_OPO_8_false").get().single()
        // The queued request as WorkManager stored it (its database is not read on the main thread).
        val spec = Executors.newSingleThreadExecutor().submit(Callable {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(queued.id.toString())!!
        }).get()
        assertEquals(OpoReportWorker::class.java.name, spec.workerClassName)
        assertEquals("OPO_8", spec.input.getString("push_id"))
        // The default of true means the check also fails if the reaction key is missing.
        assertFalse(spec.input.getBoolean("reaction", true))
        // The report waits for a connected network before it runs.
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
        ComposeTree.idle()
    }
}
