/*
 * A WorkManager coroutine worker that asks the injected use case to report the metering log. It
 * succeeds when that call returns and asks WorkManager to retry when it throws any Exception.
 */
package com.zalleto.karuta.playback.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalleto.karuta.playback.sdk.PlaybackMarkerSix
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MeteringLogWorker(
    context: Context,
    workParams: WorkerParameters
) : CoroutineWorker(context, workParams), KoinComponent {

    /**
     * Resolved through Koin the first time doWork reads it.
     */
    private val meteringUseCase: PlaybackMarkerSix by inject()

    override suspend fun doWork(): Result {
        return try {
            meteringUseCase.reportMeteringLog()
            Result.success()
        } catch (e: Exception) {
            Result.retry()
        }
    }
}
