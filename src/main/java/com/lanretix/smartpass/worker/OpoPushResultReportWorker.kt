/*
 * Tells the server that a push was received, by calling updatePushSetting with the push id, the
 * receive time and the content_pull flag taken from the work input data. The news flag is always
 * sent as true. Only a NetworkNotConnected error schedules a retry. Any other error, and a missing
 * push id, end the work as failed.
 */
package com.lanretix.smartpass.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PushId
import com.lanretix.smartpass.repository.OpoRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import timber.log.Timber

@HiltWorker
class OpoPushResultReportWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val opoRepository: OpoRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        val pushId = inputData.getString("push_id")
        if(pushId.isNullOrEmpty())
            return Result.failure()

        // If receive_time was not supplied, the time of this run is used instead, which may be
        // later than the actual receipt when the work was delayed or retried.
        val receivedAt = inputData.getLong("receive_time", System.currentTimeMillis())
        val isValueEnable = inputData.getBoolean("content_pull", false)

        val resultUpdate = opoRepository.updatePushSetting(
            pushId = PushId(pushId),
            receivedAt = receivedAt,
            isValueEnable = isValueEnable,
            isNewsEnable = true
        )

        return when (resultUpdate) {
            is ApiResult.Success -> Result.success()
            is ApiResult.Error -> {
                Timber.e(resultUpdate.exception)
                // Only a missing network connection is treated as temporary, so every other API
                // error stops the work for good.
                if (resultUpdate.exception is SmartpassApiException.NetworkNotConnected) Result.retry() else Result.failure()
            }
        }
    }

    companion object
}
