/*
 * Test helper: builds a worker the way WorkManager does, through the app's own worker factory
 * (SmapassApplication's WorkManager configuration), and runs it, as work-testing isn't on the
 * test classpath.
 */
package com.lanretix.testing

import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.lanretix.pass.launcher.application.SmapassApplication
import java.util.UUID
import java.util.concurrent.Executors

object Workers {

    @Suppress("UNCHECKED_CAST")
    private val done = Futures.immediateVoidFuture() as ListenableFuture<Void>

    fun create(app: SmapassApplication, workerClass: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableWorker {
        val executor = Executors.newSingleThreadExecutor()
        val factory = app.workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, WorkManagerTaskExecutor(executor), factory,
            ProgressUpdater { _, _, _ -> done },
            ForegroundUpdater { _, _, _ -> done })
        return checkNotNull(factory.createWorkerWithDefaultFallback(app, workerClass.name, params)) { "${workerClass.name} is not made by the app's worker factory" }
    }

    /**
     * Runs the worker to its result, then runs what it left on the main looper: Robolectric drops
     * queued main-looper work at the end of a test, which would stall Compose's global snapshot
     * observer for the later tests of the run.
     */
    fun run(app: SmapassApplication, workerClass: Class<out ListenableWorker>, input: Data = Data.EMPTY): ListenableWorker.Result {
        val result = create(app, workerClass, input).startWork().get()
        ComposeTree.idle()
        return result
    }
}
