/*
 * Registers a recurring debug-log upload with WorkManager, using the checker's context and the
 * given msno. It then returns a single-item flow so the call can be chained.
 */
package com.zalleto.karuta.playback.sdk

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalleto.karuta.debuglog.worker.UploadDebugLogWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class EnqueueDebugLogUploadLambda(
    private val checker: AuthStateChecker,
    private val msno: String
) : suspend (Unit) -> Flow<Unit> {
    override suspend operator fun invoke(unit: Unit): Flow<Unit> {
        val context = checker.uploadDebugLogUseCase.context
        val data = Data.Builder()
            .putString("msno", msno)
            .putString("namespace", "sp_sdk")
            .build()
        // The upload runs every 240 minutes, first after 30 minutes, and the worker receives msno
        // and namespace sp_sdk as input.
        val request = PeriodicWorkRequest.Builder(UploadDebugLogWorker::class.java, 240L, TimeUnit.MINUTES)
            .setInitialDelay(30L, TimeUnit.MINUTES)
            .setInputData(data)
            .addTag("upload_debug_log")
            .build()
        // UPDATE keeps an existing upload_debug_log schedule and changes its spec instead of
        // adding a second one.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("upload_debug_log", ExistingPeriodicWorkPolicy.UPDATE, request)
        return flowOf(Unit)
    }
}
