/*
 * Sends a click-through report for one push id and a true/false reaction as deferred work.
 * enqueueReport packs both values into the input data under a network constraint. doWork reads
 * them back, calls the repository, and maps the outcome to success, retry or failure.
 */
package com.lanretix.smartpass.push.opo

import android.app.Application
import android.content.Context

import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PushId
import com.lanretix.smartpass.repository.OpoRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import timber.log.Timber

@HiltWorker
class OpoReportWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val repository: OpoRepository,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val pushIdStr = inputData.getString(KEY_PUSH_ID)
        if (pushIdStr.isNullOrEmpty()) return Result.failure()

        // getBoolean alone would return its default true for a missing key, so the key and its
        // Boolean type are checked first; a missing reaction fails the work instead of reporting a
        // guessed value.
        if (!inputData.hasKeyWithValueOfType(KEY_REACTION, Boolean::class.javaObjectType)) return Result.failure()
        val reaction = inputData.getBoolean(KEY_REACTION, true)

        return when (val result = repository.sendClickThroughReport(PushId(pushIdStr), reaction)) {
            is ApiResult.Success -> Result.success()
            is ApiResult.Error -> {
                Timber.e(result.exception)
                // Only a not-connected network error is retried. Any other error ends the work as
                // failed, so it is not attempted again.
                when (result.exception) {
                    is SmartpassApiException.NetworkNotConnected -> Result.retry()
                    else -> Result.failure()
                }
            }
        }
    }

    companion object {
        private const val KEY_PUSH_ID = "push_id"
        private const val KEY_REACTION = "reaction"

        fun enqueueReport(context: Application, pushIdStr: String, reaction: Boolean) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = OneTimeWorkRequestBuilder<OpoReportWorker>()
                .setConstraints(constraints)
                .setInputData(
                    Data.Builder()
                        .putString(KEY_PUSH_ID, pushIdStr)
                        .putBoolean(KEY_REACTION, reaction)
                        .build()
                )
                .build()

            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    "OpoReportWorker_${pushIdStr}_${reaction}",
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }
    }
}
