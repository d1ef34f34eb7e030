/*
 * Sends the pairing of a cookie-held anchor and the device advertising ID to NazsApi once for each
 * distinct pair. It reads the anchor, fetches advertising info on the injected dispatcher, stops
 * early when tracking is limited or no ID exists, and compares the combined value with the one
 * NazsStore last saved. The pair is stored only after sync returns, so a failed call keeps the old
 * value for the next run.
 */
package com.lanretix.smartpass.auth.nazs

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.nazs.NazsApi
import com.lanretix.smartpass.di.AppModule
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import timber.log.Timber

@HiltWorker
class NazsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val api: NazsApi,
    private val cookieManager: AppCookieManager,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME)
    private val dispatcher: CoroutineDispatcher,
    private val nazsStore: NazsStore,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ccaAnchor = cookieManager.getCcaAnchor()
        // With no anchor there is nothing to pair, so the job ends as success, and WorkManager
        // does not schedule a retry.
        if (ccaAnchor.isNullOrEmpty()) {
            return Result.success()
        }

        val info = try {
            // The advertising ID lookup blocks, so it runs off the caller's thread, and any
            // throwable from it ends the job as failure without a retry.
            withContext(dispatcher) {
                @Suppress("BlockingMethodInNonBlockingContext")
                AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            }
        } catch (t: Throwable) {
            Timber.e(t)
            return Result.failure()
        }

        val isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled
        // When the user has limited ad tracking, nothing is sent and the job still reports
        // success.
        if (isLimitAdTrackingEnabled) {
            return Result.success()
        }

        val advertisingId = info.id
        if (advertisingId == null) {
            return Result.success()
        }

        // For example, anchor "abc" and ID "123" give "abc_123", so a change in either part yields
        // a new value and triggers a fresh sync.
        val hashedIdPlusAdvertisingId = "${ccaAnchor}_$advertisingId"
        val loadedHashedIdPlusAdvertisingId = nazsStore.loadHashedIdPlusAdvertisingId()
        // This pair has already been sent
        if (hashedIdPlusAdvertisingId == loadedHashedIdPlusAdvertisingId) {
            return Result.success()
        }

        try {
            api.sync(ccaAnchor, advertisingId)
        } catch (e: SmartpassApiException) {
            Timber.e(e)
            // Only a missing network connection asks WorkManager to retry later, and every other
            // API error fails the job.
            return when (e) {
                is SmartpassApiException.NetworkNotConnected -> {
                    Result.retry()
                }
                else -> {
                    Result.failure()
                }
            }
        }

        try {
            nazsStore.saveHashedIdPlusAdvertisingId(hashedIdPlusAdvertisingId)
            return Result.success()
        } catch (e: SmartpassApiException) {
            Timber.e(e)
            return when (e) {
                is SmartpassApiException.NetworkNotConnected -> {
                    Result.retry()
                }
                else -> {
                    Result.failure()
                }
            }
        }
    }

    companion object
}
